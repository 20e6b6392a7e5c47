/*
 * A mode-1 cancellable handle around a resumable continuation; its cancellation cause is taken
 * from the linked job's current state.
 */
package unnamed;

public final class AwaitContinuation extends CancellableHandle {
    public final CancellableJob job;

    public AwaitContinuation(Resumable uCont, CancellableJob subContext) {
        super(1, uCont);
        this.job = subContext;
    }

    @Override
    public final Throwable getContinuationCancellationCause(CancellableJob context) {
        Throwable causeCancellationCause;
        Object awaitState = CancellableJob.STATE.get(this.job);
        // A completion cause wins. Otherwise a failed result supplies its exception, and only
        // after that is the given context's own cancellation cause used.
        if (!(awaitState instanceof CompletionInfo) || (causeCancellationCause = ((CompletionInfo) awaitState).cause()) == null) {
            return awaitState instanceof FailedResult ? ((FailedResult) awaitState).exception : context.cancellationCause();
        }
        return causeCancellationCause;
    }

    @Override
    public final String name() {
        return "AwaitContinuation";
    }
}
