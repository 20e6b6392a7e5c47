package com.mivofen.ane.exceptions;

import android.util.Log;

import com.mivofen.ane.Context;
import com.mivofen.ane.logging.LogBuilder;
import com.mivofen.ane.logging.LogSeverity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for uncaught-exception handlers. The static reporter builds a payload that AS3 receives
 * through the context.
 */
public abstract class ANEUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static final String SOURCE = "source";

	/**
	 * Defines the error message to use as part of the log
	 * @return The String with the message to use as part of the log
	 */
	protected String getMessage () {
		return "Uncaught exception retrieved";
	}

	/**
	 * Reports the uncaught error to the AS3 side, and logs it
	 * @param context An instance of Context AS3 class to use to dispatch the error
	 * @param message The message to show
	 * @param error The uncaught error
	 * @param source The origin of the error
	 */
	public static void reportUncaughtException (Context context, String message, Throwable error, String source) {
		Map<String,Object> content = new HashMap<String,Object>();
		// The log map holds severity FAIL, the message (empty if null) and the error details. The
		// source sits next to it under SOURCE.
		content.put(LogBuilder.KEY_LOG, LogBuilder.build(LogSeverity.FAIL, message, error));
		content.put(ANEUncaughtExceptionHandler.SOURCE, source);
		context.asyncFlashCall(null, null, "reportUncaughtException", content);
		// Also written to logcat with tag "ANE", whatever happens to the async call.
		Log.e("ANE", message, error);
	}
}
