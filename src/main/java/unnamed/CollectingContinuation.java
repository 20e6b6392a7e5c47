/*
 * Holds resume state for q80.collect. invokeSuspend saves the incoming value, flags label and
 * calls collect again with this object as its continuation.
 */
package unnamed;

public final class CollectingContinuation extends kr {
  public Object L$0;
  public i80 L$1;
  public int label;
  public Object result;
  public final q80 this$0;

  public CollectingContinuation(q80 flow, ir continuation) {
    super(continuation);
    this.this$0 = flow;
  }

  @Override
  public final Object invokeSuspend(Object state) {
    Object collected;
    this.result = state;
    // The OR sets only the sign bit and keeps the existing low bits of label.
    this.label |= Integer.MIN_VALUE;
    collected = this.this$0.collect(null, this);
    return collected;
  }
}
