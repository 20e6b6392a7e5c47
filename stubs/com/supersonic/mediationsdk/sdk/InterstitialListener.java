// Stand-in for the Supersonic mediation SDK (not served): what it reports about interstitials.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface InterstitialListener {
    void onInterstitialInitSuccess();

    void onInterstitialInitFailed(SupersonicError error);

    void onInterstitialReady();

    void onInterstitialLoadFailed(SupersonicError error);

    void onInterstitialOpen();

    void onInterstitialClose();

    void onInterstitialShowSuccess();

    void onInterstitialShowFailed(SupersonicError error);

    void onInterstitialClick();
}
