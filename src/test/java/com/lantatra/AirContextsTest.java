/*
 * Tests the framework's contexts, each created through Extension.createContext with a fully
 * qualified class name, and calls their registered functions by name. The runtime is attached to
 * an AppEntry activity with a listener that records each event as "level code" in events.
 * Activities a context starts, the rate popup and the Play Games MainActivity, are taken from the
 * host activity's shadow, run with Robolectric, and answered the way the OS would, with results
 * fed back to the starter. Library effects are checked through Robolectric log tags, shared
 * preferences and static resource fields.
 */
package com.lantatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.lantatra.googleservices.MainActivity;
import com.lantatra.ratings.PopupActivity;
import com.mivofen.ane.Extension;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays the AIR runtime for the framework's contexts: Extension -> context -> registered function. */
@RunWith(RobolectricTestRunner.class)
public class AirContextsTest {
    /**
     * Host activity for every context; started activities are read from its shadow.
     */
    private AppEntry activity;
    /**
     * Entries put level before code, e.g. "RATE_STATUS kEventDidOptToRate".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startRuntime() {
        activity = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext.attachRuntime(activity, (context, code, level) -> events.add(level + " " + code));
    }

    private static FREContext context(String type) {
        // A new Extension each time; a second context of the same type is a fresh one, as the
        // crash test relies on.
        return new Extension().createContext(type);
    }

    private static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // A null argument stays a Java null in the array; Boolean and Integer get typed
            // objects, and anything else is cast to String.
            objects[i] = arg == null ? null : arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
                    : arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((String) arg);
        }
        return context.getFunctions().get(name).call(context, objects);
    }

    private static List<String> log(String tag) {
        // Not cleared, so the list covers everything logged under the tag during the test.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Answers the rate popup that the context started with the given button. */
    private void answerPopup(int button) {
        // Consumes the started intent, so a later peek shows only what the context starts
        // afterwards.
        Intent popup = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        PopupActivity popupActivity = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Lets work posted by the click run before the popup's result code and intent are read and
        // handed back to the host activity.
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
        // One significant event after this activation is not yet enough: nothing has been started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());

        call(ratings, "userDidSignificantEvent");
        Intent popup = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The second event starts the popup, with %APP_NAME% in the custom text replaced by the
        // app name.
        assertEquals("Rate Game now", popup.getStringExtra("message"));
        // The neutral button means remind later.
        answerPopup(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("RATE_STATUS kEventDidOptToRemindLater", events.get(events.size() - 1));

        call(ratings, "showRatePopup");
        answerPopup(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RATE_STATUS kEventDidOptToRate", events.get(events.size() - 1));
        // After agreeing to rate, the context starts the store page for the app's package.
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=air.com.sgn.cookiejam.gp", store.getDataString());

        call(ratings, "showRatePopup");
        // Once the user has rated, even a direct showRatePopup starts nothing.
        assertEquals("after rating, no popup any more", null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void theLaunchThatCreatesTheContextCountsTowardsThePrompt() throws Exception {
        FREContext ratings = context("com.lantatra.ratings.Ratings");
        call(ratings, "setAppiraterEnabled", true);
        call(ratings, "userDidSignificantEvent");
        call(ratings, "userDidSignificantEvent");
        // Without any deactivate/activate pair, two significant events already start the popup.
        assertEquals("Game", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("title"));
    }

    @Test
    public void decliningStopsThePopupForGood() throws Exception {
        FREContext ratings = context("com.lantatra.ratings.Ratings");
        call(ratings, "setAppiraterEnabled", true);
        call(ratings, "showRatePopup");
        // The negative button declines.
        answerPopup(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("RATE_STATUS kEventDidDeclineToRate", events.get(events.size() - 1));
        call(ratings, "showRatePopup");
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    /** Runs the Play Games activity that the context started, as the OS would. */
    private MainActivity runGamesActivity() {
        // Consumes the next plainly started activity and builds it with the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Answers the sign-in screen, if the activity opened one, as Google sign-in would. */
    private static void answerSignIn(MainActivity games, boolean success) {
        // An activity that is already signed in starts no sign-in screen, so nothing is answered;
        // otherwise success replies RESULT_OK with an account and status, failure RESULT_CANCELED
        // with no data.
        IntentForResult started = shadowOf(games).getNextStartedActivityForResult();
        if (started != null) {
            Intent data = success ? new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault())
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS) : null;
            shadowOf(games).receiveResult(started.intent, success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        }
    }

    private MainActivity runSignedIn() {
        MainActivity games = runGamesActivity();
        answerSignIn(games, true);
        return games;
    }

    @Test
    public void playGamesSignInFailureAndSuccessReachTheirClosures() throws Exception {
        FREContext games = context("com.lantatra.googleservices.GoogleServices");
        call(games, "signIn", "onSignedIn", "onSignInFailed");
        MainActivity signIn = runGamesActivity();
        answerSignIn(signIn, false);
        // The event list is the message; the failure closure gets one argument object with a
        // reason, then the activity reports it finished and is finishing.
        assertTrue(events.toString(), events.get(0).startsWith("ASYNC_FLASH_CALL {\"method\":\"onSignInFailed\",\"args\":[{\"reason\":"));
        assertTrue(events.get(1).contains("onGoogleActivityFinished"));
        assertTrue(signIn.isFinishing());
        assertFalse(call(games, "isSignedIn").getAsBool());

        events.clear();
        call(games, "signIn", "onSignedIn", "onSignInFailed");
        runSignedIn();
        assertEquals("ASYNC_FLASH_CALL {\"method\":\"onSignedIn\",\"args\":[null]}", events.get(0));
        assertTrue(call(games, "isSignedIn").getAsBool());
    }

    @Test
    public void playGamesCallsRunOnceSignedInAndZeroIsNotSent() throws Exception {
        FREContext games = context("com.lantatra.googleservices.GoogleServices");
        // Not signed in, so the started activity is run but its sign-in is never answered and
        // nothing reaches the "Games" log.
        call(games, "submitScore", "board", 120);
        runGamesActivity();
        assertTrue("not signed in: nothing is sent", log("Games").isEmpty());

        // null closures are passed as nulls, so no callbacks are named.
        call(games, "signIn", null, null);
        runSignedIn();
        call(games, "submitScore", "board", 120);
        runSignedIn();
        call(games, "submitScore", "board", 0);
        runSignedIn();
        call(games, "unlockAchievement", "first-win");
        runSignedIn();
        call(games, "incrementAchievement", "collector", 0);
        runSignedIn();
        call(games, "incrementAchievement", "collector", 3);
        runSignedIn();
        // Each call starts the activity again; a zero score and an increment of 0 are not sent, so
        // only three lines appear.
        assertEquals(List.of("score board 120", "unlock first-win", "increment collector 3"), log("Games"));

        call(games, "showLeaderboard", "board");
        MainActivity board = runSignedIn();
        Intent screen = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals("board", screen.getStringExtra("leaderboardId"));
        // RESULT_RECONNECT_REQUIRED from the leaderboard screen ends the activity and drops the
        // sign-in.
        shadowOf(board).receiveResult(screen, com.google.android.gms.games.GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertTrue(events.get(events.size() - 1).contains("onGoogleActivityFinished"));
        assertFalse("a reconnect clears the sign-in", call(games, "isSignedIn").getAsBool());
    }

    @Test
    public void contextsRemapTheirLibrariesResourceIdsAndFollowTheLifecycle() throws Exception {
        // The library's resource field is zeroed first; creating the context writes the app's
        // value into it.
        com.google.android.gms.base.R.attr.buttonSize = 0;
        FREContext games = context("com.lantatra.googleservices.GoogleServices");
        assertEquals(air.com.sgn.cookiejam.gp.R.attr.buttonSize, com.google.android.gms.base.R.attr.buttonSize);
        games.dispose();

        com.facebook.common.R.string.com_facebook_loading = 0;
        // The Facebook remapper does the same for its string field when constructed.
        new com.mivofen.facebook.ResourcesRemapper(activity);
        assertEquals(air.com.sgn.cookiejam.gp.R.string.com_facebook_loading, com.facebook.common.R.string.com_facebook_loading);

        FREContext empty = context("com.lantatra.android7support.Android7Support");
        // Android7Support registers no functions, yet it is still created and disposed.
        assertTrue(empty.getFunctions().isEmpty());
        empty.dispose();
    }

    @Test
    public void conversionIsReportedWithTheDescriptorsId() throws Exception {
        FREContext adWords = context("com.lantatra.adwords.AdWords");
        // Creating the context alone already logs usage reporting with the descriptor's id.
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
        // The integer 3 is logged as 3.0.
        assertTrue(reports.contains("key lives=3.0"));
        assertTrue(reports.contains("user id player-7"));
        assertTrue(reports.contains("user email p@example.org"));
        // The user data JSON has no name, so no name line is logged.
        assertFalse(reports.toString().contains("user name"));
        // The JSON error becomes an Exception whose message prints the object as {code=5}.
        assertTrue(reports.contains("exception java.lang.Exception: {code=5}"));
        // The first context sees no earlier crash.
        assertFalse(events.toString().contains("onCrashDetectedOnPreviousExecution"));

        call(crashlytics, "crash");
        long until = System.currentTimeMillis() + 5000;
        // The crash flag may not be written when crash returns, so the loop polls the
        // "crashlytics" preferences every 10 ms for up to 5 seconds.
        while (!activity.getSharedPreferences("crashlytics", 0).getBoolean("crashed", false) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        // A new context reads the flag and announces the previous crash to AS3.
        context("com.lantatra.crashlytics.CrashlyticsLib");
        assertTrue(events.toString().contains("{\"method\":\"onCrashDetectedOnPreviousExecution\",\"args\":[]}"));
    }

    @Test
    public void chartboostReportsNoFillAndHonoursTheDelegateFlags() throws Exception {
        FREContext chartboost = context("com.mivofen.chartboost.ChartboostLib");
        assertFalse(call(chartboost, "hasCachedInterstitial", "home").getAsBool());
        call(chartboost, "cacheInterstitial", "home");
        // With nothing to show, caching an interstitial reports a failure with NO_AD_FOUND.
        assertEquals("ASYNC_FLASH_CALL {\"method\":\"interstitialEvent\",\"args\":[\"INTERSTITIAL_FAILED\",\"NO_AD_FOUND\"]}",
                events.get(events.size() - 1));

        call(chartboost, "setMayRequestMoreApps", false);
        assertFalse(call(chartboost, "mayRequestMoreApps").getAsBool());
        int before = events.size();
        call(chartboost, "cacheMoreApps", "home");
        // With the flag off, cacheMoreApps sends no event at all.
        assertEquals(before, events.size());
        call(chartboost, "setMayRequestMoreApps", true);
        call(chartboost, "showMoreApps", "home");
        // With the flag on again, the call runs and reports its failure.
        assertEquals("MORE_APPS MORE_APPS_FAILED", events.get(events.size() - 1));
    }
}
