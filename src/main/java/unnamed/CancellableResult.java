package unnamed;

/**
 * A result that can say whether it is cancelled or still active, and hand back itself.
 */
public interface CancellableResult {
    boolean isCancelled();

    boolean isActive();

    CancellableResult self();
}
