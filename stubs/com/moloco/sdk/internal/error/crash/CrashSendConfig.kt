// Stand-in for the Moloco ad SDK (not served): the crash-report send limits its remote config sets;
// here fixed defaults (10 attempts, as the upload worker's own cap; reports older than 7 days expire).
package com.moloco.sdk.internal.error.crash

data class CrashSendConfig(
    val maxAttempts: Int = 10,
    val defaultExpiryMs: Long = 7L * 24 * 60 * 60 * 1000,
)
