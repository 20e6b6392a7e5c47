/*
 * Runnable that, when run, passes the stored owner and message to a static method of y1: m for
 * mode 0, and c for any other mode.
 */
package unnamed;

public final class DeferredCallRunnable implements Runnable {
    public final int mode;
    public final String message;
    public final com.applovin.impl.y1 owner;

    public DeferredCallRunnable(com.applovin.impl.y1 owner, String message, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                com.applovin.impl.y1.c(owner, message);
                break;
            case 0:
                com.applovin.impl.y1.m(owner, message);
                break;
        }
    }
}
