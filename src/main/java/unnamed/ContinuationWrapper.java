package unnamed;

/**
 * Keeps the channel and label of owner.collect across suspensions.
 */
public final class ContinuationWrapper extends kr {
    public final CoroutineOwner owner;
    public int label;
    public Object result;
    public SessionEventSink channel;

    public ContinuationWrapper(CoroutineOwner owner, kr continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Holds the resumed value for collect to pick up.
        this.result = result;
        // the sign bit tells the suspend function that it is being resumed
        this.label |= 0x80000000;
        return owner.collect(null, this);
    }
}
