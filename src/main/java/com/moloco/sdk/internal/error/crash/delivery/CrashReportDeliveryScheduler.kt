/*
 * Turns stored crash reports into WorkManager upload jobs through the persistent transport.
 * enqueuePendingReports claims pending reports at the current time and passes each one to
 * enqueueDeliveryWork with KEEP, so a report whose unique job already exists is not queued twice.
 * CrashReportUploadWorker also calls enqueueDeliveryWork directly, with its own policy, to
 * reschedule a report.
 */
package com.moloco.sdk.internal.error.crash.delivery

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import java.util.concurrent.TimeUnit

/**
 * Schedules persisted crash reports via persistent transport.
 */
internal class CrashReportDeliveryScheduler(
    private val transport: PersistentTransport,
    private val dataSource: CrashReportDataSource,
) : CrashReportDelivery {
    private val clock: () -> Long = { System.currentTimeMillis() }

    override suspend fun enqueuePendingReports() {
        val claimedReports = dataSource.loadPendingReports(claimedAt = clock())
        claimedReports.forEach { report ->
            val delayMillis = (report.timestampMillis - clock()).coerceAtLeast(0L)
            enqueueDeliveryWork(
                rowId = report.rowId,
                eventId = report.eventId,
                delayMillis = delayMillis,
                policy = ExistingWorkPolicy.KEEP,
            )
        }
    }

    fun enqueueDeliveryWork(
        rowId: Long,
        eventId: String,
        delayMillis: Long,
        policy: ExistingWorkPolicy,
    ) {
        // A failure while building or enqueuing the job is only logged, so callers never see an
        // exception from here.
        runCatching {
            // The worker reads these input keys. It treats a missing row id or event id as nothing
            // to send. Failed attempts back off exponentially, starting at 30 seconds.
            val request = OneTimeWorkRequestBuilder<CrashReportUploadWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30000L,
                    TimeUnit.MILLISECONDS,
                )
                .setInputData(
                    workDataOf(
                        "crash_report_row_id" to rowId,
                        "crash_report_event_id" to eventId,
                    ),
                )
                .apply {
                    // Zero means no initial delay is set, so the job is eligible as soon as the
                    // network is connected.
                    if (delayMillis > 0) {
                        setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                    }
                }
                .build()

            // The unique name depends only on eventId, so every job for one event shares a name.
            // The policy decides whether a new request is dropped, appended or replaces the
            // existing one.
            transport.enqueueUniqueWork(
                uniqueWorkName = "moloco_crash_report_$eventId",
                policy = policy,
                workRequest = request,
            )
        }.onFailure { error ->
            MolocoLogger.error(
                tag = DELIVERY_TAG,
                msg = "Failed to enqueue crash report delivery",
                th = error,
            )
        }
    }

    private companion object {
        private const val DELIVERY_TAG = "CrashReportDelivery"
    }
}
