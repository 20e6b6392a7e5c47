/*
 * Wraps the Crashlytics SDK for an extension context. The constructor starts Fabric with a
 * Crashlytics kit whose core carries a listener. When that listener detects a crash from the
 * previous run, it sends "onCrashDetectedOnPreviousExecution" back through the context. The public
 * methods log through Extension, then call the static Crashlytics API to log text, record a map as
 * a non-fatal exception, set typed custom keys, set user fields, or force a crash.
 */
package com.lantatra.crashlytics;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.core.CrashlyticsListener;
import com.mivofen.ane.Context;
import com.mivofen.ane.Extension;

import io.fabric.sdk.android.Fabric;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CrashlyticsWrapper {

	private Context context;
	
	private CrashlyticsCore crashlyticsCore;
	private CrashlyticsListener listener;
	
	/**
	 * Fabric is started here on the context's activity, so the context must already have an
	 * activity when the wrapper is built.
	 */
	public CrashlyticsWrapper(Context context) {
		this.context = context;

        this.listener = new CrashlyticsListener() {
			@Override
		    public void crashlyticsDidDetectCrashDuringPreviousExecution() {
		    	CrashlyticsWrapper.this.context.asyncFlashCall(null, null, "onCrashDetectedOnPreviousExecution");
			}
		};
		
		this.crashlyticsCore = new CrashlyticsCore.Builder()
			.listener(this.listener)
			.build();

        Fabric.with(this.context.getActivity(), new Crashlytics.Builder().core(this.crashlyticsCore).build());
	}

    private void debug(String message) {
    	Extension.debug("[CrashlyticsWrapper] %s", message);
    }
    
    private void warn(String message) {
    	Extension.warn("[CrashlyticsWrapper] %s", message);
    }

	public void crash() {
        debug("crash");
		// The crash is raised from a TimerTask, so it runs on the timer's own thread rather than
		// the caller's.
		TimerTask task = new TimerTask() {
		    @Override
		    public void run() {
		        Crashlytics.getInstance().crash();
		    }
		};

		Timer timer = new Timer();
		// The first run starts with no delay, and the task repeats every millisecond on a new
		// Timer.
		timer.scheduleAtFixedRate(task, 0L, 1L);
	}
	
	public void log(String message) {
        debug(String.format("log (msg): (%s)", message));
		Crashlytics.log(message);
	}
	
	/**
	 * The map's toString(), for example {code=5} for a map holding code mapped to 5, becomes both
	 * a logged line and the message of a new Exception. That Exception is recorded as non-fatal. A
	 * null map throws before anything is logged.
	 */
	public void reportNonFatalError(Map<String, Object> exception) {
        String exceptionDescription = exception.toString();

        this.log(String.format("reportNonFatalError (exception): (%s)", exceptionDescription));
        Exception error = new Exception(exceptionDescription);
        Crashlytics.logException(error);
	}
	
	/**
	 * Dispatches on the runtime type of value. A null key or null value only logs a warning. Any
	 * type other than Boolean, Integer, Long, Double or Float, such as a String, is skipped
	 * without a message.
	 */
	public void setCustomKey(String key, Object value) {
        if (key == null) {
            warn("setCustomKey trying to set a null key");
        } else if (value == null) {
            warn("setCustomKey trying to set a null value");
        } else if (value instanceof Boolean) {
            this.setBoolCustomKey(key, (Boolean)value);
        } else if (value instanceof Integer) {
            this.setIntCustomKey(key, (Integer)value);
        } else if (value instanceof Long) {
            this.setLongCustomKey(key, (Long)value);
        } else if (value instanceof Double) {
            this.setDoubleCustomKey(key, (Double)value);
        } else if (value instanceof Float) {
            this.setFloatCustomKey(key, (Float)value);
        }
	}

    private void setBoolCustomKey(String key, boolean value) {
        debug(String.format("setBoolCustomKey (key, value): (%s, %b)", key, value));
        Crashlytics.setBool(key, value);
    }

    private void setIntCustomKey(String key, int value) {
        debug(String.format("setIntCustomKey (key, value): (%s, %d)", key, value));
        Crashlytics.setInt(key, value);
    }

    private void setLongCustomKey(String key, long value) {
        debug(String.format("setLongCustomKey (key, value): (%s, %d)", key, value));
        Crashlytics.setLong(key, value);
    }

    private void setDoubleCustomKey(String key, double value) {
        debug(String.format("setDoubleCustomKey (key, value): (%s, %f)", key, value));
        Crashlytics.setDouble(key, value);
    }

    private void setFloatCustomKey(String key, float value) {
        debug(String.format("setFloatCustomKey (key, value): (%s, %f)", key, value));
        Crashlytics.setFloat(key, value);
    }

	/**
	 * The id, name and email entries are each optional. An absent or null entry is simply not sent
	 * to Crashlytics.
	 */
	public void setUserData(Map<String, String> userData) {
        String id = userData.get("id");
        String name = userData.get("name");
        String email = userData.get("email");

        debug(String.format("setUserData (id, name, email): (%s, %s, %s)", id, name, email));

        if (id != null)     Crashlytics.setUserIdentifier(id);
        if (name != null)   Crashlytics.setUserName(name);
        if (email != null)  Crashlytics.setUserEmail(email);
	}
}
