/*
 * Routes log calls two ways. debug and info run the format and arguments through String.format and
 * write the result under LOG_TAG to the Android Log class. error and warn pass the format,
 * throwable and arguments unformatted to Logger. Each overload without a Throwable forwards to its
 * Throwable form with null.
 */
package com.belbeza.utils;

import android.util.Log;

import com.belbeza.gs.plugin.core.logger.Logger;

public class LoggingUtils {
    public static final String LOG_TAG = "GSNotifications";

    // Warnings and errors go to Logger, otherwise to the platform Log class.

    public static void debug(final String format, final Throwable tr, final Object... args) {
        // The format goes through String.format, so a literal percent sign in a message must be
        // written as %%.
        Log.d(LOG_TAG, String.format(format, args), tr);
    }

    public static void error(final String format, final Throwable tr, final Object... args) {
        Logger.error(format, tr, args);
    }

    public static void info(final String format, final Throwable tr, final Object... args) {
        Log.i(LOG_TAG, String.format(format, args), tr);
    }

    public static void warn(final String format, final Throwable tr, final Object... args) {
        Logger.warn(format, tr, args);
    }

    public static void debug(final String format, final Object... args) {
        // The explicit null has three arguments, which picks the Throwable overload and not this
        // varargs one, so the call does not recurse.
        debug(format, null, args);
    }

    public static void info(final String format, final Object... args) {
        info(format, null, args);
    }

    public static void error(final String format, final Object... args) {
        error(format, null, args);
    }

    public static void warn(final String format, final Object... args) {
        warn(format, null, args);
    }
}
