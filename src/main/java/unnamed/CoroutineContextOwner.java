package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Exposes the CoroutineContext that implementors supply to callers.
 */
public interface CoroutineContextOwner {
   CoroutineContext getCoroutineContext();
}
