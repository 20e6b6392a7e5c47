/*
 * Holds a throwable with a handled flag stored as a volatile int, 1 for handled and 0 otherwise,
 * so handledUpdater can change it atomically. toString prints the simple class name with the
 * exception in brackets.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class FailedResult {
    public final Throwable exception;

    private volatile int _handled$volatile;
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(FailedResult.class, "_handled$volatile");

    public FailedResult(boolean handled, Throwable th) {
        this.exception = th;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + this.exception + ']';
    }
}
