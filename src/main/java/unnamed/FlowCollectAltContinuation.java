/*
 * Continuation object for a suspended call to ImageOptions.process. On resume it stores the result
 * and calls process again with null and itself, leaving savedValue and savedFlow for process to
 * read and write.
 */
package unnamed;

public final class FlowCollectAltContinuation extends SuspendBlock {
    public final ImageOptions upstream;
    public ImageLoaderEngine savedValue;
    public ImageOptions savedFlow;
    public Object result;
    public int labelBits;

    public FlowCollectAltContinuation(ImageOptions upstream, SuspendBlock continuation) {
        super(continuation);
        this.upstream = upstream;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Marks the call as resumed before re-entering the suspended method
        this.labelBits |= Integer.MIN_VALUE;
        return upstream.process(null, this);
    }
}
