/*
 * Carries a display listener and an ad so that a static x2 method can be called with them later.
 * The kind value, fixed at construction, chooses which method run calls.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class AdDisplayRunnable implements Runnable {
  public final int kind;
  public final AppLovinAdDisplayListener listener;
  public final AppLovinAd ad;

  public AdDisplayRunnable(AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAd appLovinAd, int i) {
    this.kind = i;
    this.listener = appLovinAdDisplayListener;
    this.ad = appLovinAd;
  }

  public final void run() {
    // Only 0 selects t. Every other value, negative ones included, selects u.
    switch (this.kind) {
      case 0:
        com.applovin.impl.x2.t(this.listener, this.ad);
        return;
      default:
        com.applovin.impl.x2.u(this.listener, this.ad);
        return;
    }
  }
}
