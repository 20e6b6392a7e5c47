/*
 * Abstract Runnable base holding a mutable timestamp and blocking flag, both set by the
 * constructor.
 */
package unnamed;

public abstract class DelayedRunnable implements Runnable {
   public long timestamp;
   public boolean blocking;

   public DelayedRunnable(long timestamp, boolean blocking) {
      this.timestamp = timestamp;
      this.blocking = blocking;
   }
}
