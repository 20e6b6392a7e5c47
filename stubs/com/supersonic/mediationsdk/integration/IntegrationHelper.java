// Stand-in for the Supersonic mediation SDK (not served): the integration check, which logs whether the
// permissions the SDK needs are granted to the app.
package com.supersonic.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        for (String permission : new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            boolean granted = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
