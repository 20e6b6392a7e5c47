/*
 * Continuation object for a suspended call to FlowMerge.collect. On resume it keeps the result and
 * calls collect again with null and itself, leaving savedFlow and savedContinuation for collect to
 * use.
 */
package unnamed;

public final class FlowCollectContinuation extends SuspendBlock {
    public final FlowMerge upstream;
    public FlowMerge savedFlow;
    public FlowSink savedContinuation;
    public Object result;
    public int labelBits;

    public FlowCollectContinuation(FlowMerge upstream, ResumeHandle completion) {
        super(completion);
        this.upstream = upstream;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Marks the call as resumed before re-entering the suspended method
        this.labelBits |= Integer.MIN_VALUE;
        return upstream.collect(null, this);
    }
}
