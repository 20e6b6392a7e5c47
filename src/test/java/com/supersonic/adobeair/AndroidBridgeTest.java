package com.supersonic.adobeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.model.Placement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the AIR runtime: extension -> context -> the functions AS3 calls; SDK callbacks arrive as status events. */
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    /**
     * Events are stored in arrival order. An init success has an empty level, so its entry ends in
     * a space, for example "onInterstitialInitSuccess ".
     */
    private final List<String> events = new ArrayList<>();
    private AndroidBridge bridge;
    private FREContext context;

    @Before
    public void startRuntime() {
        // The runtime is attached before the extension is built, so the context created below
        // already has an activity and an event sink.
        FREContext.attachRuntime(Robolectric.buildActivity(Activity.class).setup().get(),
                (ctx, code, level) -> events.add(code + " " + level));
        bridge = new AndroidBridge();
        bridge.initialize();
        context = bridge.createContext("");
    }

    /**
     * Booleans and Integers are wrapped as such, and anything else is cast to String, so other
     * argument types throw ClassCastException before the function is reached.
     */
    private FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            objects[i] = arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
                    : arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((String) arg);
        }
        return context.getFunctions().get(name).call(context, objects);
    }

    private String take() {
        // Removes the oldest event; with none left it throws, so each take also asserts that an
        // event arrived.
        return events.remove(0);
    }

    private JSONObject takeJson(String code) throws Exception {
        String event = take();
        assertTrue(event, event.startsWith(code + " "));
        // For "onRewardedVideoShowFail {...}" with that code, cutting code.length() + 1 characters
        // removes the code and its space, leaving only the JSON.
        return new JSONObject(event.substring(code.length() + 1));
    }

    /** What the SDK stand-in logged since the last call, one line per setting. */
    private static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Supersonic")) {
            lines.add(item.msg);
        }
        // Clears every tag, not just Supersonic, so the next sdkLog call returns only lines logged
        // after this one.
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void configuresInitsShowsAndReportsNoFill() throws Exception {
        // Drops lines logged while startRuntime initialized the extension.
        ShadowLog.clear();
        call("setPluginData", "AIR", "51.0", "6.4.0");
        call("setSupersonicClientSideCallbacks", true);
        call("setSupersonicRewardedVideoCustomParams", "{\"level\":\"12\",\"coins\":300}");
        call("shouldTrackNetworkState", true);
        assertTrue(call("setDynamicUserId", "player-9").getAsBool());
        call("setAge", 31);
        call("setGender", "female");
        call("setMediationSegment", "whales");
        assertEquals(List.of("plugin AIR 51.0 6.4.0", "client-side callbacks true", "rewarded video params {coins=300, level=12}",
                "track network state true", "dynamic user id player-9", "age 31", "gender female", "segment whales"), sdkLog());

        call("initRewardedVideo", "app-key", "player-9");
        call("initInterstitial", "app-key", "player-9");
        call("initOfferwall", "app-key", "player-9");
        // Rewarded video init also reports that availability is false; interstitial and offerwall
        // report only success.
        assertEquals(List.of("onRewardedVideoInitSuccess ", "onVideoAvailabilityChanged false",
                "onInterstitialInitSuccess ", "onOfferwallInitSuccess "), events);
        events.clear();

        assertFalse(call("isRewardedVideoAvailable").getAsBool());
        assertFalse(call("isRewardedVideoPlacementCapped", "Home").getAsBool());
        assertNull(call("getRewardedVideoPlacementInfo", "Home"));
        call("showRewardedVideo");
        // A show with nothing loaded fails with code 509. The same failure event is expected below
        // for the placement variant.
        JSONObject error = takeJson("onRewardedVideoShowFail");
        assertEquals("509", error.getString("error_code"));
        assertTrue(error.getString("error_description").startsWith("No ads to show"));
        call("showRewardedVideoWithPlacement", "Home");
        takeJson("onRewardedVideoShowFail");

        call("loadInterstitial");
        takeJson("onInterstitialLoadFailed");
        assertFalse(call("isInterstitialReady").getAsBool());
        assertFalse(call("isInterstitialPlacementCapped", "Level").getAsBool());
        call("showInterstitial");
        call("showInterstitialWithPlacement", "Level");
        // showInterstitial and showInterstitialWithPlacement each produce one show-failed event,
        // taken in call order.
        takeJson("onInterstitialShowFailed");
        takeJson("onInterstitialShowFailed");

        assertFalse(call("isOfferwallAvailable").getAsBool());
        call("showOfferwall");
        takeJson("onOfferwallShowFail");
        call("getOfferwallCredits");
        assertEquals("509", takeJson("onGetOfferwallCreditsFail").getString("error_code"));
        // Every failure event was consumed, so an extra event from any call above fails here.
        assertEquals(List.of(), events);

        // Discards log lines from the load and show calls, so the next check sees only the
        // lifecycle lines.
        sdkLog();
        call("onPause");
        call("onResume");
        call("reportAppStarted");
        assertEquals(List.of("pause", "resume", "app started"), sdkLog());
        call("validateIntegration");
        // validateIntegration logs under IntegrationHelper, and its first line starts with the
        // INTERNET permission name.
        assertTrue(ShadowLog.getLogsForTag("IntegrationHelper").get(0).msg.startsWith("android.permission.INTERNET"));
        // No advertiser id is available here, so the function returns an empty string rather than
        // null.
        assertEquals("", call("getAdvertiserId").getAsString());
    }

    @Test
    public void rewardAndCreditCallbacksReachAs3AsJson() throws Exception {
        // Init first so the bridge holds a context through which the directly called callbacks
        // below can send events.
        call("initOfferwall", "app-key", "player-9");
        events.clear();
        // The constructor takes id, name, reward name, amount. The assertion reads the JSON as id,
        // name, amount, reward name, giving "7 Home 25 coins".
        bridge.onRewardedVideoAdRewarded(new Placement(7, "Home", "coins", 25));
        JSONObject placement = takeJson("onRewardedVideoAdRewarded");
        assertEquals("7 Home 25 coins", placement.getString("placement_id") + " " + placement.getString("placement_name")
                + " " + placement.getString("placement_reward_amount") + " " + placement.getString("placement_reward_name"));
        // The bridge's return value is the one the SDK gets back from this callback, asserted here
        // to be true.
        assertTrue(bridge.onOfferwallAdCredited(5, 120, true));
        JSONObject credits = takeJson("onOfferwallAdCredited");
        assertEquals("5 120 true", credits.getString("credits") + " " + credits.getString("totalCredits")
                + " " + credits.getString("totalCreditsFlag"));
    }

    @Test
    public void badArgumentsAreCaughtAndKeepTheSettings() throws Exception {
        ShadowLog.clear();
        // A string where an int is expected, and params that are not JSON, are both caught inside
        // the bridge and change no setting.
        call("setAge", "forty");
        call("setSupersonicRewardedVideoCustomParams", "tier=silver");
        // An empty user id returns false, while an int argument returns null instead of a boolean
        // object.
        assertFalse(call("setDynamicUserId", "").getAsBool());
        assertNull(call("setDynamicUserId", 9));
        assertEquals(List.of(), sdkLog());
        // An init without its arguments still takes the context the callbacks go through.
        call("initInterstitial");
        // extContext is static and is set from the context passed to the call, even though the
        // init has no arguments.
        assertSame(context, AndroidBridge.extContext);
        assertEquals(List.of(), events);
    }
}
