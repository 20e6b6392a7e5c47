// Stand-in for Fabric Crashlytics (not served): a crash-report service, so reports, keys and user
// data are only written to the Android log under the tag "Crashlytics". A crash is remembered in
// the app's preferences, and the next start tells the core's listener about it.
package com.crashlytics.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class Crashlytics implements Fabric.Kit {
    private static final String TAG = "Crashlytics";
    private static final String CRASHED = "crashed";
    private static Crashlytics instance;

    private final CrashlyticsCore core;
    private SharedPreferences prefs;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public void start(Context context) {
        instance = this;
        prefs = context.getSharedPreferences("crashlytics", Context.MODE_PRIVATE);
        if (prefs.getBoolean(CRASHED, false)) {
            prefs.edit().putBoolean(CRASHED, false).commit();
            if (core != null && core.getListener() != null) {
                core.getListener().crashlyticsDidDetectCrashDuringPreviousExecution();
            }
        }
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    /**
     * Only crashes made through this method are remembered for the next start. Crashlytics also
     * records other uncaught exceptions, but this stub never does.
     */
    public void crash() {
        prefs.edit().putBoolean(CRASHED, true).commit();
        throw new RuntimeException("This is a crash");
    }

    public static void log(String message) {
        Log.i(TAG, "log " + message);
    }

    public static void logException(Throwable error) {
        Log.i(TAG, "exception " + error);
    }

    public static void setBool(String key, boolean value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setLong(String key, long value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setDouble(String key, double value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setFloat(String key, float value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setUserIdentifier(String id) {
        Log.i(TAG, "user id " + id);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name " + name);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email " + email);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
