/*
 * Routes plugin log messages to the plugin context when one has been set, and otherwise to
 * Android's Log under a fixed tag. The shorter overloads default the severity to DEBUG and the
 * throwable to null. setContext can be called at any time, and messages logged before it go to
 * Android's Log.
 */
package com.belbeza.gsma.utils;

import android.util.Log;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginLog;

public class Logger {
    private static final String TAG = "GS Plugin Core";
    private static IPluginContext _context = null;

    public static void setContext(IPluginContext context) {
        _context = context;
    }

    public static void log(String message) {
        log(PluginLog.LogSeverity.DEBUG, message);
    }

    public static void log(PluginLog.LogSeverity severity, String message) {
        log(severity, message, null);
    }

    public static void log(PluginLog.LogSeverity severity, String message, Throwable exception) {

        // The context is one static field shared by all callers, so setting it to null brings back
        // the Android Log path.
        if (_context != null) {
            _context.log(new PluginLog(severity, message, exception));
        } else {
            nativeLog(severity, message, exception);
        }
    }

    private static void nativeLog(PluginLog.LogSeverity severity, String message, Throwable exception) {
        switch (severity) {
            case INFO:
                Log.i(TAG, message, exception);
                break;
            case DEBUG:
                Log.d(TAG, message, exception);
                break;
            case WARN:
                Log.w(TAG, message, exception);
                break;
            case ERROR:
                Log.e(TAG, message, exception);
                break;
            case ASSERT:
                Log.wtf(TAG, message, exception);
        }
        // This runs after the switch, so each message is also written at verbose level.
        Log.v(TAG, message, exception);
    }
}
