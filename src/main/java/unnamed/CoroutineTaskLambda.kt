/*
 * Runs one of several coroutine bodies from a single suspend function object: the constructor's
 * variant number picks a branch of invoke, and each branch casts the untyped fields to the types
 * it needs. The branches cover reading and writing a byte channel inside a nested child job,
 * feeding an upstream flow into a shared flow from sharing commands, posting a crash envelope over
 * HTTP, forwarding touch events, requesting an init response, running an action under a mutex,
 * showing a static ad, watching a view, collecting a counter-driven flow and rendering a VAST ad.
 * Variant 3 builds a new variant 2 instance for each distinct sharing command and passes its
 * payload on as the reset value, so those two work as one pipeline. Callers must fill the fields
 * with the types the chosen variant expects, or a cast throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.I
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ReaderScope
import io.ktor.utils.io.WriterScope
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import java.util.zip.GZIPOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Suspend lambda bodies sharing one class; [variant] selects the body that runs.
 */
class CoroutineTaskLambda(
    private val variant: Int,
    @JvmField var receiver: Any?,
    @JvmField var firstArg: Any?,
    @JvmField var secondArg: Any?,
    @JvmField var payload: Any? = null,
) : suspend (Any?) -> Any? {

    /**
     * Most branches return Unit; variant 4 returns either what the response handler gives or a
     * fixed value on failure, and variant 7 returns whatever the guarded action returns.
     */
    @OptIn(InternalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(arg: Any?): Any? = when (variant) {
        0 -> {
            // Reader coroutine: runs the block in a nested job and cancels the channel on failure.
            val scope = arg as CoroutineScope
            val channel = secondArg as ByteChannel
            // The nested job is a child of the caller's job, so cancelling the outer scope also
            // cancels the block's context.
            val nested = Job(scope.coroutineContext.job)
            try {
                (firstArg as suspend ReaderScope.() -> Unit)(ReaderScope(channel, scope.coroutineContext + nested))
                // Complete lets the nested job finish once any coroutines the block launched into
                // its context are done; the join in finally waits for that.
                nested.complete()
                // Even after a normal return, a cancelled outer job means the channel is cancelled
                // with that job's cancellation exception rather than being left open.
                if (scope.coroutineContext.job.isCancelled) {
                    channel.cancel(scope.coroutineContext.job.getCancellationException())
                }
            } catch (cause: Throwable) {
                // Cancelling with a message wraps the cause in a CancellationException, so this
                // failure ends the child job without failing the parent through it.
                nested.cancel("Exception thrown while reading from channel", cause)
                // The failure is handed to rm.e together with the channel and is not rethrown, so
                // invoke itself returns normally.
                rm.e(channel, cause)
            } finally {
                // Joining in finally waits for the nested job on every path, so invoke never
                // returns while work launched in the block's scope is still running.
                nested.join()
            }
            Unit
        }
        1 -> {
            // Writer coroutine: like the reader, but always tries to flush and close the channel at the end.
            val scope = arg as CoroutineScope
            val channel = secondArg as ByteChannel
            val nested = Job(scope.coroutineContext.job)
            try {
                (firstArg as suspend WriterScope.() -> Unit)(WriterScope(channel, scope.coroutineContext + nested))
                nested.complete()
                if (scope.coroutineContext.job.isCancelled) {
                    channel.cancel(scope.coroutineContext.job.getCancellationException())
                }
            } catch (cause: Throwable) {
                nested.cancel("Exception thrown while writing to channel", cause)
                channel.cancel(cause)
            } finally {
                nested.join()
                // Flush and close run after success, failure and cancellation alike; runCatching
                // drops any exception from them so it cannot replace the earlier outcome.
                runCatching { channel.flushAndClose() }
            }
            Unit
        }
        2 -> {
            // Reacts to a sharing command for the shared flow.
            val upstream = receiver as Flow<Any?>
            val shared = firstArg as MutableSharedFlow<Any?>
            // Variant 3 runs this under collectLatest, so a START collection lasts until the next
            // command cancels it; that is why STOP needs no action of its own.
            when (arg as SharingCommand) {
                SharingCommand.START -> upstream.collect(shared)
                SharingCommand.STOP -> Unit
                SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                    // ik0.b marks a shared flow without an initial value
                    if (secondArg === ik0.b) {
                        shared.resetReplayCache()
                    } else {
                        // With a real initial value, emitting it again puts the shared flow back
                        // to that value instead of clearing the cache.
                        shared.tryEmit(secondArg)
                    }
                }
            }
            Unit
        }
        3 -> {
            // Starts collecting the upstream into the shared flow according to the sharing strategy.
            val started = receiver as SharingStarted
            val upstream = firstArg as Flow<Any?>
            val shared = secondArg as MutableSharedFlow<Any?>
            when {
                // Eagerly starts collecting at once and never stops.
                started === SharingStarted.Eagerly -> upstream.collect(shared)
                started === SharingStarted.Lazily -> {
                    // Lazily suspends until the first subscriber appears, for example when the
                    // count moves from 0 to 1, and then collects for good.
                    shared.subscriptionCount.first { it > 0 }
                    upstream.collect(shared)
                }
                else -> started.command(shared.subscriptionCount)
                    .distinctUntilChanged()
                    .collectLatest { command ->
                        CoroutineTaskLambda(2, receiver = upstream, firstArg = shared, secondArg = payload)(command)
                    }
            }
            Unit
        }
        4 -> {
            // Posts a crash envelope, gzipped when compression succeeds.
            val url = receiver as String
            val envelope = firstArg as ByteArray
            val dataSource = secondArg as com.moloco.sdk.internal.error.crash.data.network.b
            try {
                // If compression throws, gzipped stays null and the raw envelope is sent instead.
                val gzipped = runCatching {
                    // The buffer starts at half the envelope size, e.g. 2000 bytes for a 4000-byte
                    // envelope, and grows if the compressed data needs more.
                    val buffer = ByteArrayOutputStream(envelope.size / 2)
                    // use closes the GZIP stream, which writes the trailer before toByteArray
                    // reads the buffer.
                    GZIPOutputStream(buffer).use { it.write(envelope) }
                    buffer.toByteArray()
                }.getOrNull()
                // The log shows only whether an auth value exists, never the value itself.
                MolocoLogger.info(
                    "CrashReportNetworkDataSource",
                    "POST crash envelope \u2192 $url (${envelope.size} bytes" +
                        (if (gzipped != null) ", gzip ${gzipped.size} bytes" else "") +
                        ", auth=${(dataSource.b as String?) != null})"
                )
                MolocoLogger.debugBuildLog(
                    "CrashReportNetworkDataSource",
                    "Crash envelope body:\n" + String(envelope, Charsets.UTF_8)
                )
                val response = (dataSource.a_4 as HttpClient).post(url) {
                    setBody(gzipped ?: envelope)
                    // The Content-Encoding header is set only when the body really is gzipped, so
                    // it always matches the bytes sent.
                    if (gzipped != null) {
                        header(HttpHeaders.ContentEncoding, "gzip")
                    }
                    contentType(ContentType.parse("application/x-sentry-envelope"))
                    val auth = dataSource.b as String?
                    if (auth != null) {
                        header("X-Sentry-Auth", auth)
                    }
                    com.facebook.appevents.l.f(this, 10000L)
                }
                MolocoLogger.info(
                    "CrashReportNetworkDataSource",
                    "Crash envelope response: " + response.status.value + " from " + url
                )
                // The handler's result on the response becomes the return value of invoke.
                com.moloco.sdk.internal.error.crash.data.network.b.b(dataSource, response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                MolocoLogger.error("CrashReportNetworkDataSource", "Crash report POST failed", e)
                // Any other failure is logged and turned into this fixed return value instead of
                // being thrown.
                com.moloco.sdk.internal.error.crash.data.network.e.a
            }
        }
        5 -> {
            // Forwards a touch event, if any, to the ad view handler.
            val event = receiver as MotionEvent?
            if (event != null) {
                // A null event is ignored and nothing is forwarded.
                val publisher = firstArg as com.moloco.sdk.internal.publisher.y0
                val adData = publisher.t
                (payload as I).a(event, publisher.l_2, adData.g, adData.f, publisher.u, secondArg as ij1)
            }
            Unit
        }
        6 -> {
            MolocoLogger.info("InitService", "Async fetching init response")
            val initService = receiver as com.moloco.sdk.internal.services.init.n
            // The last argument is always true on this path; whatever initService.b returns is
            // discarded.
            initService.b(
                payload as String,
                firstArg as MediationInfo,
                secondArg as com.moloco.sdk.acm.recorder.b,
                true
            )
            Unit
        }
        7 -> {
            // Runs the action while holding the mutex.
            val mutex = firstArg as Mutex
            // withLock releases the mutex even if the action throws, and the action's result is
            // what invoke returns.
            mutex.withLock {
                (secondArg as suspend () -> Any?).invoke()
            }
        }
        8 -> {
            // Shows the static ad while two helper jobs run; marks the renderer busy meanwhile.
            val scope = arg as CoroutineScope
            val renderer = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h
            val listener = secondArg as com.moloco.sdk.internal.publisher.h1
            // Both helper coroutines start in the caller's scope before the ad is shown and run
            // alongside it.
            val jobs = listOf(
                scope.launch(
                    block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g(renderer, listener, null, 0)
                        as suspend CoroutineScope.() -> Unit
                ),
                scope.launch(
                    block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g(renderer, listener, null, 1)
                        as suspend CoroutineScope.() -> Unit
                )
            )
            try {
                // The busy flag is set before showing and cleared in finally, so it goes back to
                // false even if showing throws.
                renderer.g.value = true
                StaticAdActivity.b_3.a(
                    renderer.a,
                    renderer.e,
                    com.moloco.sdk.internal.error.crash.delivery.d(
                        0,
                        renderer,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h::class.java,
                        "onClose",
                        "onClose()V",
                        0,
                        6
                    ),
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a(listener, 2),
                    firstArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.l,
                    renderer.b,
                    renderer.c,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.b(listener, 1)
                )
            } finally {
                // The helpers are cancelled as soon as showing ends, so they never outlive it.
                for (job in jobs) {
                    job.cancel()
                }
                renderer.g.value = false
            }
            Unit
        }
        9 -> {
            // Unless the flag is false, watches the view; otherwise reports false to the channel.
            val channel = secondArg as SendChannel<Boolean>
            // Null counts as true here: only an explicit false skips watching the view.
            val flag = arg as Boolean?
            if (flag != false) {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u)
                    .b(firstArg as View)
                    .collectLatest(
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s(channel, null)
                            as suspend (Any?) -> Unit
                    )
            } else {
                // With the flag false the channel gets a single false and the view is not watched.
                channel.send(false)
            }
            Unit
        }
        10 -> {
            // Collects the counter-driven flow and clears the job reference when done.
            val counter = receiver as Ref.IntRef
            val jobRef = payload as Ref.ObjectRef<Any?>
            try {
                // The counter's value is read once, when the flow is built; later changes to it do
                // not affect this collection.
                flow(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p0(counter.element, null)
                        as suspend FlowCollector<Any?>.() -> Unit
                ).collect(FlowCollectorLambda(counter, firstArg as Ref.IntRef, secondArg as SendChannel<Boolean>, 3))
            } finally {
                // The job reference is cleared on completion, error and cancellation alike, so its
                // holder never keeps a finished job.
                jobRef.element = null
            }
            Unit
        }
        else -> {
            // Renders the VAST ad and publishes the result; on failure everything is destroyed.
            val owner = receiver as com.moloco.sdk.internal.services.bidtoken.w
            // Declared outside the try so the catch can destroy a partly finished render.
            var rendered: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t? = null
            try {
                // When no VAST ad is present, null is published to the state flow.
                val vastAd = owner.b as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0?
                if (vastAd != null) {
                    // Missing sizes fall back to 0.
                    rendered = com.facebook.appevents.i.e(
                        vastAd,
                        payload as Context,
                        owner.c as com.moloco.sdk.internal.services.events.c,
                        owner.d as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z0,
                        (firstArg as Int?) ?: 0,
                        (secondArg as Int?) ?: 0,
                        com.moloco.sdk.service_locator.k(9),
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.w(0),
                        false,
                        null
                    ) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t
                }
                (owner.g as MutableStateFlow<Any?>).value = rendered
            } catch (e: Exception) {
                // CancellationException is also an Exception, so cancellation reaches this branch
                // too; the state flow is not updated here, and both the render, if one exists, and
                // its owner are destroyed.
                rendered?.destroy()
                owner.destroy()
            }
            Unit
        }
    }
}
