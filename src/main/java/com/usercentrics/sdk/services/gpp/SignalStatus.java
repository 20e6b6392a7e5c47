/*
 * Readiness states whose text forms come from getValue and toString. The NOT_READY text contains a
 * space.
 */
package com.usercentrics.sdk.services.gpp;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SignalStatus {
   /**
    * NOT_READY prints as "not ready", with a space rather than an underscore.
    */
   NOT_READY("not ready"),
   READY("ready");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   private final String value;

   private SignalStatus(String value) {
      this.value = value;
   }

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   @NotNull
   public final String getValue() {
      return this.value;
   }

   @Override
   @NotNull
   public String toString() {
      return this.value;
   }
}
