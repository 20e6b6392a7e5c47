/*
 * Holds the state of a suspended FlowMerge.collect call. On resume, invokeSuspend stores the
 * result, sets the sign bit of label without touching its lower bits, and calls collect again with
 * itself.
 */
package unnamed;

public final class CollectContinuation extends kr {
    public Object result;
    public int label;
    public CollectTarget owner;
    public final FlowMerge flow;

    public CollectContinuation(FlowMerge flowMerge, Continuation2 c) {
        super(c);
        this.flow = flowMerge;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
