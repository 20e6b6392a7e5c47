/*
 * Continuation for resuming StartCollector.startCollecting: invokeSuspend stores the result, sets
 * label's sign bit to mark resumption, and re-enters startCollecting with itself.
 */
package unnamed;

public final class SuspendingCallback extends Continuation3 {
   public final StartCollector collector;
   public Object result;
   public int label;

   public SuspendingCallback(StartCollector collector, Continuation2 completion) {
      super(completion);
      this.collector = collector;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.collector.startCollecting(0, this);
   }
}
