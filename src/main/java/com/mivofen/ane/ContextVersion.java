package com.mivofen.ane;

/**
 * V1 contexts only answer the functions they register. A V2 context also owns the native logging:
 * it installs a ContextLogger and a ContextUncaughtExceptionHandler and forwards what native
 * services broadcast, so logs and uncaught errors reach its AS3 side ("onLogReceived",
 * "reportUncaughtException").
 */
public enum ContextVersion {
	V1,
	V2
}
