/*
 * A coroutine exception handler context element whose behavior depends on scopeKind. The secondary
 * constructor ignores its argument and builds kind 1 under ErrorHandlerKey.instance.
 * handleException ignores the exception, logs it, or logs it and records a metric, chosen by that
 * kind.
 */
package unnamed

import com.moloco.sdk.internal.MolocoLogger

class CrashReportingHandler(
    key: ContextKey,
    val scopeKind: Int
) : AbstractContextElement(key), CoroutineErrorHandler {

    constructor(imageLoaderContext: MediaCacheOwner) : this(ErrorHandlerKey.instance, 1)

    private fun ignoreException(context: CoroutineContext2, exception: Throwable) {
    }

    private fun dropException(context: CoroutineContext2, exception: Throwable) {
    }

    // Kinds 0 and 1 ignore the exception; kind 2 only logs it; any other kind
    // logs it and records a crash-reporting metric. Failures while reporting are swallowed.
    override fun handleException(
        context: CoroutineContext2, exception: Throwable
    ) {
        when (scopeKind) {
            0, 1 -> {
            }
            2 -> try {
                MolocoLogger.error(
                    "BidResponseCaptureScope",
                    "Uncaught exception in bid response capture scope",
                    exception
                )
            } catch (ignored: Throwable) {
            }
            else -> try {
                MolocoLogger.error(
                    "CrashReportingScopes",
                    "Uncaught exception in crash-reporting scope",
                    exception
                )
                // The metric is an event named crash_reporting_internal_error tagged with step
                // coroutine_handler, handed to the recorder returned here.
                val recorder = com.moloco.sdk.acm.recorder.a.b()
                val event = com.moloco.sdk.acm.e("crash_reporting_internal_error")
                event.a("step", "coroutine_handler")
                recorder.a(event)
            } catch (ignored: Throwable) {
            }
        }
    }
}
