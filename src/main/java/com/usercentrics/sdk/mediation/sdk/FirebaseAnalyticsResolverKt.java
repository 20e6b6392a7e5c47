/*
 * Looks up a FirebaseAnalytics instance through reflection, so no Firebase call is made directly.
 * It tries the standard accessors first and then the KTX accessor. It returns null if neither path
 * yields an instance.
 */
package com.usercentrics.sdk.mediation.sdk;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.Nullable;

public final class FirebaseAnalyticsResolverKt {
   @Nullable
   public static final FirebaseAnalytics resolveFirebaseAnalytics() {
      FirebaseAnalytics analytics = null;
      try {
         try {
            String defaultAppName = FirebaseApp.DEFAULT_APP_NAME;
            // Static method, so invoke gets a null receiver. The app's application context is then
            // passed to FirebaseAnalytics.getInstance(Context).
            Object app = FirebaseApp.class.getMethod("getInstance").invoke(null);
            Object appContext = FirebaseApp.class.getMethod("getApplicationContext").invoke(app);
            Object result = FirebaseAnalytics.class.getMethod("getInstance", Context.class).invoke(null, new Object[]{(Context) appContext});
            // The instanceof check also rejects a null result, leaving analytics null.
            if (result instanceof FirebaseAnalytics) {
               analytics = (FirebaseAnalytics) result;
            }
         } catch (Throwable e) {
            // Fall back to the KTX accessor
            Class<?> firebaseClass = Class.forName("com.google.firebase.ktx.Firebase");
            Object firebaseInstance = firebaseClass.getField("INSTANCE").get(null);
            Class<?> ktxClass = Class.forName("com.google.firebase.analytics.ktx.FirebaseAnalyticsKtxKt");
            Object result = ktxClass.getMethod("getAnalytics", firebaseClass).invoke(null, new Object[]{firebaseInstance});
            if (result instanceof FirebaseAnalytics) {
               analytics = (FirebaseAnalytics) result;
            }
         }
      } catch (Throwable e) {
         // Firebase Analytics is not available
      }
      return analytics;
   }
}
