/*
 * Warms up privacy device info once per instance, in the background, and reports how long it took.
 * The first invoke launches a coroutine in the warm-up scope that runs the data source's warmUp on
 * the IO dispatcher. It then logs any failure other than cancellation and sends a success or
 * failure timing metric in milliseconds.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.log.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AndroidWarmNonInitSignals(
    private val warmUpScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val privacyDeviceInfoDataSource: PrivacyDeviceInfoDataSource,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val logger: Logger
) : WarmNonInitSignals {
    /**
     * Never reset, so a failed warm-up is not retried by this instance.
     */
    private val started = AtomicBoolean(false)

    override fun invoke() {
        // Atomic, so among concurrent first calls only one launches the warm-up.
        if (!started.compareAndSet(false, true)) return

        warmUpScope.launch {
            // Taken before the dispatcher switch, so the time includes waiting for the IO
            // dispatcher.
            val startTime = TimeSource.Monotonic.markNow()
            // Cancellation is propagated; any other failure is reported below.
            val result = try {
                Result.success(
                    withContext(ioDispatcher) {
                        privacyDeviceInfoDataSource.warmUp()
                    }
                )
            } catch (e: CancellationException) {
                // Rethrown so a cancelled scope ends the coroutine without logging or sending any
                // metric.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            result.onFailure { error ->
                logger.error("Failed to warm non-init signals: ${error.message}", error)
            }

            val metricName = if (result.isSuccess) {
                "native_warm_non_init_signals_success_time"
            } else {
                "native_warm_non_init_signals_failure_time"
            }
            sendDiagnosticEvent(
                metricName,
                startTime.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
            )
        }
    }
}
