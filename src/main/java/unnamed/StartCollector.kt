/*
 * Adapts each value from an upstream flow according to kind, either forwarding a transformed value
 * or updating shared state. Kind 0 drops the first value, kind 1 signals a start once, kind 2
 * tracks the previous event, kind 3 maps ad states, kind 4 toggles blur and seeks the player, and
 * any other kind translates use-case results into SDK errors. The state and upstream objects are
 * cast to a different type for each kind, so all three constructor arguments must match. A
 * mismatched set fails with a ClassCastException on the first emit.
 */
package unnamed

import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.models.InternalSdkError
import java.net.UnknownHostException

class StartCollector(
    /** Selects which mapping [emit] performs. */
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val upstream: Any?,
) : i80 {

    /**
     * Takes the arguments in upstream, state, kind order and only reorders them into the primary
     * constructor.
     */
    constructor(upstream: i80, state: Any?, kind: Int) : this(kind, state, upstream)

    /**
     * Emits [TracingSignal.START] once, the first time a positive count arrives.
     */
    suspend fun emitStartOnce(count: Int) {
        // Zero or negative counts are ignored, so the gate stays unset until a positive count
        // arrives; after that, later counts emit nothing.
        if (count > 0) {
            val gate = state as GateState
            if (!gate.triggered) {
                // The flag is set before emitting, so if the downstream emit calls back in here,
                // START is not sent a second time.
                gate.triggered = true
                (upstream as i80).emit(TracingSignal.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Drops the first value and forwards every later one.
                val counter = state as Counter
                val seen = counter.count
                // Starting from count 0, the first value raises the count to 1 and is dropped;
                // every later value is forwarded, and the count is never raised past 1.
                if (seen >= 1) {
                    (upstream as i80).emit(value)
                } else {
                    counter.count = seen + 1
                }
            }
            1 -> emitStartOnce((value as Number).toInt())
            2 -> {
                val event = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.f
                val holder = state as ValueHolder
                // The call on upstream happens only when the previous value is a d and the new
                // event is a c; the holder is updated in every case, so the next event is compared
                // against this one.
                if (holder.value is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d &&
                    event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c
                ) {
                    (upstream as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l)
                        .h(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.h)
                }
                holder.value = event
            }
            3 -> {
                val downstream = upstream as i80
                val adState = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x?
                val isCurrent = sn.z0((state as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l).a) == adState
                // Each of the four state subtypes maps to its own output type, carrying its a
                // field and isCurrent; isCurrent compares adState with sn.z0 applied to upstream's
                // a. A null state is forwarded as null.
                val mapped: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r? = when (adState) {
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.n(adState.a, isCurrent)
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p(adState.a, isCurrent)
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o(adState.a, isCurrent)
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.q(adState.a, isCurrent)
                    null -> null
                }
                downstream.emit(mapped)
            }
            4 -> {
                val enabled = value as Boolean
                val blurState = state as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b
                // The flag is stored whatever its value; the seek happens only when enabled and f
                // is set, and a() runs in both cases.
                blurState.q = enabled
                if (enabled) {
                    val player = upstream as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g
                    val position = blurState.f
                    if (position != null) {
                        player.seekTo((position.invoke() as Number).toLong())
                    }
                }
                blurState.a()
            }
            else -> {
                val downstream = upstream as i80
                // Success and progress results are rebuilt with the same value; only failures are
                // transformed.
                val mapped = when (val result = value as UseCaseResult) {
                    is SuccessResult -> SuccessResult(result.value)
                    is ProgressResult -> ProgressResult(result.value)
                    is FailureResult -> {
                        val useCase = state as BaseUseCase
                        val failure = result.error as RequestFailure
                        // Every failure is logged in its string form before it is mapped.
                        SdkLogger.log(tag = "BaseUseCase.mapRequestFailure", message = failure.toString())
                        val error = when (failure) {
                            is HttpFailure -> useCase.mapHttpFailure(failure)
                            is ServerFailure -> useCase.mapServerFailure(failure)
                            is ParsingFailure -> useCase.mapParsingFailure(failure)
                            is NetworkFailure -> {
                                val cause = failure.cause
                                // An unknown-host cause yields UnknownHostError or
                                // NoConnectionError depending on the ConfigManager check; any
                                // other cause yields NoConnectionError. A null cause message falls
                                // back to the default text.
                                val errorCode: SdkErrorCode = if (cause is UnknownHostException) {
                                    if (ConfigManager.d().a()) UnknownHostError else NoConnectionError
                                } else {
                                    NoConnectionError
                                }
                                InternalSdkError(errorCode, cause.message ?: "No internet connection", cause)
                            }
                            is UnexpectedFailure -> InternalSdkError(UnexpectedError, failure.message, failure.cause)
                        }
                        FailureResult(error)
                    }
                }
                downstream.emit(mapped)
            }
        }
    }
}
