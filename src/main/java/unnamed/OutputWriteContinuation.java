/*
 * Holds an output stream, a result and a label for resuming work. invokeSuspend stores the result,
 * sets label's sign bit, and calls jl0.y again with this object.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class OutputWriteContinuation extends kr {
   public OutputStream output;
   public Object result;
   public int label;

   public OutputWriteContinuation(final ir continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(final Object result) throws IOException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return jl0.y(null, null, this);
   }
}
