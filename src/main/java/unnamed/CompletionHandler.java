/*
 * Completion callback whose behavior is picked by the constructor used: the one-argument form
 * cancels the owner's scope, and the two-argument form signals FAILED to the owner's tasks; either
 * acts only when completion carries a throwable.
 */
package unnamed;

public final class CompletionHandler implements ErrorSourceBase {

    public final int mode;
    public final ScopeOwner owner;

    public CompletionHandler(ScopeOwner owner, SuspendFlag flag) {
        // The flag argument is not stored; it only selects mode 1.
        this.mode = 1;
        this.owner = owner;
    }

    public CompletionHandler(ScopeOwner owner) {
        this.mode = 0;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p) {
        int mode = this.mode;
        ev1 unit = ev1.a;
        ScopeOwner owner = this.owner;
        Throwable throwable = (Throwable) p;
        switch (mode) {
            case 0: {
                if (throwable != null) {
                    ScopeFactory.cancel(owner.scope, null);
                }
                return unit;
            }
            default: {
                if (throwable != null) {
                    owner.tasks.signal(CompletionSignal.FAILED);
                }
                return unit;
            }
        }
    }
}
