/*
 * Result that always reports active and never cancelled, and whose self() returns this same
 * instance.
 */
package unnamed;

public final class SelfReturningResult extends AbstractResult implements CancellableResult {
    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final SelfReturningResult self() {
        return this;
    }
}
