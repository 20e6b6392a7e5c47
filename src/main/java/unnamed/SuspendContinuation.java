package unnamed;

/**
 * Keeps the locals of HashCodes.transfer alive across suspensions.
 */
public final class SuspendContinuation extends kr {
    public Object input;
    public long remaining;
    public Object result;
    public long offset;
    public FlowCollector3 collector;
    public int label;

    public SuspendContinuation(ir continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Holds the resumed value for transfer to pick up.
        this.result = result;
        // the sign bit tells the suspend function that it is being resumed
        this.label |= 0x80000000;
        return HashCodes.transfer(null, null, 0L, this);
    }
}
