/*
 * Resumes a suspended emit call on the collector: the resumed value is kept in result, and setting
 * the top bit of label tells emit that it is being re-entered with this continuation rather than
 * called anew.
 */
package unnamed;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EmittingCollector flow;

    public EmitContinuation(EmittingCollector collector, Continuation2 continuation) {
        super(continuation);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
