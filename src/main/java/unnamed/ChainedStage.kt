package unnamed

import com.moloco.sdk.internal.ilrd.c

/**
 * A [Stage] that delegates every call to [delegate] and runs [callback]
 * after the delegate's [finish] has completed.
 */
class ChainedStage(val delegate: BaseStage, val callback: c) : Stage {
    override fun cancel(e: Throwable)  = delegate.cancel(e)
    override fun failure(): Throwable?  = delegate.failure()
    override suspend fun await(): Any? = delegate.await()
    override fun output(): StageOutput = delegate.output()
    override suspend fun finish() {
        delegate.finish()
        // Runs only if the delegate's finish returns normally; a throw skips the callback.
        callback()
    }
}
