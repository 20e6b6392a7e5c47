/*
 * Declares the crash report DAO interface; it has no methods.
 */
package com.moloco.sdk.internal.error.crash.data.local;

public interface CrashReportDao {
}
