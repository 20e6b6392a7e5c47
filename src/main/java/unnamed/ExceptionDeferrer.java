/*
 * Holds back the first exception passed in for 100 ms of elapsed realtime. It rethrows that
 * exception unchecked on the first later call at or after the deadline, with that call's exception
 * attached as suppressed.
 */
package unnamed;

import android.os.SystemClock;

public final class ExceptionDeferrer {
    public Exception pendingException;
    public long deadline;

    public ExceptionDeferrer() {
        super();
    }

    public final void deferException(Exception exception) {
        long elapsedTime = SystemClock.elapsedRealtime();

        // Only the first exception opens the window, and exceptions arriving inside it are not
        // kept. E.g. a first call at 1000 ms sets the deadline to 1100; a call at 1050 returns
        // quietly and a call at 1100 throws.
        if (pendingException == null) {
            pendingException = exception;
            deadline = elapsedTime + 100;
        }

        if (elapsedTime >= deadline) {
            Exception exceptionToThrow = pendingException;
            if (exceptionToThrow != exception) {
                exceptionToThrow.addSuppressed(exception);
            }
            // Clearing before the throw lets the next call open a fresh window.
            pendingException = null;
            throw ExceptionDeferrer.<RuntimeException>sneakyThrow(exceptionToThrow);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
