/*
 * Runnable that passes its target to a static method of cb chosen by kind: 0 calls n, and any
 * other value calls f.
 */
package unnamed;

public final class CbRunnable implements Runnable {
    public final int kind;
    public final com.ironsource.cb target;

    public CbRunnable(com.ironsource.cb target, int index) {
        this.kind = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.ironsource.cb.n(this.target);
                break;
            default:
                com.ironsource.cb.f(this.target);
                break;
        }

    }
}
