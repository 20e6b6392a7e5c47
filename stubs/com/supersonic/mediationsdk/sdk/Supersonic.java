// Stand-in for the Supersonic mediation SDK (not served): the mediation agent. It keeps the user settings it is
// given and fills no ad: an initialized ad type reports its init success, then no availability, and
// each load or show reports "no ads to show" to its listener. A call for an ad type that was not
// initialized reports nothing. With no server configuration there are no placements and no capping.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Context;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
    private RewardedVideoListener rewardedVideoListener;
    private InterstitialListener interstitialListener;
    private OfferwallListener offerwallListener;
    private boolean rewardedVideoInitialized;
    private boolean interstitialInitialized;
    private boolean offerwallInitialized;

    private String dynamicUserId;
    private int age;
    private String gender;
    private String mediationSegment;
    private boolean trackNetworkState;
    private boolean paused;

    Supersonic() {
    }

    private static SupersonicError noAds(String adType) {
        return new SupersonicError(SupersonicError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show: " + adType);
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

    public synchronized boolean setDynamicUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        dynamicUserId = userId;
        return true;
    }

    public synchronized void setAge(int age) {
        this.age = age;
    }

    public synchronized void setGender(String gender) {
        this.gender = gender;
    }

    public synchronized void setMediationSegment(String segment) {
        mediationSegment = segment;
    }

    public synchronized void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public synchronized void onPause(Activity activity) {
        paused = true;
    }

    public synchronized void onResume(Activity activity) {
        paused = false;
    }

    public synchronized String getDynamicUserId() {
        return dynamicUserId;
    }

    public synchronized int getAge() {
        return age;
    }

    public synchronized String getGender() {
        return gender;
    }

    public synchronized String getMediationSegment() {
        return mediationSegment;
    }

    public synchronized boolean isTrackingNetworkState() {
        return trackNetworkState;
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
