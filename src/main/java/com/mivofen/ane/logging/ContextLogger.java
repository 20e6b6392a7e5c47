/*
 * Sends each log entry to the Flash "onLogReceived" callback as the map LogBuilder builds from
 * severity, message and error.
 */
package com.mivofen.ane.logging;

import com.mivofen.ane.Context;

public class ContextLogger extends NativeLogger {

	private Context context;

	public ContextLogger (Context context) {
		this.context = context;
	}

	@Override
	public void reportLog(LogSeverity severity, String message, Throwable error) {
		context.asyncFlashCall(null, null, "onLogReceived", LogBuilder.build(severity, message, error));
	}

}
