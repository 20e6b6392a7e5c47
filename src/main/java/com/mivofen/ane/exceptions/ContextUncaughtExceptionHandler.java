/*
 * Forwards each uncaught exception to the Flash side through the stored Context, with that
 * context's fully qualified name as the source.
 */
package com.mivofen.ane.exceptions;

import com.mivofen.ane.Context;

public class ContextUncaughtExceptionHandler extends ANEUncaughtExceptionHandler {

	private Context context;

	public ContextUncaughtExceptionHandler (Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		ANEUncaughtExceptionHandler.reportUncaughtException(context, getMessage(), error, context.getFullyQualifiedName());
	}

}
