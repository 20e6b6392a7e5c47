package com.mivofen.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.mivofen.ane.logging.LogSeverity;
import com.mivofen.ane.logging.NativeLogger;

/**
 * The extension the AIR runtime loads. The context type AS3 asks for is the fully qualified name
 * of a Context subclass, so one extension class serves every context of the framework. Also the
 * process-wide log: logcat under "ANE", plus the installed NativeLogger.
 */
public class Extension implements FREExtension {

	private static final String TAG = "ANE";

	private static boolean debug = false;
	private static NativeLogger nativeLogger;

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		try {
			Context context = Class.forName(contextType).asSubclass(Context.class).newInstance();
			context.start();
			return context;
		} catch (Exception e) {
			fail(e, "Unable to create context %s", contextType);
			return null;
		}
	}

	@Override
	public void dispose() {
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(Boolean value) {
		debug = value != null && value;
	}

	public static void setNativeLogger(NativeLogger logger) {
		nativeLogger = logger;
	}

	/**
	 * Debug lines are written only while debug is on.
	 */
	public static void debug(String format, Object... args) {
		if (debug) {
			String message = format(format, args);
			Log.d(TAG, message);
			report(LogSeverity.DEBUG, message, null);
		}
	}

	public static void warn(String format, Object... args) {
		warn(null, format, args);
	}

	public static void warn(Throwable error, String format, Object... args) {
		String message = format(format, args);
		Log.w(TAG, message, error);
		report(LogSeverity.WARN, message, error);
	}

	public static void fail(String format, Object... args) {
		fail(null, format, args);
	}

	public static void fail(Throwable error, String format, Object... args) {
		String message = format(format, args);
		Log.e(TAG, message, error);
		report(LogSeverity.FAIL, message, error);
	}

	/**
	 * Without arguments the text is taken as it is, so a message that holds '%' is not formatted.
	 */
	private static String format(String format, Object... args) {
		return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
	}

	private static void report(LogSeverity severity, String message, Throwable error) {
		if (nativeLogger != null) {
			nativeLogger.reportLog(severity, message, error);
		}
	}
}
