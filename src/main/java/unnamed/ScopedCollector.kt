package unnamed

import kotlin.coroutines.coroutineContext

class ScopedCollector(
    @JvmField val flow: i80,
    @JvmField val block: suspend CollectorScope.() -> Unit,
) : i80 {
    /**
     * Runs [block] on a [CollectorScope] over [flow] in the current coroutine context
     * and releases that scope afterwards.
     */
    suspend fun runScoped() {
        val collectorScope = CollectorScope(flow, coroutineContext)
        try {
            block.invoke(collectorScope)
        } finally {
            // Released in finally, so the scope is freed even if block throws. That throw also
            // skips the nested run below.
            collectorScope.releaseIntercepted()
        }
        // If the upstream is itself a ScopedCollector, drive its nested scope chain.
        if (flow is ScopedCollector) {
            flow.runScoped()
        }
    }

    /**
     * Emits the given value to the underlying flow.
     *
     * @param value The value to emit.
     */
    override suspend fun emit(value: Any?) {
        flow.emit(value)
    }
}
