/*
 * Exposes five crash-reporting functions to the extension context and forwards each one to a
 * CrashlyticsWrapper. The wrapper is created only in initContext, so initContext must run before
 * any forwarded call. Until then wrapper is null and every call throws NullPointerException.
 */
package com.lantatra.crashlytics;

import com.mivofen.ane.Context;

import java.util.Map;

public class CrashlyticsLib extends Context {

	private CrashlyticsWrapper wrapper;
	
	public CrashlyticsLib() {
		registerFunction("crash");
		registerFunction("log");
		registerFunction("reportNonFatalError");
		registerFunction("setCustomKey");
		registerFunction("setUserData");
	}

	public void crash() {
		this.wrapper.crash();
	}
	
	public void log(String message) {
		this.wrapper.log(message);
	}
	
	public void reportNonFatalError(Map<String, Object> exception) {
		this.wrapper.reportNonFatalError(exception);
	}
	
	public void setCustomKey(String key, Object value) {
		this.wrapper.setCustomKey(key, value);
	}
	
	public void setUserData(Map<String, String> userData) {
		this.wrapper.setUserData(userData);
	}
	
	@Override
	protected void initContext() {
		this.wrapper = new CrashlyticsWrapper(this);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
