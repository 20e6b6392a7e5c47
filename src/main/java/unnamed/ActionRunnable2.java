/*
 * Runnable that defers one of three static calls on a held com.applovin.impl.f1 instance, and the
 * kind code given at construction picks which call.
 */
package unnamed;

public final class ActionRunnable2 implements Runnable {
    public final int kind;
    public final com.applovin.impl.f1 target;

    public ActionRunnable2(com.applovin.impl.f1 instance, int type) {
        this.kind = type;
        this.target = instance;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 each select their own call; any other value, including a negative one,
        // falls to the default branch.
        switch (this.kind) {
            case 0:
                com.applovin.impl.f1.i(this.target);
                break;
            case 1:
                com.applovin.impl.f1.d(this.target);
                break;
            default:
                com.applovin.impl.f1.e(this.target);
                break;
        }
    }
}
