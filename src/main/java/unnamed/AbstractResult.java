package unnamed;

/**
 * Base of SelfReturningResult; holds nothing of its own.
 */
public abstract class AbstractResult {
}
