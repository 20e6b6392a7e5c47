/*
 * Runnable that passes a native ad and its ad info to one of two static LevelPlayNativeAd methods:
 * d for id 0 and f for any other id. Either call can then be handed to anything that runs a
 * Runnable.
 */
package unnamed;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable implements Runnable {
    public final int id;
    public final LevelPlayNativeAd nativeAd;
    public final AdInfo adInfo;

    public NativeAdRunnable(LevelPlayNativeAd nativeAd, AdInfo adInfo, int i) {
        this.id = i;
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                LevelPlayNativeAd.d(this.nativeAd, this.adInfo);
                return;
            default:
                LevelPlayNativeAd.f(this.nativeAd, this.adInfo);
                return;
        }
    }
}
