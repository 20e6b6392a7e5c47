/*
 * Supplies the AIR runtime with the table of native functions that ActionScript can call by name.
 * Each key maps to one FREFunction class in the functions package. Most of them look up the
 * mediation SDK singleton and forward the call, and a few return an ActionScript value.
 */
package com.supersonic.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.supersonic.adobeair.functions.GetAdvertiserIdFunction;
import com.supersonic.adobeair.functions.GetOfferwallCreditsFunction;
import com.supersonic.adobeair.functions.GetRewardedVideoPlacementInfoFunction;
import com.supersonic.adobeair.functions.InitInterstitialFunction;
import com.supersonic.adobeair.functions.InitOfferwallFunction;
import com.supersonic.adobeair.functions.InitRewardedVideoFunction;
import com.supersonic.adobeair.functions.IsInterstitialPlacementCappedFunction;
import com.supersonic.adobeair.functions.IsInterstitialReadyFunction;
import com.supersonic.adobeair.functions.IsOfferwallAvailableFunction;
import com.supersonic.adobeair.functions.IsRewardedVideoAvailableFunction;
import com.supersonic.adobeair.functions.IsRewardedVideoPlacementCappedFunction;
import com.supersonic.adobeair.functions.LoadInterstitialFunction;
import com.supersonic.adobeair.functions.OnPauseFunction;
import com.supersonic.adobeair.functions.OnResumeFunction;
import com.supersonic.adobeair.functions.ReportAppStartedFunction;
import com.supersonic.adobeair.functions.SetAgeFunction;
import com.supersonic.adobeair.functions.SetDynamicUserIdFunction;
import com.supersonic.adobeair.functions.SetGenderFunction;
import com.supersonic.adobeair.functions.SetMediationSegmentFunction;
import com.supersonic.adobeair.functions.SetPluginDataFunction;
import com.supersonic.adobeair.functions.SetSupersonicClientSideCallbacksFunction;
import com.supersonic.adobeair.functions.SetSupersonicRewardedVideoCustomParamsFunction;
import com.supersonic.adobeair.functions.ShouldTrackNetworkStateFunction;
import com.supersonic.adobeair.functions.ShowInterstitialFunction;
import com.supersonic.adobeair.functions.ShowInterstitialWithPlacementFunction;
import com.supersonic.adobeair.functions.ShowOfferwallFunction;
import com.supersonic.adobeair.functions.ShowRewardedVideoFunction;
import com.supersonic.adobeair.functions.ShowRewardedVideoWithPlacementFunction;
import com.supersonic.adobeair.functions.ValidateIntegrationFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidBridgeContext extends FREContext {
    /**
     * Needs no state: the functions reach the SDK through SupersonicFactory and the event target
     * through AndroidBridge.extContext.
     */
    public AndroidBridgeContext() {
    }

    /**
     * Nothing is released here, and the shared AndroidBridge.extContext is cleared only by
     * AndroidBridge.dispose.
     */
    @Override
    public void dispose() {
    }

    /**
     * This function binding to actionscript exposed functions
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map with new function objects is built on each call. The keys must match,
        // character for character, the names the ActionScript side calls, because a name missing
        // from this map has no native function behind it.
        Map<String, FREFunction> functionsMap = new HashMap<String, FREFunction>();

        // Calls that configure or report to the SDK: each one forwards its arguments and returns
        // nothing useful to ActionScript.
        functionsMap.put("setPluginData", new SetPluginDataFunction());
        functionsMap.put("shouldTrackNetworkState", new ShouldTrackNetworkStateFunction());
        functionsMap.put("setDynamicUserId", new SetDynamicUserIdFunction());
        functionsMap.put("reportAppStarted", new ReportAppStartedFunction());
        functionsMap.put("validateIntegration", new ValidateIntegrationFunction());
        // getAdvertiserId blocks the caller for up to one second while the id is fetched on
        // another thread.
        functionsMap.put("getAdvertiserId", new GetAdvertiserIdFunction());
        functionsMap.put("getRewardedVideoPlacementInfo", new GetRewardedVideoPlacementInfoFunction());
        functionsMap.put("setSupersonicClientSideCallbacks", new SetSupersonicClientSideCallbacksFunction());
        functionsMap.put("setSupersonicRewardedVideoCustomParams", new SetSupersonicRewardedVideoCustomParamsFunction());
        // Activity lifecycle forwarding: ActionScript has to call these itself when the app pauses
        // or resumes, since nothing here hooks the Android lifecycle.
        functionsMap.put("onResume", new OnResumeFunction());
        functionsMap.put("onPause", new OnPauseFunction());
        functionsMap.put("setAge", new SetAgeFunction());
        functionsMap.put("setGender", new SetGenderFunction());
        functionsMap.put("setMediationSegment", new SetMediationSegmentFunction());
        // Each of the three init functions also stores its calling context as AndroidBridge's
        // event target, so the events for that product are sent only after one of them has run.
        functionsMap.put("initRewardedVideo", new InitRewardedVideoFunction());
        functionsMap.put("showRewardedVideo", new ShowRewardedVideoFunction());
        functionsMap.put("showRewardedVideoWithPlacement", new ShowRewardedVideoWithPlacementFunction());
        // The is* functions answer synchronously with an ActionScript boolean, and null if reading
        // the arguments fails.
        functionsMap.put("isRewardedVideoAvailable", new IsRewardedVideoAvailableFunction());
        functionsMap.put("isRewardedVideoPlacementCapped", new IsRewardedVideoPlacementCappedFunction());
        functionsMap.put("initInterstitial", new InitInterstitialFunction());
        functionsMap.put("loadInterstitial", new LoadInterstitialFunction());
        functionsMap.put("showInterstitial", new ShowInterstitialFunction());
        functionsMap.put("showInterstitialWithPlacement", new ShowInterstitialWithPlacementFunction());
        functionsMap.put("isInterstitialReady", new IsInterstitialReadyFunction());
        functionsMap.put("isInterstitialPlacementCapped", new IsInterstitialPlacementCappedFunction());
        functionsMap.put("initOfferwall", new InitOfferwallFunction());
        functionsMap.put("showOfferwall", new ShowOfferwallFunction());
        functionsMap.put("isOfferwallAvailable", new IsOfferwallAvailableFunction());
        // getOfferwallCredits returns null straight away, so its outcome can only arrive later as
        // a status event from AndroidBridge's listener methods.
        functionsMap.put("getOfferwallCredits", new GetOfferwallCreditsFunction());

        return functionsMap;
    }
}
