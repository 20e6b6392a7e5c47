/*
 * A job that is awaited through awaitCompletion and can be failed by wrapping a throwable in a
 * FailedResult for makeCompleting.
 */
package unnamed;

public final class CompletableResult extends CancellableJob implements CompletableValue {
    @Override
    public final Object awaitInternal(Resumable continuation) {
        return awaitCompletion(continuation);
    }

    public final boolean completeExceptionally(Throwable e) {
        return makeCompleting(new FailedResult(false, e));
    }

    public CompletableResult(boolean active) {
        super(active);
    }
}
