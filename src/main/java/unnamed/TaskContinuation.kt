/*
 * Runs one of thirteen small one-shot tasks, chosen by id, against the captured object. invoke
 * calls create to get a fresh copy carrying the same captured object and id, then runs
 * invokeSuspend on that copy. Ids above 11 and negative ids fall into the last branch of create,
 * so every copy has an id from 0 to 12. invokeSuspend is a plain function with no suspension
 * points, so each task finishes within one call and keeps no label. The tasks include launching
 * flow collections, one-time guarded setup, journal maintenance, token parsing and clearing stored
 * entries.
 */
package unnamed

import android.util.Base64

import androidx.lifecycle.Lifecycle

import coil.request.ViewTargetRequestDelegate
import coil.target.GenericViewTarget

import com.moloco.sdk.acm.services.ApplicationLifecycleObserver
import com.moloco.sdk.internal.MolocoLogger

import java.io.IOException

import okio.blackholeSink
import okio.buffer

import org.json.JSONObject

// Runs one of several small suspend tasks, selected by [id], on the captured object.
class TaskContinuation(
    @JvmField val captured: Any?,
    completion: Continuation2<Any?>,
    @JvmField val id: Int,
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    /**
     * The value argument is ignored in every branch; only captured and id carry over. The cast on
     * captured throws ClassCastException before any task runs if its type does not match the id.
     * For example, id 6 needs a String, and id 42 yields a copy with id 12 whose captured object
     * must be the r0 type.
     */
    override fun create(
        value: Any?,
        completion: Continuation2<Any?>,
    ): Continuation2<Any?> {
        val receiver = captured
        return when (id) {
            0 -> TaskContinuation(receiver as LogEventRequest, completion, 0)
            1 -> TaskContinuation(receiver as JournalWriter, completion, 1)
            2 -> TaskContinuation(receiver as ViewTargetHolder, completion, 2)
            3 -> TaskContinuation(receiver as com.moloco.sdk.acm.eventprocessing.h, completion, 3)
            4 -> TaskContinuation(
                receiver as ApplicationLifecycleObserver,
                completion,
                4
            )

            5 -> TaskContinuation(receiver as com.moloco.sdk.acm.services.c, completion, 5)
            6 -> TaskContinuation(receiver as String, completion, 6)
            7 -> TaskContinuation(
                receiver as com.moloco.sdk.internal.error.crash.b,
                completion,
                7
            )

            8 -> TaskContinuation(receiver as com.moloco.sdk.internal.error.crash.j, completion, 8)
            9 -> TaskContinuation(
                receiver as com.moloco.sdk.internal.ilrd.q,
                completion,
                9
            )

            10 -> TaskContinuation(
                receiver as com.moloco.sdk.internal.services.init.g,
                completion,
                10
            )

            11 -> TaskContinuation(
                receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m0,
                completion,
                11
            )
            else -> TaskContinuation(receiver as com.moloco.sdk.internal.r0, completion, 12)
        }
    }

    /**
     * The cast on value is only a type check, because create does not use it. Ids 0, 1, 6, 8 and
     * 11 return what invokeSuspend produced, and the other branches discard it and return Unit.
     */
    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        val continuation = completion as Continuation2<Any?>
        val unit = UnitValue.INSTANCE
        return when (id) {
            0 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
            }
            1 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
            }
            2 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            3 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            4 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            5 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            6 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
            }
            7 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            8 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
            }
            9 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            10 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
            11 -> {
                (create(
                    value as CoroutineContextOwner,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
            }
            else -> {
                (create(
                    value as FlowEmitter,
                    continuation
                ) as TaskContinuation).invokeSuspend(unit)
                unit
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        return when (id) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val configUtils = CheckoutConfigUtils.INSTANCE
                val postLogEvent = FunctionReference(
                    1,
                    configUtils,
                    CheckoutConfigUtils::class.java,
                    "postLogEvent",
                    "postLogEvent(Lcom/solvivo/paymentlinks/network/usecase/UseCaseData;)Lkotlinx/coroutines/flow/Flow;",
                    0,
                    6
                )
                val errorMapper = NetworkErrorMapper(4, postLogEvent)
                val request = captured as LogEventRequest
                // The postLogEvent reference is invoked directly with a CancelSessionRequest built
                // from the captured request and null, and the result is the flow that gets merged
                // with errorMapper.
                val requestFlow = postLogEvent.invoke(CancelSessionRequest(request, null)) as Flow<*>
                val merged = FlowMerge(requestFlow, errorMapper, 3)
                // The three callbacks are assigned before launchIn runs, so they are already set
                // when the launched collection begins.
                val collector = FlowCollector(merged)
                val logger = Logger.INSTANCE
                collector.onLoad = FunctionReference(
                    1,
                    logger,
                    Logger::class.java,
                    "onLogLoad",
                    "onLogLoad(Lcom/solvivo/paymentlinks/network/data/HttpRequest;)V",
                    0,
                    7
                )
                collector.onSuccess = FunctionReference(
                    1,
                    logger,
                    Logger::class.java,
                    "onLogSuccess",
                    "onLogSuccess(Lkotlin/Unit;)V",
                    0,
                    8
                )
                collector.onFail = FunctionReference(
                    1,
                    logger,
                    Logger::class.java,
                    "onLogFail",
                    "onLogFail(Lcom/solvivo/paymentlinks/models/InternalSdkError;)V",
                    0,
                    9
                )
                val scope = Logger.scope
                val task = CoroutineTask(collector, null, 19)
                // Collection runs in Logger.scope, not in the caller's coroutine, so the task
                // returns as soon as it is launched, and the launchIn result becomes the task's
                // result.
                CollectionsUtil.launchIn(FlowTransform2(merged, task, 2), scope)
            }
            1 -> {
                ResultKt.throwOnFailure(result)
                val writer = captured as JournalWriter
                // The whole check, trim and rewrite sequence holds the writer's monitor, so it
                // cannot interleave with other code synchronized on the same writer. Nothing
                // happens once the writer is uninitialized or closed.
                synchronized(writer) {
                    if (writer.initialized && !writer.closed) {
                        // Trim and rewrite sit in separate try blocks, so a failed trim only sets
                        // its flag and the rewrite is still attempted.
                        try {
                            writer.trimToSize()
                        } catch (e: IOException) {
                            writer.mostRecentTrimFailed = true
                        }
                        try {
                            // Rewrite the journal once enough operations have piled up.
                            if (writer.operationsSinceRewrite >= 2000) {
                                // Because the test is >=, reaching exactly 2000 operations already
                                // triggers a rewrite.
                                writer.writeJournal()
                            }
                        } catch (e: IOException) {
                            writer.mostRecentRebuildFailed = true
                            // After a failed rewrite, journalWriter becomes a buffered okio
                            // blackhole sink, so later writes through it are discarded.
                            writer.journalWriter = blackholeSink().buffer()
                        }
                    }
                }
                UnitValue.INSTANCE
            }
            2 -> {
                ResultKt.throwOnFailure(result)
                val holder = captured as ViewTargetHolder
                val delegate: ViewTargetRequestDelegate? = holder.requestDelegate
                // A null delegate skips straight to clearing the field, so a second run only
                // reassigns null.
                if (delegate != null) {
                    val lifecycle: Lifecycle = delegate.d
                    delegate.e.b(null)
                    val target: GenericViewTarget<*>? = delegate.c
                    if (target != null) {
                        lifecycle.c(target)
                    }
                    lifecycle.c(delegate)
                }
                holder.requestDelegate = null
                UnitValue.INSTANCE
            }
            3 -> {
                ResultKt.throwOnFailure(result)
                ((captured as com.moloco.sdk.acm.eventprocessing.h).a as com.moloco.sdk.acm.eventprocessing.c).a()
                UnitValue.INSTANCE
            }
            4 -> {
                ResultKt.throwOnFailure(result)
                (captured as ApplicationLifecycleObserver).a.a()
                UnitValue.INSTANCE
            }
            5 -> {
                ResultKt.throwOnFailure(result)
                val registration = captured as com.moloco.sdk.acm.services.c
                // compareAndSet lets exactly one caller flip the flag from false to true. The log
                // line and registration.a.a(registration.b) therefore run at most once per object,
                // even if this task starts concurrently, and later runs just return Unit.
                if (registration.c.compareAndSet(false, true)) {
                    com.moloco.sdk.acm.services.d.b(
                        "ApplicationLifecycleObserver",
                        "Start observing application lifecycle events"
                    )
                    registration.a.a(registration.b)
                }
                UnitValue.INSTANCE
            }
            6 -> {
                ResultKt.throwOnFailure(result)
                // Decodes the second '.'-separated segment after the ':' and reads its "exp" value.
                try {
                    // For an input shaped like "p:h.q.s", splitting on ':' gives ["p", "h.q.s"],
                    // and splitting element 1 on '.' gives ["h", "q", "s"]. "q" is what gets
                    // Base64-decoded, with flags 0.
                    val payload =
                        Base64.decode(
                            StringsUtil.splitByStrings(StringsUtil.splitByChars(captured as String, charArrayOf(':'))
                                .get(1) as String, arrayOf("."), 0, 6)
                                .get(1) as String, 0
                        )
                    val json = ByteStrings.decodeToString(payload)
                    val expiry = JSONObject(json)
                        .getLong("exp")
                    // The Long read from exp goes to bidtoken.a, and the result of s0 is what this
                    // task returns.
                    val token = com.moloco.sdk.internal.bidtoken.a(expiry)
                    com.moloco.sdk.internal.s0(token)
                } catch (e: Exception) {
                    val message = e.toString()
                    val error = com.moloco.sdk.internal.a0(
                        message, -1
                    )
                    com.moloco.sdk.internal.r0(error)
                }
            }
            7 -> {
                ResultKt.throwOnFailure(result)
                val crashHandler =
                    captured as com.moloco.sdk.internal.error.crash.b
                // The handler in place before is stored in c, and then a replacement built from
                // crashHandler is installed. While c is non-null, later runs change nothing.
                if (crashHandler.c == null) {
                    crashHandler.c =
                        Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(
                        com.moloco.sdk.internal.error.crash.a(crashHandler)
                    )
                }
                UnitValue.INSTANCE
            }
            8 -> {
                ResultKt.throwOnFailure(result)
                val provided = ((captured as com.moloco.sdk.internal.error.crash.j).j as com.moloco.sdk.internal.services.n).a()
                val known: com.moloco.sdk.internal.services.k? =
                    if (provided is com.moloco.sdk.internal.services.k) provided else null
                known?.b
            }
            9 -> {
                ResultKt.throwOnFailure(result)
                val service =
                    captured as com.moloco.sdk.internal.ilrd.q
                // The lazy value is resolved on first access, and each source's state is read once
                // per pass.
                for (source in (service.d as LazyValue<*>).getValue() as List<com.moloco.sdk.internal.ilrd.o>) {
                    val state = source.getState()
                        .getValue() as com.moloco.sdk.internal.ilrd.v
                    // An s state only logs its a, a t state is skipped silently, and any other
                    // state type ends in Branches.unreachable with a null result.
                    if (state is com.moloco.sdk.internal.ilrd.s) {
                        MolocoLogger.warn(
                            "IlrdService",
                            "Failed to subscribe to " + com.facebook.appevents.t.i(source.a()) + " ILRD: " + state.a
                        )
                    } else if (state is com.moloco.sdk.internal.ilrd.u) {
                        val outcome = source.b()
                        val error = Results.exceptionOrNull(outcome)
                        if (error != null) {
                            MolocoLogger.warn(
                                "IlrdService",
                                "Failed to subscribe to " + com.facebook.appevents.t.i(source.a()) + " ILRD: " + error
                            )
                        }
                        // A source whose b() call failed is logged above and is neither recorded
                        // nor collected. A successful source is added to e, and its c() flow is
                        // launched in service.a, so its collection outlives this task.
                        if (outcome !is ResultFailure) {
                            (service.e as MutableSet<Any?>).add(source)
                            val events = source.c()
                            val task =
                                CoroutineTask(service, null, 5)
                            CollectionsUtil.launchIn(
                                FlowTransform2(events, task, 2),
                                service.a as CoroutineScope
                            )
                        }
                    } else if (state !is com.moloco.sdk.internal.ilrd.t) {
                        Branches.unreachable()
                        return null
                    }
                }
                UnitValue.INSTANCE
            }
            10 -> {
                ResultKt.throwOnFailure(result)
                (captured as com.moloco.sdk.internal.services.init.g).a.edit().clear().commit()
                UnitValue.INSTANCE
            }
            11 -> {
                ResultKt.throwOnFailure(result)
                val ad =
                    captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m0
                val creativeType: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.p =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0.a(ad.c.a)
                // The resolved type is stored on ad.g_2 and also returned, so invoke passes it
                // back to its caller.
                ad.g_2 = creativeType
                MolocoLogger.debug(
                    "AggregatedFullscreenAd",
                    "Native ad resolved creativeType: $creativeType"
                )
                creativeType
            }
            else -> {
                // Id 12 only rethrows a failed result and returns Unit, and the captured r0 object
                // is never used.
                ResultKt.throwOnFailure(result)
                UnitValue.INSTANCE
            }
        }
    }
}
