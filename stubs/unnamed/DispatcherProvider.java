// Stand-in for the Moloco ad SDK (not served): its coroutine-context provider. The ad screens' extra context is
// empty here, so their coroutines run on the main dispatcher alone.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class DispatcherProvider {
    public static final DispatcherProvider instance = new DispatcherProvider();

    public final CoroutineContext uiDispatcher = EmptyCoroutineContext.INSTANCE;
}
