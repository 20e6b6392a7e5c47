// Stand-in for the Supersonic mediation SDK (not served): its advertiser side, which reports the app's start.
// It sends nothing; it keeps how many starts it was told of.
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAFactory {
    private static final Advertiser advertiser = new Advertiser();

    public static Advertiser getAdvertiserInstance() {
        return advertiser;
    }

    public static class Advertiser {
        private int appStartsReported;

        public synchronized void reportAppStarted(Activity activity) {
            appStartsReported++;
        }

        public synchronized int getAppStartsReported() {
            return appStartsReported;
        }
    }
}
