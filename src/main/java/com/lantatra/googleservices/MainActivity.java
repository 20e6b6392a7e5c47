/*
 * Short-lived activity that carries out one Google Play Games request sent by GoogleServices.
 * onCreate finishes at once if no GoogleServices instance exists, or if the request is not
 * "signin" and no sign-in has been recorded; otherwise it connects. The base class then calls
 * onSignInSucceeded or onSignInFailed. For "signin", these run the matching stored closure, drop
 * the other one, notify GoogleServices and finish, while other methods go through callMethod.
 * Actions that open a Google screen stay open until onActivityResult, which notifies
 * GoogleServices and finishes.
 */
package com.lantatra.googleservices;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.mivofen.ane.Extension;

import java.util.HashMap;

public class MainActivity extends GPServicesActivity {
    /**
     * Both request codes are 1002, so onActivityResult handles the leaderboard and achievements
     * screens in the same way.
     */
    public static int REQUEST_LEADERBOARD = 1002;
    public static int REQUEST_ACHIEVEMENTS = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GoogleServices.getCurrentInstance() == null) {
            finish();
        } else {
            init();
            Extension.debug("isSignedIn=" + GoogleServices.getCurrentInstance().isSignedIn());
            String method = getIntent().getStringExtra("method");

            // we dont call sign in
            if (!"signin".equalsIgnoreCase(method) && !GoogleServices.getCurrentInstance().isSignedIn()) {
                Extension.debug("It's not signed in to Google Play Services, should call GoogleServices.signIn function at least one time since the game was installed");

                finish();
            } else {
                connect();
            }
        }
    }

    /**
     * The screen's result comes back through onActivityResult, which is where this request
     * finishes.
     */
    public void showLeaderboard(String leaderBoardID) {
        if (GoogleServices.getCurrentInstance().isSignedIn())
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderBoardID), REQUEST_LEADERBOARD);
    }

    /**
     * A zero score is never sent, and nothing is sent unless the stored flag is true. The else
     * branch only logs which condition failed, and its first check uses the base class's
     * isSignedIn.
     */
    void submitScore(String leaderBoardID, long score) {
        if (GoogleServices.getCurrentInstance().isSignedIn() && score != 0) {
            Extension.debug("submit at leaderboardID = " + leaderBoardID + " - score = " + score);
            Games.Leaderboards.submitScoreImmediate(getApiClient(), leaderBoardID, score);
        } else {
            if (!isSignedIn()) {
                Extension.debug("Is not signed in");
            }
            if (score == 0) {
                Extension.debug("score is zero");
            }
        }
    }

    /**
     * For a sign-in request, runs the failure closure with the reason code under "reason", then
     * drops the success closure so it can never fire. For any other method, it only finishes.
     */
    @Override
    public void onSignInFailed(int reason) {
        Intent intent = getIntent();
        String method = intent.getStringExtra("method");
        if("signin".equalsIgnoreCase(method)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("reason", reason);
            GoogleServices.getCurrentInstance().call(intent.getStringExtra("callback_hash_failed"), params);
            GoogleServices.getCurrentInstance().removeCallback(intent.getStringExtra("callback_hash_succeeded"));
            GoogleServices.getCurrentInstance().googleActivityFinished();
        }

        finish();
    }

    @Override
    public void onSignInSucceeded()
    {
        // The flag is set before dispatch so that the isSignedIn checks in the action methods
        // pass.
        GoogleServices.getCurrentInstance().setIsSignedIn(true);
        Intent intent = getIntent();
        String method = intent.getStringExtra("method");
        if("signin".equalsIgnoreCase(method)) {
            GoogleServices.getCurrentInstance().call(intent.getStringExtra("callback_hash_succeeded"), null);
            GoogleServices.getCurrentInstance().removeCallback(intent.getStringExtra("callback_hash_failed"));
            GoogleServices.getCurrentInstance().googleActivityFinished();
            finish();
        } else {
            callMethod();
        }
    }

    /**
     * Matches the method name without regard to case. showLeaderboard and showAchievements do not
     * finish here because onActivityResult does that; the other actions finish right after their
     * call. An unknown name neither acts nor finishes.
     */
    private void callMethod() {
        Intent intent = getIntent();
        String method = intent.getStringExtra("method");

        if ("signout".equalsIgnoreCase(method)) {
            signOut();
            finish();
        } else if ("showLeaderboard".equalsIgnoreCase(method)) {
            showLeaderboard(intent.getStringExtra("leaderboardId"));
        } else if ("submitScore".equalsIgnoreCase(method)) {
            // A missing score extra reads as 0, which submitScore then skips.
            submitScore(intent.getStringExtra("leaderboardId"), intent.getLongExtra("score", 0L));
            finish();
        } else if ("unlockAchievement".equalsIgnoreCase(method)) {
            unlockAchievement(intent.getStringExtra("achievementId"));
            finish();
        } else if ("incrementAchievement".equalsIgnoreCase(method)) {
            // A missing incrementSteps extra reads as 0, which incrementAchievement then skips.
            incrementAchievement(intent.getStringExtra("achievementId"), intent.getIntExtra("incrementSteps", 0));
            finish();
        } else if ("showAchievements".equalsIgnoreCase(method)) {
            showAchievements();
        }
    }

    /**
     * Disconnects the client and clears the stored flag. Until signIn succeeds again, later
     * requests other than signin finish in onCreate.
     */
    public void signOut() {
        disconnect();
        GoogleServices.getCurrentInstance().setIsSignedIn(false);
    }

    public void unlockAchievement(String achievementId){
        if (GoogleServices.getCurrentInstance().isSignedIn()) {
            Extension.debug("unlock Achievement = " + achievementId);
            Games.Achievements.unlock(getApiClient(), achievementId);
        }
    }

    public void incrementAchievement(String achievementId, int incrementSteps){
        if (GoogleServices.getCurrentInstance().isSignedIn() && incrementSteps != 0) {
            Extension.debug("submit at Achievement = " + achievementId + " - incrementSteps = " + incrementSteps);
            Games.Achievements.incrementImmediate(getApiClient(), achievementId, incrementSteps);
        } else {
            if (!isSignedIn()) {
                Extension.debug("Is not signed in");
            }
            if (incrementSteps == 0) {
                Extension.debug("incrementSteps is zero");
            }
        }
    }

    public void showAchievements(){
        if (GoogleServices.getCurrentInstance().isSignedIn())
            startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_ACHIEVEMENTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_RECONNECT_REQUIRED clears the signed-in flag, so later requests other than signin
        // are refused in onCreate. Every result, including a cancel, notifies GoogleServices and
        // finishes.
        if (requestCode == REQUEST_LEADERBOARD || requestCode == REQUEST_ACHIEVEMENTS) {
            switch (resultCode) {
                case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED:
                    GoogleServices.getCurrentInstance().setIsSignedIn(false);
                    break;
                default:
                    break;
            }
            GoogleServices.getCurrentInstance().googleActivityFinished();
            finish();
        }
    }
}
