package unnamed;

/**
 * Forwards every resume to delegate, but reports its own context instead of the delegate's.
 */
public final class ContinuationDelegate implements Continuation2, StackFrameLink {
    public final Continuation2 delegate;
    public final CoroutineContext2 context;

    public ContinuationDelegate(Continuation2 continuation2, CoroutineContext2 coroutineContext) {
        this.delegate = continuation2;
        this.context = coroutineContext;
    }

    @Override
    public StackFrameLink getCallerFrame() {
        // The caller frame is the delegate only when it is itself a StackFrameLink, and null
        // otherwise.
        return delegate instanceof StackFrameLink ? (StackFrameLink) delegate : null;
    }

    @Override
    public CoroutineContext2 getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object obj) {
        delegate.resumeWith(obj);
    }
}
