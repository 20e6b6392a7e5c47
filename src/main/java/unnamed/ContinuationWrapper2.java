/*
 * Holds the resume state for SuspendOperation.run. invokeSuspend saves the result, sets label's
 * sign bit while keeping its lower bits, and then calls run again with 0 and this object.
 */
package unnamed;

public final class ContinuationWrapper2 extends kr {
    public int resultCount;
    public Object result;
    public int label;
    public final SuspendOperation owner;

    public ContinuationWrapper2(SuspendOperation channelIterator, kr wrappedContinuation) {
        super(wrappedContinuation);
        this.owner = channelIterator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(0, this);
    }
}
