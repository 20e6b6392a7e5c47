/*
 * Runnable that passes a stored Throwable and A target to A.k when kind is 0 and to A.n for every
 * other kind, so the handler is fixed at construction.
 */
package unnamed;

import com.ironsource.A;

public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final Throwable error;
    public final A target;

    public ErrorRunnable(Throwable error, A target, int kind) {
        this.kind = kind;
        this.error = error;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                A.k(this.error, this.target);
                return;
            default:
                A.n(this.error, this.target);
                return;
        }
    }
}
