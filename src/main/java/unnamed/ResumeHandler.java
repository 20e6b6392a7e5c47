/*
 * Completion handler whose action depends on kind: kind 0 disposes the target, kind 1 forwards the
 * cause to the target, and any other kind resumes an awaiting continuation with the job's final
 * state. isOnCancelling reports false for every kind.
 */
package unnamed;

public final class ResumeHandler extends CancellableBase {
    public final int kind;
    public final Object target;

    public ResumeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean isOnCancelling() {
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void invoke(Throwable cause) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 0 ignores the cause and only disposes the target.
            case 0:
                ((DisposableResource) target).dispose();
                return;
            case 1:
                ((ErrorSourceBase) target).invoke(cause);
                return;
            default:
                // Reads the job's current state through its atomic updater. A FailedResult resumes
                // the continuation with a failure wrapping its cause. Any other state is unboxed
                // and passed as the normal result.
                CancellableJob job = getJob();
                Object state = CancellableJob.stateUpdater.get(job);
                boolean failed = state instanceof FailedResult;
                Resumable continuation = (AwaitingContinuation) target;
                if (failed) {
                    continuation.resumeWith(ResultFactory.failure(((FailedResult) state).cause));
                    return;
                } else {
                    continuation.resumeWith(JobStates.unboxState(state));
                    return;
                }
        }
    }
}
