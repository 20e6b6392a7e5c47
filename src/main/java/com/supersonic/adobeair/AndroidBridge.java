/*
 * Forwards the mediation SDK's rewarded video, interstitial and offerwall callbacks to the AIR
 * runtime, each as a status event on one shared context. The runtime calls initialize, which
 * registers this one instance as all three listeners on the SDK singleton, and createContext,
 * which supplies the function table. The Init*Function classes store the calling context in
 * extContext, and every listener method dispatches through it, so an init call must come before
 * any callback and dispose clears the target again. Each event code is the callback's own name.
 * Its level is an empty string, a JSON string, or "true"/"false".
 */
package com.supersonic.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AndroidBridge implements FREExtension, RewardedVideoListener, InterstitialListener, OfferwallListener {
    /**
     * Static, so one context is shared by all bridge instances. It is written by
     * InitRewardedVideoFunction, InitInterstitialFunction and InitOfferwallFunction, cleared by
     * dispose, and read by every listener method below.
     */
    public static FREContext extContext;

    /**
     * Turns an SDK error into a JSON string with the keys error_code and error_description, both
     * as strings. For example, code 1 with message "x" gives
     * {"error_code":"1","error_description":"x"}, with key order left to HashMap. If building the
     * JSON throws, the result stays "" and the failure event is still sent, with an empty level.
     */
    private String parseErrorToEvent(SupersonicError error) {
        Map<String, String> errorMap = new HashMap<String, String>();
        String errorAsString = "";
        int errorCode = error.getErrorCode();
        String errorDescription = error.getErrorMessage();

        try {
            // The code goes in as text, so the ActionScript side receives "1", not the number 1.
            errorMap.put("error_code", String.valueOf(errorCode));
            errorMap.put("error_description", errorDescription);
            JSONObject json = new JSONObject(errorMap);
            errorAsString = json.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorAsString;
    }

    @Override
    public FREContext createContext(String contextType) {
        // contextType is ignored, and each call returns a fresh context whose getFunctions exposes
        // the same function table.
        return new AndroidBridgeContext();
    }

    @Override
    public void dispose() {
        // After this, a listener callback has no context to dispatch to until an init function
        // sets one again.
        extContext = null;
    }

    @Override
    public void initialize() {
        // Listener registration happens here, separately from the per-product init calls, so all
        // three listener interfaces are in place before ActionScript starts any product.
        Supersonic sdk = SupersonicFactory.getInstance();

        sdk.setRewardedVideoListener(this);
        sdk.setInterstitialListener(this);
        sdk.setOfferwallListener(this);
    }

    /**
     * Every failure callback follows the same steps: convert the error with parseErrorToEvent,
     * then dispatch it under the callback's name.
     */
    @Override
    public void onGetOfferwallCreditsFail(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onGetOfferwallCreditsFail", errorAsString);
    }

    @Override
    public void onInterstitialClick() {
        // Callbacks without data send an empty level, so the ActionScript side tells events apart
        // by code alone.
        extContext.dispatchStatusEventAsync("onInterstitialClick", "");
    }

    @Override
    public void onInterstitialClose() {
        extContext.dispatchStatusEventAsync("onInterstitialClose", "");
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onInterstitialInitFailed", errorAsString);
    }

    @Override
    public void onInterstitialInitSuccess() {
        extContext.dispatchStatusEventAsync("onInterstitialInitSuccess", "");
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onInterstitialLoadFailed", errorAsString);
    }

    @Override
    public void onInterstitialOpen() {
        extContext.dispatchStatusEventAsync("onInterstitialOpen", "");
    }

    @Override
    public void onInterstitialReady() {
        extContext.dispatchStatusEventAsync("onInterstitialReady", "");
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onInterstitialShowFailed", errorAsString);
    }

    @Override
    public void onInterstitialShowSuccess() {
        extContext.dispatchStatusEventAsync("onInterstitialShowSuccess", "");
    }

    /**
     * Dispatches the three values as string-valued JSON. For example, 5, 20 and false give
     * {"credits":"5","totalCredits":"20","totalCreditsFlag":"false"}. The method returns true to
     * the SDK only when the dispatch line was reached without an exception, and false otherwise.
     */
    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Map<String, String> creditsMap = new HashMap<String, String>();

        try {
            creditsMap.put("credits", String.valueOf(credits));
            creditsMap.put("totalCredits", String.valueOf(totalCredits));
            creditsMap.put("totalCreditsFlag", String.valueOf(totalCreditsFlag));

            JSONObject json = new JSONObject(creditsMap);
            String creditsAsString = json.toString();

            extContext.dispatchStatusEventAsync("onOfferwallAdCredited", creditsAsString);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void onOfferwallClosed() {
        extContext.dispatchStatusEventAsync("onOfferwallClosed", "");
    }

    @Override
    public void onOfferwallInitFail(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onOfferwallInitFail", errorAsString);
    }

    @Override
    public void onOfferwallInitSuccess() {
        extContext.dispatchStatusEventAsync("onOfferwallInitSuccess", "");
    }

    @Override
    public void onOfferwallOpened() {
        extContext.dispatchStatusEventAsync("onOfferwallOpened", "");
    }

    @Override
    public void onOfferwallShowFail(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onOfferwallShowFail", errorAsString);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdClosed", "");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdOpened", "");
    }

    /**
     * Sends the reward as JSON with every value turned to a string, under the keys placement_id,
     * placement_name, placement_reward_amount and placement_reward_name.
     * GetRewardedVideoPlacementInfoFunction uses different keys and keeps the amount unconverted.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Map<String, String> placementMap = new HashMap<String, String>();

        try {
            placementMap.put("placement_id", String.valueOf(placement.getPlacementId()));
            placementMap.put("placement_name", placement.getPlacementName());
            placementMap.put("placement_reward_amount", String.valueOf(placement.getRewardAmount()));
            placementMap.put("placement_reward_name", placement.getRewardName());

            JSONObject json = new JSONObject(placementMap);
            String placementAsString = json.toString();

            extContext.dispatchStatusEventAsync("onRewardedVideoAdRewarded", placementAsString);

        } catch (Exception e) {
            // A failure here is only printed, so no onRewardedVideoAdRewarded event reaches
            // ActionScript for that reward.
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onRewardedVideoInitFail", errorAsString);
    }

    @Override
    public void onRewardedVideoInitSuccess() {
        extContext.dispatchStatusEventAsync("onRewardedVideoInitSuccess", "");
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError error) {
        String errorAsString = parseErrorToEvent(error);
        extContext.dispatchStatusEventAsync("onRewardedVideoShowFail", errorAsString);
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
        // The level carries the flag as the text "true" or "false", not as an empty string.
        extContext.dispatchStatusEventAsync("onVideoAvailabilityChanged", String.valueOf(available));
    }

    @Override
    public void onVideoEnd() {
        extContext.dispatchStatusEventAsync("onVideoEnd", "");
    }

    @Override
    public void onVideoStart() {
        extContext.dispatchStatusEventAsync("onVideoStart", "");
    }
}
