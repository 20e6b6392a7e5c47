// Stand-in for the Chartboost ad SDK (not served): the callbacks an app overrides.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public boolean shouldRequestInterstitial(String location) { return true; }
    public boolean shouldDisplayInterstitial(String location) { return true; }
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {}
    public void didCloseInterstitial(String location) {}
    public void didDismissInterstitial(String location) {}
    public void didClickInterstitial(String location) {}
    public boolean shouldRequestMoreApps(String location) { return true; }
    public boolean shouldDisplayMoreApps(String location) { return true; }
    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {}
    public void didDismissMoreApps(String location) {}
    public void didCloseMoreApps(String location) {}
    public void didClickMoreApps(String location) {}
}
