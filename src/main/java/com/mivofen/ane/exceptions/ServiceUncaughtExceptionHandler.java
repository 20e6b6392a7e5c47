/*
 * Turns an uncaught exception in a NativeService into a broadcast that carries the error, the
 * message and the service's class name. It then has the service run its cleanup and stop itself.
 */
package com.mivofen.ane.exceptions;

import android.content.Intent;

import com.mivofen.ane.logging.LogBuilder;
import com.mivofen.ane.service.NativeService;

public class ServiceUncaughtExceptionHandler extends ANEUncaughtExceptionHandler {

	private NativeService service;

	public static final String INTENT_FILTER_NAME = "com.mivofen.ane.exceptions.UNCAUGHT_SERVICE_EXCEPTION_DETAILS";

	public ServiceUncaughtExceptionHandler (NativeService service) {
		this.service = service;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		Intent uncaughtExceptionIntent  = new Intent(ServiceUncaughtExceptionHandler.INTENT_FILTER_NAME);
		uncaughtExceptionIntent.putExtra(LogBuilder.KEY_ERROR, error);
		uncaughtExceptionIntent.putExtra(LogBuilder.KEY_MESSAGE, getMessage());
		uncaughtExceptionIntent.putExtra(ANEUncaughtExceptionHandler.SOURCE, service.getClass().getCanonicalName());
		// The broadcast goes out first and performCleanUp and stopSelf follow, so the details are
		// posted before the service shuts down.
		service.sendBroadcast(uncaughtExceptionIntent);
		service.performCleanUp();
		service.stopSelf();
	}


}
