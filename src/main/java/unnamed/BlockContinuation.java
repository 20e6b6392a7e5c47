/*
 * Runs a stored one-argument block as a coroutine step and passes itself as the continuation. The
 * label field records progress, so the first call starts the block and the resume after it returns
 * the result it was given.
 */
package unnamed;

public final class BlockContinuation extends RestrictedContinuationBase {
    public int label;
    public final SuspendBlock block;

    public BlockContinuation(SuspendBlock block) {
        super(ContinuationDefaults.completion);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The label goes from 0 to 1 to 2, and a third call lands in the default branch, which
        // reports an illegal state and returns null.
        switch (this.label) {
            case 0:
                this.label = 1;
                ResultChecks.checkResult(result);
                SingleArgFunction block = this.block;
                TypeChecks.checkArity(1, block);
                return block.invoke(this);
            case 1:
                this.label = 2;
                ResultChecks.checkResult(result);
                return result;
            default:
                CronetLog.illegalState("This coroutine had already completed");
                return null;
        }
    }
}
