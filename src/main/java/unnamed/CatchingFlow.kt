/*
 * Collects the upstream flow into the given collector and then runs the action exactly once on
 * each path that reaches it. If upstream collection threw, the action gets that Throwable and the
 * error is rethrown afterwards. If collection finished normally, the action gets a null error and
 * a SafeEmitCollector that wraps the downstream collector. The method is a resumable state machine
 * over state.label: 0 starts, 1 resumes after upstream collection, 2 resumes after the action on
 * the failure path and 3 resumes after the action on the success path. state.saved and
 * state.collector carry the flow, the downstream collector, the error or the safe collector across
 * each suspension.
 */
package unnamed

class CatchingFlow(
    @JvmField val upstream: Flow,
    @JvmField val action: ThreeArgFunction,
) : Flow {
    override fun collect(collector: FlowCollector, continuation: CoroutineContinuation): Any? {
        var flow = this
        var downstream: FlowCollector? = collector
        val state: CompletionContinuation
        // A CompletionContinuation whose label has the sign bit set is reused with that bit
        // cleared, so its saved label drives the branch below. Any other continuation is wrapped
        // in a new CompletionContinuation that starts at label 0.
        if (continuation is CompletionContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            state = continuation
        } else {
            state = CompletionContinuation(this, continuation)
        }
        val result = state.result
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        var failure: Throwable? = null
        when (state.label) {
            0 -> {
                // This check sits outside the try, so a failed initial result propagates without
                // running the action.
                ResultChecks.throwOnFailure(result)
                try {
                    val upstream = this.upstream
                    // Both values are stored before upstream collection, because a suspension
                    // returns here with label 1 and only these fields survive it.
                    state.saved = this
                    state.collector = downstream
                    state.label = 1
                    if (upstream.collect(downstream, state) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    failure = e
                }
            }
            1 -> {
                downstream = state.collector
                flow = state.saved as CatchingFlow
                try {
                    // A failed upstream result arriving on resume is caught and sent to the
                    // failure path, exactly as a synchronous throw would be.
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    failure = e
                }
            }
            2 -> {
                val error = state.saved as Throwable
                // If the action itself failed, its exception propagates here and the saved
                // upstream error is never thrown.
                ResultChecks.throwOnFailure(result)
                throw error
            }
            3 -> {
                val safeCollector = state.saved as SafeEmitCollector
                try {
                    ResultChecks.throwOnFailure(result)
                } catch (e: Throwable) {
                    // The safe collector is released whether the resumed action failed or
                    // succeeded.
                    safeCollector.releaseIntercepted()
                    throw e
                }
                safeCollector.releaseIntercepted()
                return UnitValue.INSTANCE
            }
            else -> {
                // Any label other than 0 to 3 means the state machine was resumed before it was
                // started.
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (failure != null) {
            // The upstream failed: run the action with the error, then rethrow it.
            val relay = ErrorBase(failure)
            val action = flow.action
            state.saved = failure
            state.collector = null
            state.label = 2
            if (FlowCompletion.invokeSafely(relay, action, failure, state) !== suspended) {
                throw failure
            }
            return suspended
        }
        val safeCollector = SafeEmitCollector(downstream, state.context)
        val invoked: Any?
        try {
            val action = flow.action
            state.saved = safeCollector
            state.collector = null
            state.label = 3
            // A null second argument is what tells the action that the upstream completed without
            // error.
            invoked = action.invoke(safeCollector, null, state)
        } catch (e: Throwable) {
            // A synchronous throw from the action still releases the safe collector before it
            // propagates.
            safeCollector.releaseIntercepted()
            throw e
        }
        if (invoked === suspended) {
            return suspended
        }
        safeCollector.releaseIntercepted()
        return UnitValue.INSTANCE
    }
}
