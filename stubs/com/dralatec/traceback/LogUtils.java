// Stand-in for the traceback SDK core (not served): its log helper. Debug lines are written only
// while logDebug is on; errors always are.
package com.dralatec.traceback;

import android.util.Log;

public class LogUtils {
    public static boolean logDebug = false;

    public static void LogDebug(String tag, String message) {
        if (logDebug) {
            Log.d(tag, message);
        }
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }
}
