package unnamed;

public interface CoroutineContext2 {

    public abstract Object fold(Object initial, Function2Suspend operation);

    public abstract ContextElement get(ContextKey key);

    /**
     * minusKey returns a context without the element for that key. plus combines two contexts.
     */
    public abstract CoroutineContext2 minusKey(ContextKey key);

    public abstract CoroutineContext2 plus(CoroutineContext2 context);

}
