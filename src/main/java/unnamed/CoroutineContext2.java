/*
 * Coroutine-context style contract: lookups and element types come from Kotlin's CoroutineContext,
 * while removing a key and combining contexts return this interface.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public interface CoroutineContext2 {

    public abstract Object fold(Object initial, Function2 operation);

    public abstract CoroutineContext.Element get(CoroutineContext.Key key);

    public abstract CoroutineContext2 minusKey(CoroutineContext.Key key);

    public abstract CoroutineContext2 plus(CoroutineContext2 context);

}
