/*
 * Packs each log entry into a Bundle and broadcasts it in an Intent named INTENT_FILTER_NAME, with
 * the Bundle stored under BUNDLE_KEY.
 */
package com.mivofen.ane.logging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

public class ServiceLogger extends NativeLogger {

	public static final String BUNDLE_KEY = "serviceLog";
	public static final String INTENT_FILTER_NAME = "com.mivofen.ane.logging.servicelogger";
	private Service service;

	public ServiceLogger (Service service) {
		this.service = service;
	}

	@Override
	public void reportLog(LogSeverity severity, String message, Throwable error) {
		Bundle serviceLog = new Bundle();
		// Severity is stored as the enum itself rather than as LogBuilder's int. The error key is
		// present only when an error was given.
		serviceLog.putSerializable(LogBuilder.KEY_SEVERITY, severity);
		serviceLog.putString(LogBuilder.KEY_MESSAGE, message);
		if(error!=null) {
			serviceLog.putSerializable(LogBuilder.KEY_ERROR, error);
		}
		Intent logIntent = new Intent(ServiceLogger.INTENT_FILTER_NAME);
		logIntent.putExtra(ServiceLogger.BUNDLE_KEY, serviceLog);
		service.sendBroadcast(logIntent);
	}

}
