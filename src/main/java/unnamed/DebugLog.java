package unnamed;

import android.util.Log;

/**
 * Logger of the DLC plug-in. Messages go to logcat under the "ANE" tag; a message with arguments
 * is a String.format pattern, and one without is logged as it is.
 */
public final class DebugLog {
    private static final String TAG = "ANE";

    private DebugLog() {
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void log(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void info(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void warn(String fmt, Object... args) {
        Log.w(TAG, format(fmt, args));
    }

    public static void error(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }
}
