/*
 * Gives each thread one event loop: the first call on a thread creates a ThreadBoundLoop for it
 * and stores it in a ThreadLocal, and later calls on that thread return the same loop.
 */
package unnamed;

public abstract class ThreadLocalHolder {
   public static final ThreadLocal threadLoops = new ThreadLocal();

   public static final ThreadEventLoop currentHolder() {
      ThreadLocal loops = threadLoops;
      ThreadEventLoop existing = (ThreadEventLoop)loops.get();
      ThreadEventLoop result;
      if(existing == null) {
         result = new ThreadBoundLoop(Thread.currentThread());
         loops.set(result);
      } else {
         result = existing;
      }

      return result;
   }
}
