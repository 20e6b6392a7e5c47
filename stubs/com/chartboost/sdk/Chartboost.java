// Stand-in for the Chartboost ad SDK (not served): an ad service that fills no ad. Once started, a
// request that the delegate allows ends in its load-failure callback with NO_AD_FOUND.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static ChartboostDelegate delegate;
    private static boolean started;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setShouldDisplayLoadingViewForMoreApps(boolean shouldDisplay) {
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean shouldRequest) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        started = false;
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    /**
     * An allowed request fails inside this call with NO_AD_FOUND, before it returns; the
     * Chartboost SDK loads ads over the network.
     */
    public static void cacheInterstitial(String location) {
        if (started && delegate != null && delegate.shouldRequestInterstitial(location)) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    /**
     * Showing only repeats the cache request, so nothing is ever displayed, unlike the SDK.
     */
    public static void showInterstitial(String location) {
        cacheInterstitial(location);
    }

    public static void cacheMoreApps(String location) {
        if (started && delegate != null && delegate.shouldRequestMoreApps(location)) {
            delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showMoreApps(String location) {
        cacheMoreApps(location);
    }
}
