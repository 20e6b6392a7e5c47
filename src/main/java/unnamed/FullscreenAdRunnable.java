/*
 * Runnable that, when run, calls one of two static MaxFullscreenAdImpl methods with the stored ad
 * and callback, so that call can go to anything that accepts a Runnable.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class FullscreenAdRunnable implements Runnable {
   public final int kind;
   public final MaxFullscreenAdImpl ad;
   public final com.applovin.impl.g3 callback;

   public FullscreenAdRunnable(MaxFullscreenAdImpl instance, com.applovin.impl.g3 callback, int type) {
       super();
      this.kind = type;
      this.ad = instance;
      this.callback = callback;
   }

   @Override
   public void run() {
      int kind = this.kind;
      com.applovin.impl.g3 callback = this.callback;
      MaxFullscreenAdImpl ad = this.ad;
      // Kind 0 goes to d; any other value goes to n.
      switch(kind) {
         case 0:
             MaxFullscreenAdImpl.d(ad, callback);
            break;
         default:
             MaxFullscreenAdImpl.n(ad, callback);
      }

   }
}
