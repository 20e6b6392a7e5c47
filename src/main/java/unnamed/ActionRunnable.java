/*
 * Runs one of four static methods of class j0 on a stored owner, chosen by the id given at
 * construction.
 */
package unnamed;

public final class ActionRunnable implements Runnable {

    public final com.applovin.impl.j0 owner;
    public final int taskId;

    public ActionRunnable(com.applovin.impl.j0 owner, int id) {
        this.taskId = id;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Id 0 calls l, 1 calls j, 2 calls m, and every other value, negative ones included, calls
        // k.
        switch (this.taskId) {
            case 0:
                com.applovin.impl.j0.l(this.owner);
                return;
            case 1:
                com.applovin.impl.j0.j(this.owner);
                return;
            case 2:
                com.applovin.impl.j0.m(this.owner);
                return;
            default:
                com.applovin.impl.j0.k(this.owner);
                return;
        }
    }
}
