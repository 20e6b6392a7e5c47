/*
 * Mediation adapter that turns a consent decision into starting or stopping Airbridge tracking. It
 * returns whether that worked.
 */
package com.usercentrics.sdk.mediation.sdk;

import co.ab180.airbridge.Airbridge;

import com.usercentrics.sdk.log.UsercentricsLogger;
import com.usercentrics.sdk.mediation.MediationSDK;
import com.usercentrics.sdk.models.common.UsercentricsVariant;

import org.jetbrains.annotations.NotNull;

public final class AirBridgeMediationSDK extends MediationSDK {
   @NotNull
   private final String name;
   @NotNull
   private final UsercentricsLogger logger;

   /**
    * The base class gets the name and logger, while this class keeps its own copies for the
    * getters below.
    */
   public AirBridgeMediationSDK(@NotNull String name, @NotNull UsercentricsLogger logger) {
      super(name, logger, null, 4, null);
      this.name = name;
      this.logger = logger;
   }

   @Override
   public boolean apply(boolean status, @NotNull UsercentricsVariant type) {
      try {
         // This probe throws if the Airbridge class is absent, so the catch below handles a
         // missing dependency.
         Class.forName("co.ab180.airbridge.Airbridge");
         if (status) {
            Airbridge.startTracking();
         } else {
            Airbridge.stopTracking();
         }

         return true;
      } catch (Throwable e) {
         // Catching Throwable also covers linkage errors, so failures are logged and reported as
         // false rather than thrown.
         this.logException(e);
         return false;
      }
   }

   @Override
   @NotNull
   public UsercentricsLogger getLogger() {
      return this.logger;
   }

   @Override
   @NotNull
   public String getName() {
      return this.name;
   }
}
