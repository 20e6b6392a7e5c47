/*
 * Continuation for a suspending cf0.b call: on resume it stores the result, sets the sign bit of
 * label, and calls the owner's b again with itself.
 */
package unnamed;

public final class OwnerContinuation extends kr {
    public Object result;
    public int label;
    public final cf0 this$0;

    public OwnerContinuation(cf0 owner, kr continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.b(null, this);
    }
}
