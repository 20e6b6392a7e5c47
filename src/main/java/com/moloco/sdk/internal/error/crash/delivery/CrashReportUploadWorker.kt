/*
 * Runs one WorkManager attempt to upload a stored crash report. doWork reads the ids the scheduler
 * stored, checks a last-known delivery flag in shared preferences, and then asks the sender to
 * deliver. It maps the sender's outcome to a WorkManager result. A retryable outcome with a future
 * not-before time becomes new delayed work through the scheduler. Other retries and exceptions use
 * WorkManager's own retry, capped by the attempt count.
 */
package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import com.moloco.sdk.internal.MolocoLogger

/**
 * WorkManager worker that delivers persisted crash reports.
 */
internal class CrashReportUploadWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return runCatching {
            // -1 marks a missing row id. Missing ids are only checked after the config gate below.
            val rowId = inputData.getLong("crash_report_row_id", -1L)
            val eventId = inputData.getString("crash_report_event_id")
            // Last-known config: enabled → send; disabled → stop; unknown → retry policy below
            val deliveryEnabledLastKnown: Boolean? =
                runCatching {
                    val p = applicationContext.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE)
                    // Checking contains first keeps an absent key as null (unknown) instead of the
                    // false default. A read that throws also gives null.
                    if (p.contains("wm_delivery_enabled")) p.getBoolean("wm_delivery_enabled", false) else null
                }.getOrNull()
            when (deliveryEnabledLastKnown) {
                false -> {
                    MolocoLogger.info(TAG, "Crash report delivery disabled by last-known config — stopping")
                    return Result.failure()
                }
                null -> {
                    MolocoLogger.info(TAG, "Crash report delivery deferred — config not yet known")
                    // runAttemptCount starts at 0, so the run whose count has reached 10 fails
                    // instead of retrying.
                    return if (runAttemptCount >= 10) Result.failure() else Result.retry()
                }
                true -> { /* proceed */ }
            }
            if (rowId == -1L || eventId == null) {
                // This returns success rather than retry, because the request's input data is
                // fixed and missing ids stay missing.
                return Result.success()
            }

            val sender = CrashReportDependencies.sender(applicationContext)
            when (val delivery = sender.sendAndNotify(rowId, "workmanager")) {
                is DeliverySuccess -> Result.success()
                is DeliveryDropped -> {
                    MolocoLogger.info(TAG, "Crash report dropped: ${delivery.reason}")
                    // A dropped report counts as success, so WorkManager does not retry it.
                    Result.success()
                }
                is DeliveryRetryable -> enqueueDelayedDelivery(rowId, delivery.notBeforeMs, eventId)
            }
        }.getOrElse { error ->
            MolocoLogger.error(TAG, "Crash report delivery attempt failed", error)
            if (runAttemptCount >= 10) Result.failure() else Result.retry()
        }
    }

    fun enqueueDelayedDelivery(rowId: Long, nextAttemptAt: Long?, eventId: String): Result {
        val now = System.currentTimeMillis()
        // Without a future time, this request is retried under its own exponential backoff.
        if (nextAttemptAt == null || nextAttemptAt <= now) {
            return Result.retry()
        }

        val scheduler = CrashReportDependencies.scheduler(applicationContext) as CrashReportDeliveryScheduler
        scheduler.enqueueDeliveryWork(
            rowId = rowId,
            eventId = eventId,
            delayMillis = nextAttemptAt - now,
            policy = ExistingWorkPolicy.APPEND_OR_REPLACE,
        )
        // The follow-up is a separate request queued under the event's unique name, so this run
        // ends as success.
        return Result.success()
    }

    private companion object {
        private const val TAG = "CrashReportUploadWorker"
    }
}
