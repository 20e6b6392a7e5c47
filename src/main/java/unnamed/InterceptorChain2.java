/*
 * Runs a list of suspending interceptors over a shared value, one after another, and lets any of
 * them suspend. index marks the next interceptor, and continuations is a stack, topped by depth,
 * of callers waiting for the chain. start or resume pushes the caller and calls proceed. If every
 * interceptor returns without suspending, resume pops the caller and returns the value itself.
 * Otherwise it returns the suspension marker, and resumeLast later hands the final value or
 * failure to the waiting caller.
 */
package unnamed;

import java.util.List;

public final class InterceptorChain2 extends Chain {
    
    /**
     * Index of the next interceptor to run; it equals the list size once all of them have run.
     */
    public int index;
    /**
     * Top of the continuation stack, -1 while no caller waits; the array has one slot per
     * interceptor.
     */
    public int depth;
    public final List interceptors;
    public Object value;
    public final Resumable[] continuations;
    public final ChainContinuation continuation;

    public InterceptorChain2(Object value, Object context, List interceptors) {
        super(context);
        value.getClass();
        context.getClass();
        interceptors.getClass();
        this.interceptors = interceptors;
        this.continuation = new ChainContinuation(this);
        this.value = value;
        this.continuations = new Resumable[this.interceptors.size()];
        this.depth = -1;
    }

    @Override
    public final Object start(Object value, SuspendFrame dispatchCont) {
        this.index = 0;
        Object result;
        if (this.interceptors.size() == 0) {
            result = value;
        } else {
            value.getClass();
            this.value = value;
            // A non-negative depth means a run is already in progress, so the new start is
            // rejected.
            if (this.depth < 0) {
                result = this.resume(dispatchCont);
            } else {
                CronetLog.fail("Already started");
                result = null;
            }
        }
        return result;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object resume(Resumable context) {
        int m = this.index;
        int n = this.interceptors.size();
        SuspendMarker coroutineSuspended = SuspendMarker.COROUTINE_SUSPENDED;
        Object result;
        // Example: with two interceptors that both return at once, resume pushes the caller at
        // depth 0. proceed runs both and returns true, and the caller is popped back to -1 before
        // the value is returned.
        if (m == n) {
            result = this.value;
        } else {
            Resumable intercept = CollectionsUtil.intercepted(context);
            int index = ++this.depth;
            Resumable[] conts = this.continuations;
            conts[index] = intercept;
            if (this.proceed(true)) {
                int depth = this.depth;
                if (depth < 0) {
                    CronetLog.fail("No more continuations to resume");
                    return null;
                }
                this.depth = depth - 1;
                conts[depth] = null;
                result = this.value;
            } else {
                result = coroutineSuspended;
            }
        }

        if (result == coroutineSuspended) {
            context.getClass();
        }
        return result;
    }

    @Override
    public final Object resumeWithValue(Resumable continuation, Object value) {
        value.getClass();
        this.value = value;
        return this.resume(continuation);
    }

    public final boolean proceed(boolean returnOnEnd) {
        int index;
        boolean result;
        while (true) {
            index = this.index;
            List interceptors = this.interceptors;
            if (index == interceptors.size()) {
                // At the end, a synchronous caller gets true and pops its own continuation;
                // otherwise the value is delivered to the most recently pushed caller.
                if (!returnOnEnd) {
                    this.resumeLast(this.value);
                    result = false;
                } else {
                    result = true;
                }
                break;
            }

            // The index moves forward before the call, so a nested resume from inside the
            // interceptor continues with the next interceptor instead of repeating this one.
            this.index = index + 1;
            SuspendFunction3 interceptor = (SuspendFunction3) interceptors.get(index);

            Object value; ChainContinuation continuation;
            try {
                Object interceptorResult;
                 // invoke interceptor
                value = this.value;
                continuation = this.continuation;

                interceptor.getClass();
                value.getClass();
                continuation.getClass();
                DebugLog.checkArity(3, interceptor);
                interceptorResult = interceptor.invoke(this, value, continuation);
                SuspendMarker coroutineSuspended = SuspendMarker.COROUTINE_SUSPENDED;
                if (interceptorResult == coroutineSuspended) {
                    result = false;
                    break;
                }
            } catch (Throwable e) {
                // A throwing interceptor ends the run: the failure goes to the top waiting caller
                // and no later interceptor runs.
                resumeLast(new ResultFailure(e));
                result = false;
                break;
            }
        }
        return result;
    }

    public final void resumeLast(Object result) {
        int m = this.depth;
        if (m >= 0) {
            Resumable[] pending = this.continuations;
            Resumable continuation = pending[m];
            continuation.getClass();
            // The entry is popped before resuming, so the stack is already consistent if the
            // resumed code re-enters the chain.
            pending[this.depth--] = null;
            if (!(result instanceof ResultFailure)) {
                continuation.resumeWith(result);
            } else {
                Throwable throwable = Results.exceptionOrNull(result);
                throwable.getClass();

                try {
                    throwable.getCause();
                } catch (Throwable e) {
                }

                continuation.resumeWith(new ResultFailure((Throwable) (throwable)));
            }
        } else {
            CronetLog.fail("No more continuations to resume");
            return;
        }
    }

    @Override
    public final ExecutionContext getCoroutineContext() {
        return continuation.getContext();
    }
}
