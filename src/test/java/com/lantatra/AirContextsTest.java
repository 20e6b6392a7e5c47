package com.lantatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.lantatra.ratings.PopupActivity;
import com.mivofen.ane.Extension;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays the AIR runtime for the framework's contexts: Extension -> context -> registered function. */
@RunWith(RobolectricTestRunner.class)
public class AirContextsTest {
    private AppEntry activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startRuntime() {
        activity = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext.attachRuntime(activity, (context, code, level) -> events.add(level + " " + code));
    }

    private static FREContext context(String type) {
        return new Extension().createContext(type);
    }

    private static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            objects[i] = arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
                    : arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((String) arg);
        }
        return context.getFunctions().get(name).call(context, objects);
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Answers the rate popup that the context started with the given button. */
    private void answerPopup(int button) {
        Intent popup = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        PopupActivity popupActivity = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(popup, shadowOf(popupActivity).getResultCode(), shadowOf(popupActivity).getResultIntent());
    }

    @Test
    public void ratingPopupIsShownWhenDueAndTheChoiceComesBack() throws Exception {
        FREContext ratings = context("com.lantatra.ratings.Ratings");
        call(ratings, "setCustomRateText", "Rate %APP_NAME% now");
        assertEquals("Rate %APP_NAME% now", call(ratings, "getCustomRateText").getAsString());
        call(ratings, "setAppiraterEnabled", true);
        assertTrue(call(ratings, "isAppiraterEnabled").getAsBool());
        call(ratings, "_onDeactivate");
        call(ratings, "_onActivate");
        call(ratings, "userDidSignificantEvent");
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());

        call(ratings, "userDidSignificantEvent");
        Intent popup = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("Rate Game now", popup.getStringExtra("message"));
        answerPopup(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("RATE_STATUS kEventDidOptToRemindLater", events.get(events.size() - 1));

        call(ratings, "showRatePopup");
        answerPopup(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RATE_STATUS kEventDidOptToRate", events.get(events.size() - 1));
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=air.com.sgn.cookiejam.gp", store.getDataString());

        call(ratings, "showRatePopup");
        assertEquals("after rating, no popup any more", null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void decliningStopsThePopupForGood() throws Exception {
        FREContext ratings = context("com.lantatra.ratings.Ratings");
        call(ratings, "setAppiraterEnabled", true);
        call(ratings, "showRatePopup");
        answerPopup(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("RATE_STATUS kEventDidDeclineToRate", events.get(events.size() - 1));
        call(ratings, "showRatePopup");
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void conversionIsReportedWithTheDescriptorsId() throws Exception {
        FREContext adWords = context("com.lantatra.adwords.AdWords");
        assertTrue(log("AdWordsConversion").contains("automated usage reporting 1000000000"));
        call(adWords, "reportConversion", "purchase", "1.99", true);
        assertTrue(log("AdWordsConversion").contains("conversion 1000000000 purchase 1.99 repeatable=true"));
    }

    @Test
    public void crashReportsReachTheServiceAndAPreviousCrashIsAnnounced() throws Exception {
        FREContext crashlytics = context("com.lantatra.crashlytics.CrashlyticsLib");
        call(crashlytics, "log", "level 3 started");
        call(crashlytics, "setCustomKey", "lives", 3);
        call(crashlytics, "setUserData", "{\"id\":\"player-7\",\"email\":\"p@example.org\"}");
        call(crashlytics, "reportNonFatalError", "{\"code\":5}");
        List<String> reports = log("Crashlytics");
        assertTrue(reports.contains("log level 3 started"));
        assertTrue(reports.contains("key lives=3.0"));
        assertTrue(reports.contains("user id player-7"));
        assertTrue(reports.contains("user email p@example.org"));
        assertFalse(reports.toString().contains("user name"));
        assertTrue(reports.contains("exception java.lang.Exception: {code=5}"));
        assertFalse(events.toString().contains("onCrashDetectedOnPreviousExecution"));

        call(crashlytics, "crash");
        long until = System.currentTimeMillis() + 5000;
        while (!activity.getSharedPreferences("crashlytics", 0).getBoolean("crashed", false) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        context("com.lantatra.crashlytics.CrashlyticsLib");
        assertTrue(events.toString().contains("{\"method\":\"onCrashDetectedOnPreviousExecution\",\"args\":[]}"));
    }

    @Test
    public void chartboostReportsNoFillAndHonoursTheDelegateFlags() throws Exception {
        FREContext chartboost = context("com.mivofen.chartboost.ChartboostLib");
        assertFalse(call(chartboost, "hasCachedInterstitial", "home").getAsBool());
        call(chartboost, "cacheInterstitial", "home");
        assertEquals("ASYNC_FLASH_CALL {\"method\":\"interstitialEvent\",\"args\":[\"INTERSTITIAL_FAILED\",\"NO_AD_FOUND\"]}",
                events.get(events.size() - 1));

        call(chartboost, "setMayRequestMoreApps", false);
        assertFalse(call(chartboost, "mayRequestMoreApps").getAsBool());
        int before = events.size();
        call(chartboost, "cacheMoreApps", "home");
        assertEquals(before, events.size());
        call(chartboost, "setMayRequestMoreApps", true);
        call(chartboost, "showMoreApps", "home");
        assertEquals("MORE_APPS MORE_APPS_FAILED", events.get(events.size() - 1));
    }
}
