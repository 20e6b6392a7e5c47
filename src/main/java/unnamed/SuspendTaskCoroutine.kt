/*
 * Runs one of five coroutine bodies, chosen by variant, as a two-argument suspend lambda. Callers
 * go through invoke, which builds a fresh instance with create or the constructor and starts it
 * with invokeSuspend; a later resume re-enters invokeSuspend on that same instance. Variant 0 only
 * tests its int argument. Variants 1 to 4 each make one suspending call (an emit, a firstMatching
 * wait on a connectivity flow, a flow collection, or draining pending analytics events) and use
 * label as a two-state resume marker.
 */
package unnamed

import com.solvivo.paymentlinks.config.ConfigManager
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity

class SuspendTaskCoroutine(
    arity: Int,
    continuation: Continuation<Any?>?,
    // Selects which of the five lambda bodies this instance runs.
    val variant: Int
) : SuspendLambda(arity, continuation), Function2<Any?, Any?, Any?> {

    // Holds the int argument in variant 0 and the resume label in all other variants.
    var label: Int = 0

    /**
     * Always builds a new instance with arity 2, so each invocation gets its own label. Only
     * variant 0 reads obj and stores its int value in label; variants 1 to 4 ignore obj.
     */
    override fun create(obj: Any?, continuation: Continuation<Any?>?): Continuation<Any?> {
        when (this.variant) {
            0 -> {
                val suspendTaskCoroutine = SuspendTaskCoroutine(2, continuation, 0)
                suspendTaskCoroutine.label = (obj as Number).toInt()
                return suspendTaskCoroutine
            }
            1 -> return SuspendTaskCoroutine(2, continuation, 1)
            2 -> return SuspendTaskCoroutine(2, continuation, 2)
            3 -> return SuspendTaskCoroutine(2, continuation, 3)
            else -> return SuspendTaskCoroutine(2, continuation, 4)
        }
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.variant) {
            0 -> {
                val intValue = (obj as Number).toInt()
                // obj passes through create, so the new instance's label already holds the int
                // when its body runs.
                return (create(intValue, obj2 as Continuation<Any?>?) as SuspendTaskCoroutine).invokeSuspend(Unit.INSTANCE)
            }
            1 -> return (create(obj as CoroutineContextOwner, obj2 as Continuation<Any?>?) as SuspendTaskCoroutine).invokeSuspend(Unit.INSTANCE)
            // Variants 2 to 4 call the constructor directly, which gives the same instance create
            // would, since create ignores obj for them.
            2 -> return SuspendTaskCoroutine(2, obj2 as Continuation<Any?>?, 2).invokeSuspend(Unit.INSTANCE)
            3 -> return SuspendTaskCoroutine(2, obj2 as Continuation<Any?>?, 3).invokeSuspend(Unit.INSTANCE)
            else -> return SuspendTaskCoroutine(2, obj2 as Continuation<Any?>?, 4).invokeSuspend(Unit.INSTANCE)
        }
    }

    /**
     * Returns COROUTINE_SUSPENDED when a suspending call parks; otherwise it returns the body's
     * result, which is Unit for variants 1, 3 and 4.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
        when (this.variant) {
            0 -> {
                ResultKt.throwOnFailure(result)
                // For example, an argument of 3 gives true, while 0 or -2 gives false.
                return this.label > 0
            }
            1 -> {
                val currentLabel = this.label
                if (currentLabel == 0) {
                    ResultKt.throwOnFailure(result)
                    val eventFlow = VastActivity.e
                    val adEvent = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c(
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.b.FULLSCREEN_AD_COMPOSE_VIEW_NOT_AVAILABLE
                    )
                    // label has to become 1 before the suspending call, so that a later resume
                    // takes the else branch instead of running the emit again.
                    this.label = 1
                    if (eventFlow.emit(adEvent, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                } else {
                    // Only labels 0 and 1 are valid here; any other value means the coroutine was
                    // resumed without having been started.
                    if (currentLabel != 1) {
                        ErrorUtil.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                }
            }
            2 -> {
                val currentLabel = this.label
                var value: Any? = result
                if (currentLabel == 0) {
                    ResultKt.throwOnFailure(result)
                    val connectivityFlow = ConfigManager.d().c as ConnectivityFlow
                    Logger2.logDefault(Logger2.INSTANCE, null, "DefaultHttpExecutor.executeWithRetryPolling", "Observing internet state: " + connectivityFlow + ".", null, null, 25)
                    // References equals bound to the boxed Integer 1, which firstMatching then
                    // uses as its match test.
                    val adaptedFunctionReference = AdaptedFunctionReference(2, Integer(1), Integer.TYPE, "equals", "equals(Ljava/lang/Object;)Z", 4)
                    this.label = 1
                    value = CollectionsUtil.firstMatching(connectivityFlow, adaptedFunctionReference, this)
                    if (value === coroutineSuspended) {
                        return coroutineSuspended
                    }
                } else {
                    if (currentLabel != 1) {
                        ErrorUtil.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                }
                return value
            }
            3 -> {
                val currentLabel = this.label
                if (currentLabel == 0) {
                    ResultKt.throwOnFailure(result)
                    val connectivityFlow2 = ConfigManager.d().c as ConnectivityFlow
                    val flowTransform = FlowTransform(connectivityFlow2, 2)
                    val suspendLambdaBody = SuspendLambdaBody(2, null)
                    this.label = 1
                    // Passes the transformed flow and a fresh SuspendLambdaBody to collectWith. On
                    // resume, only the failure check runs before the body returns Unit.
                    if (CollectionsUtil.collectWith(flowTransform, suspendLambdaBody, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                } else {
                    if (currentLabel != 1) {
                        ErrorUtil.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                }
            }
            else -> {
                val currentLabel = this.label
                if (currentLabel == 0) {
                    ResultKt.throwOnFailure(result)
                    val analyticHandler = AnalyticHandler.instance
                    this.label = 1
                    // Suspends until drainPendingEvents completes. Its return value is only
                    // compared against COROUTINE_SUSPENDED, and the body then returns Unit.
                    if (analyticHandler.drainPendingEvents(this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                } else {
                    if (currentLabel != 1) {
                        ErrorUtil.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                }
            }
        }
        return Unit.INSTANCE
    }
}
