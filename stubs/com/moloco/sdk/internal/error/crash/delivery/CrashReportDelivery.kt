// Stand-in for the Moloco ad SDK (not served): its crash-report delivery interface and the results
// of one delivery attempt.
package com.moloco.sdk.internal.error.crash.delivery

interface CrashReportDelivery {
    suspend fun enqueuePendingReports()
}

sealed interface DeliveryResult

object DeliverySuccess : DeliveryResult

data class DeliveryDropped(val reason: String) : DeliveryResult

data class DeliveryRetryable(val notBeforeMs: Long?) : DeliveryResult
