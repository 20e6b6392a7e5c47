// Stand-in for the SafeDK runtime logger (not served), which the build's instrumentation calls.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
