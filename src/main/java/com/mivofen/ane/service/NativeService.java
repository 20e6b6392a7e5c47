/*
 * On creation, installs a broadcast-based logger unless the app's manifest meta-data sets
 * DisableNativeLogger to true. It also installs a default uncaught exception handler that reports
 * the error, cleans up and stops the service.
 */
package com.mivofen.ane.service;

import android.app.Service;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mivofen.ane.Extension;
import com.mivofen.ane.exceptions.ServiceUncaughtExceptionHandler;
import com.mivofen.ane.logging.ServiceLogger;

public abstract class NativeService extends Service {

	/**
	 * Used to clean some used resources when the service finishes (usually unsuccesfully)
	 */
	public void performCleanUp () {
	}

	@Override
	public void onCreate() {
		try {
			ApplicationInfo app = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			// The logger is installed when meta-data is missing, when the key is absent, or when
			// its value is false.
			if ( app.metaData == null || !(app.metaData.containsKey("DisableNativeLogger") && (app.metaData.getBoolean("DisableNativeLogger")==true)) ) {
				Extension.setNativeLogger(new ServiceLogger (this));
			}
			Thread.setDefaultUncaughtExceptionHandler(new ServiceUncaughtExceptionHandler(this));
		} catch (PackageManager.NameNotFoundException e) {
			// On this failure neither the logger nor the exception handler is installed.
			Extension.fail(e, "Error reading properties");
		}
	}

}
