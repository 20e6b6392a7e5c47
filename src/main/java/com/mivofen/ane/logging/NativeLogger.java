package com.mivofen.ane.logging;

/**
 * Where the framework's logs go besides logcat: a context forwards them to AS3 (ContextLogger), a
 * service broadcasts them (ServiceLogger). Installed process-wide with Extension.setNativeLogger.
 */
public abstract class NativeLogger {

	public abstract void reportLog(LogSeverity severity, String message, Throwable error);

}
