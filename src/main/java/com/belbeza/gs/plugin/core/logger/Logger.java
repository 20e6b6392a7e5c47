/*
 * Static logging facade for the plugin. Each message goes to Android logcat when its severity
 * reaches a minimum level, and it is also forwarded to the plugin context as a PluginLog once a
 * context exists. initialize(context, tag) sets the context and the tag, then reads the minimum
 * level from the application's manifest meta-data. Until any initialize call sets a context, every
 * message goes to logcat whatever its severity, and nothing is forwarded. The format-style
 * overloads all route through log.
 */
package com.belbeza.gs.plugin.core.logger;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginLog;

public class Logger {

    private static String _tag = "GS Plugin Core";
    /**
     * Starts at ERROR (6), so below that, only messages at ERROR or ASSERT reach logcat once a
     * context is set.
     */
    private static int _minimumLogSeverity = PluginLog.LogSeverity.ERROR.getValue();
    /**
     * Set by either initialize overload; null means no forwarding and unfiltered native logging.
     */
    private static IPluginContext _context;

    public static void initialize(IPluginContext context, String tag) {
        initialize(context);

        _tag = tag;

        // Keeps at most 23 characters: a 30-character tag becomes its first 23.
        if (_tag.length() >= 24) _tag = _tag.substring(0, 23);

        // Runs after the context is set, so the debug message logged while reading meta-data is
        // forwarded. It is filtered against the previous minimum, because the new value is
        // assigned only when this call returns.
        _minimumLogSeverity = getMinimumLogSeverityFromMetaData(context.getActivity());
    }

    /**
     * Sets only the context; the tag and the minimum severity keep their current values.
     */
    public static void initialize(IPluginContext context) {
        _context = context;
    }

    public static void log(PluginLog.LogSeverity severity, String message, Throwable exception) {
        // Log natively when there is no plugin context or the severity reaches the minimum level
        if (_context == null || severity.getValue() >= _minimumLogSeverity) {
            nativeLog(severity, message, exception);
        }

        // Forward to the plugin context only once it has been set
        if (_context != null) _context.log(new PluginLog(severity, message, exception));
    }

    /**
     * Maps each severity to its Log method; ASSERT goes to Log.wtf, and VERBOSE and any unmatched
     * value fall through to Log.v.
     */
    private static void nativeLog(PluginLog.LogSeverity severity, String message, Throwable exception) {
        switch (severity) {
            case DEBUG:
                Log.d(_tag, message, exception);
                break;
            case INFO:
                Log.i(_tag, message, exception);
                break;
            case WARN:
                Log.w(_tag, message, exception);
                break;
            case ERROR:
                Log.e(_tag, message, exception);
                break;
            case ASSERT:
                Log.wtf(_tag, message, exception);
                break;
            case VERBOSE:
            default:
                Log.v(_tag, message, exception);
                break;
        }
    }

    public static void debug(String message, Throwable exception, Object... args) {
        // Formats only when args is non-null, so the plain-message overloads pass null and their
        // text is used as is, with any % left literal.
        if (args != null) message = String.format(message, args);

        log(PluginLog.LogSeverity.DEBUG, message, exception);
    }

    public static void info(String message, Throwable exception, Object... args) {
        if (args != null) message = String.format(message, args);

        log(PluginLog.LogSeverity.INFO, message, exception);
    }

    public static void warn(String message, Throwable exception, Object... args) {
        if (args != null) message = String.format(message, args);

        log(PluginLog.LogSeverity.WARN, message, exception);
    }

    public static void error(String message, Throwable exception, Object... args) {
        if (args != null) message = String.format(message, args);

        log(PluginLog.LogSeverity.ERROR, message, exception);
    }

    /**
     * The two nulls resolve to the Throwable overload with a null args array, so no formatting
     * takes place.
     */
    public static void debug(String message) {
        debug(message, null, null);
    }

    public static void info(String message) {
        info(message, null, null);
    }

    public static void warn(String message) {
        warn(message, null, null);
    }

    public static void error(String message) {
        error(message, null, null);
    }

    /**
     * Resolves to the Throwable overload with a null exception and these args, so the message is
     * treated as a format string.
     */
    public static void debug(String message, Object... args) {
        debug(message, null, args);
    }

    public static void info(String message, Object... args) {
        info(message, null, args);
    }

    public static void warn(String message, Object... args) {
        warn(message, null, args);
    }

    public static void error(String message, Object... args) {
        error(message, null, args);
    }

    /**
     * Reads the integer meta-data entry com.belbeza.gs.plugin.core.logger and falls back to ERROR
     * (6) when it is absent.
     */
    private static int getMinimumLogSeverityFromMetaData(final Activity activity) {
        final int defaultSeverity = PluginLog.LogSeverity.ERROR.getValue();

        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = applicationInfo.metaData;
            int minimumSeverity = metaData.getInt("com.belbeza.gs.plugin.core.logger", defaultSeverity);

            // Debug-logs the chosen level by name only when it differs from the default.
            if (minimumSeverity != defaultSeverity) Logger.debug("Logging from severity level of " + severityName(minimumSeverity));

            return minimumSeverity;
        } catch (NullPointerException ignored) {
            // Configuration item wasn't able to be found in the metadata. We can safely return the default one.
        } catch (Exception ex) {
            // An empty args array is non-null, so the message passes through String.format, which
            // is harmless here because it has no format specifiers.
            Logger.error("Error reading metadata", ex, new Object[0]);
        }

        return defaultSeverity;
    }

    /**
     * Reverse lookup from Android priority to enum name. For example, 4 gives INFO, while 9 gives
     * "unknown value 9".
     */
    private static String severityName(int severity) {
        for (PluginLog.LogSeverity s : PluginLog.LogSeverity.values()) {
            if (severity == s.getValue()) return s.toString();
        }

        return "unknown value " + String.valueOf(severity);
    }
}
