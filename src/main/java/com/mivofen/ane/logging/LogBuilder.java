/*
 * Builds the map that describes one log entry. It holds the severity as an int and the message,
 * plus an optional error with its string form, its stack trace lines and one level of cause.
 */
package com.mivofen.ane.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogBuilder {
	public static final String KEY_ERROR = "error";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_LOG = "log";
	public static final String KEY_SEVERITY = "severity";

	private static final String KEY_STACKTRACE = "stacktrace";
	private static final String KEY_CAUSE = "cause";
	private static final String VALUE_UNKNOWN = "unknown";

	public static Map<String,Object> build (LogSeverity severity, String message, Throwable error) {
		Map<String,Object> log = new HashMap<String,Object>();
		log.put(KEY_SEVERITY, severity.toInt());
		// A null message is stored as an empty string, so this key never maps to null.
		log.put(KEY_MESSAGE, getString(message));
		LogBuilder.addError(log, error);
		return log;
	}

	private static String getString(String value) {
		if(value==null) {
			return "";
		} else {
			return value;
		}
	}

	private static void addError(Map<String,Object> log, Throwable error) {
		// With a null error no error key is added at all, so readers must treat it as optional.
		if(error!=null) {
			Map<String,Object> errorDetails = new HashMap<String,Object>();
			errorDetails.put(KEY_MESSAGE, getString(error.toString()));
			errorDetails.put(KEY_STACKTRACE, LogBuilder.getStackTraceElements(error.getStackTrace()));
			LogBuilder.addCause(errorDetails, error);
			log.put(KEY_ERROR, errorDetails);
		}
	}

	private static List<String> getStackTraceElements(StackTraceElement[] elements) {
		List<String> stacktrace = new ArrayList<>();
		for(StackTraceElement element : elements) {
			stacktrace.add(element.toString());
		}
		return stacktrace;
	}

	/**
	 * Only the direct cause is recorded and deeper links of the chain are not walked. When there
	 * is no cause, the string "unknown" is stored rather than leaving the key out.
	 */
	private static void addCause(Map<String,Object> log, Throwable e) {
		// this is used to avoid null errors
		if(e.getCause()==null) {
			log.put(LogBuilder.KEY_CAUSE, LogBuilder.VALUE_UNKNOWN);
		} else {
			Map<String,Object> causeDetails = new HashMap<String,Object>();
			causeDetails.put(LogBuilder.KEY_MESSAGE, getString(e.getCause().toString()));
			causeDetails.put(LogBuilder.KEY_STACKTRACE, LogBuilder.getStackTraceElements(e.getCause().getStackTrace()));
			log.put(LogBuilder.KEY_CAUSE, causeDetails);
		}
	}

}
