/*
 * Forwards each accepted value, cast to com.facebook.m0, to whatever ResultCallback the shared
 * holder has at that moment, and drops the value if none is set.
 */
package unnamed;

import java.util.function.Consumer;

/** Converts consumer to callback. */
public final class CallbackConsumer
  implements Consumer {
  
  public final CallbackHolder ref;
  
  public CallbackConsumer(final CallbackHolder ref) {
    this.ref = ref;
  }
  
  @Override
  public void accept(final Object obj) {
    final com.facebook.m0 response = (com.facebook.m0) obj;
    final ResultCallback cb = (ResultCallback) ref.callback;
    if (cb != null) {
      cb.onResult(response);
    }
  }
  
}
