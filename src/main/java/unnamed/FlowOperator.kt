/*
 * Implements several flow operators in one Flow class, with mode selecting which one. Modes 0, 1
 * and every value above 3 wrap the downstream collector in a SinkCollector with codes 0, 2 and 3.
 * Mode 2 uses a StartCollector with a fresh AbstractionUtils. Mode 3 collects through a
 * FirstValueCollector and ends quietly when that collector aborts the flow. A non-suspended result
 * is always reported as Unit. Mode 3 alone keeps state across suspension, storing its abort marker
 * in a FirstCollectContinuation.
 */
package unnamed

import kotlinx.coroutines.flow.internal.AbortFlowException

class FlowOperator(
    @JvmField val upstream: Flow,
    @JvmField val mode: Int,
) : Flow {
    override fun collect(collector: FlowCollector, continuation: CoroutineContinuation): Any? {
        val unit: Any? = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                val outcome = upstream.collect(SinkCollector(collector, 0), continuation)
                // Any completed result is replaced by Unit, while the suspension marker passes
                // through.
                return if (outcome === suspended) outcome else unit
            }
            1 -> {
                val outcome = upstream.collect(SinkCollector(collector, 2), continuation)
                return if (outcome === suspended) outcome else unit
            }
            2 -> {
                val found = AbstractionUtils()
                val outcome = upstream.collect(StartCollector(0, found, collector), continuation)
                return if (outcome === suspended) outcome else unit
            }
            3 -> {
                val cont: FirstCollectContinuation
                // A FirstCollectContinuation with the sign bit set is a resume and is reused with
                // the bit cleared. Otherwise a new one starts at label 0.
                if (continuation is FirstCollectContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                    continuation.label = continuation.label - Int.MIN_VALUE
                    cont = continuation
                } else {
                    cont = FirstCollectContinuation(this, continuation)
                }
                val result = cont.result
                val label = cont.label
                val marker: Any?
                val error: AbortFlowException
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    marker = cont.marker
                    try {
                        ResultChecks.throwOnFailure(result)
                        // The resumed collection finished without an abort, so it ends normally.
                        return unit
                    } catch (ex: AbortFlowException) {
                        error = ex
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // A new Any() gives each collection a marker object with its own identity, so
                    // its abort can be told apart from an abort owned by another collection.
                    marker = Any()
                    val found = AbstractionUtils()
                    try {
                        val sink = FirstValueCollector(found, collector, marker, 1)
                        // The marker is saved before collecting so that an abort caught after a
                        // resume can still be matched against it.
                        cont.marker = marker
                        cont.label = 1
                        return if (upstream.collect(sink, cont) === suspended) suspended else unit
                    } catch (ex: AbortFlowException) {
                        error = ex
                    }
                }
                // Only the abort raised by this collection ends it quietly.
                if (error.owner !== marker) {
                    // An abort owned by a different collection, for example an enclosing one,
                    // keeps propagating.
                    throw error
                }
                return unit
            }
            else -> {
                // Every mode not matched above lands here. For example, mode 7 wraps the collector
                // with code 3, the same as mode 4.
                val outcome = upstream.collect(SinkCollector(collector, 3), continuation)
                return if (outcome === suspended) outcome else unit
            }
        }
    }
}
