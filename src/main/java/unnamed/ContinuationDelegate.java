/*
 * Wraps a continuation under a separate coroutine context. Resumption goes straight to the wrapped
 * continuation, while getContext reports the context passed in. Stack-frame queries expose the
 * wrapped continuation as the caller frame where it supports that.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class ContinuationDelegate implements Continuation, CoroutineStackFrame {
    public final Continuation delegate;
    public final CoroutineContext context;

    public ContinuationDelegate(Continuation continuation2, CoroutineContext coroutineContext) {
        this.delegate = continuation2;
        this.context = coroutineContext;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        // The caller frame is the delegate only when it is itself a CoroutineStackFrame, and null
        // otherwise.
        return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame) delegate : null;
    }

    /**
     * Reports no source position of its own; only the caller frame links this wrapper into a
     * coroutine stack.
     */
    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object obj) {
        delegate.resumeWith(obj);
    }
}
