package unnamed;

/**
 * Exposes the CoroutineContext2 that implementors supply to callers.
 */
public interface CoroutineContextOwner {
   CoroutineContext2 getCoroutineContext();
}
