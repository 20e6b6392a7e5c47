/*
 * Wraps one delay as a two-argument suspend lambda: invoke builds a fresh instance holding the
 * delay length, then invokeSuspend runs a two-state machine keyed by label.
 */
package unnamed

class DelayContinuation(arity: Int, completion: Continuation2<Any?>) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    var delayMillis: Long = 0

    override fun create(
        value: Any?,
        completion: Continuation2<Any?>,
    ): Continuation2<Any?> {
        val continuation = DelayContinuation(2, completion)
        // Any Number is accepted and truncated toward zero, so 1.9 becomes a delay of 1 ms.
        continuation.delayMillis = (value as Number).toLong()
        return continuation
    }

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        val delayMillis = (value as Number).toLong()
        val continuation = completion as Continuation2<Any?>
        return (create(delayMillis, continuation) as DelayContinuation).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                // Any label other than 0 or 1 is rejected here.
                ExceptionUtil.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            val delayMillis = this.delayMillis
            // Label is set to 1 before the call so that, if delay suspends and later resumes this
            // object, invokeSuspend takes the resume branch rather than delaying again.
            this.label = 1
            val outcome = DelayKt.delay(delayMillis, this)
            val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return UnitValue.INSTANCE
    }
}
