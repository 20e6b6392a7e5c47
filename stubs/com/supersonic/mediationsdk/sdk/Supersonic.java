// Stand-in for the Supersonic mediation SDK (not served): the mediation agent. It logs the user settings it is
// given and fills no ad: an initialized ad type reports its init success, then no availability, and
// each load or show reports "no ads to show" to its listener. A call for an ad type that was not
// initialized reports nothing. With no server configuration there are no placements and no capping.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * Each init call sets a flag and calls its listener directly, so that ad type's listener must be
 * set before its init. The flag is never cleared, so every later show, load or credits call for
 * that type reports code 509 with a message naming the type. The query methods return fixed
 * answers, and getAdvertiserId returns an empty string. setDynamicUserId returns false for a null
 * or empty id and logs and accepts any other.
 */
public class Supersonic {
    private static final String TAG = "Supersonic";
    private static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private RewardedVideoListener rewardedVideoListener;
    private InterstitialListener interstitialListener;
    private OfferwallListener offerwallListener;
    private boolean rewardedVideoInitialized;
    private boolean interstitialInitialized;
    private boolean offerwallInitialized;

    Supersonic() {
    }

    private static SupersonicError noAds(String adType) {
        return new SupersonicError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show: " + adType);
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        rewardedVideoInitialized = true;
        rewardedVideoListener.onRewardedVideoInitSuccess();
        rewardedVideoListener.onVideoAvailabilityChanged(false);
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        interstitialInitialized = true;
        interstitialListener.onInterstitialInitSuccess();
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        offerwallInitialized = true;
        offerwallListener.onOfferwallInitSuccess();
    }

    public boolean isRewardedVideoAvailable() {
        return false;
    }

    public boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public Placement getRewardedVideoPlacementInfo(String placementName) {
        return null;
    }

    public void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public void showRewardedVideo(String placementName) {
        if (rewardedVideoInitialized) {
            rewardedVideoListener.onRewardedVideoShowFail(noAds("rewarded video"));
        }
    }

    public void loadInterstitial() {
        if (interstitialInitialized) {
            interstitialListener.onInterstitialLoadFailed(noAds("interstitial"));
        }
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public void showInterstitial() {
        showInterstitial(null);
    }

    public void showInterstitial(String placementName) {
        if (interstitialInitialized) {
            interstitialListener.onInterstitialShowFailed(noAds("interstitial"));
        }
    }

    public boolean isOfferwallAvailable() {
        return false;
    }

    public void showOfferwall() {
        if (offerwallInitialized) {
            offerwallListener.onOfferwallShowFail(noAds("offerwall"));
        }
    }

    public void getOfferwallCredits() {
        if (offerwallInitialized) {
            offerwallListener.onGetOfferwallCreditsFail(noAds("offerwall"));
        }
    }

    public String getAdvertiserId(Context context) {
        // No advertising-id service on this device.
        return "";
    }

    public boolean setDynamicUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        Log.i(TAG, "dynamic user id " + userId);
        return true;
    }

    public void setAge(int age) {
        Log.i(TAG, "age " + age);
    }

    public void setGender(String gender) {
        Log.i(TAG, "gender " + gender);
    }

    public void setMediationSegment(String segment) {
        Log.i(TAG, "segment " + segment);
    }

    public void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "track network state " + track);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "resume");
    }
}
