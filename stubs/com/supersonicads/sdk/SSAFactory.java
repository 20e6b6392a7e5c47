// Stand-in for the Supersonic mediation SDK (not served): its advertiser side, which reports the app's start.
// It sends nothing; it logs each start it is told of.
package com.supersonicads.sdk;

import android.app.Activity;
import android.util.Log;

public class SSAFactory {
    private static final Advertiser advertiser = new Advertiser();

    public static Advertiser getAdvertiserInstance() {
        return advertiser;
    }

    public static class Advertiser {
        public void reportAppStarted(Activity activity) {
            Log.i("Supersonic", "app started");
        }
    }
}
