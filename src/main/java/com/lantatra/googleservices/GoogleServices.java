/*
 * Exposes Google Play Games functions to the extension context by forwarding each request to
 * MainActivity. Every call builds an Intent whose "method" extra names the action, adds its
 * arguments, and starts the activity. MainActivity reads those extras and connects. It then calls
 * back through the static currentInstance to run or drop stored sign-in closures, update the
 * signed-in flag, and report that the Google screen closed. The flag lives in the activity's
 * private preferences, so it outlasts the process.
 */
package com.lantatra.googleservices;

import android.content.Intent;
import android.content.SharedPreferences;

import com.mivofen.ane.Closure;
import com.mivofen.ane.Context;
import com.mivofen.ane.Extension;
import com.mivofen.ane.ResourcesRemapper;

import java.util.HashMap;
import java.util.Map;

public class GoogleServices extends Context {

    /**
     * Preference key for the signed-in flag. isSignedIn and setIsSignedIn both read and write it
     * in the activity's preferences opened with mode 0, which is private.
     */
    private final String IS_SIGNEDIN = "AneGoogleServicesIsSignedIn";
    /**
     * Set by the most recent constructor. MainActivity reaches this class only through this field
     * and finishes at once when it is null.
     */
    private static GoogleServices currentInstance;

    /**
     * Sign-in closures keyed by millisecond timestamp strings. An entry leaves the map when it is
     * called, or when the opposite outcome removes it.
     */
    private Map<String, Closure> callbacks = new HashMap<String, Closure>();

    public GoogleServices() {
        registerFunction("signIn");
        registerFunction("signOut");
        registerFunction("submitScore");
        registerFunction("showLeaderboard");
        registerFunction("isSignedIn");
        registerFunction("showAchievements");
        registerFunction("unlockAchievement");
        registerFunction("incrementAchievement");

        currentInstance  = this;
    }

    public static GoogleServices getCurrentInstance() {
        return currentInstance;
    }

    @Override
    protected void initContext() {
    }

    @Override
    protected ResourcesRemapper getResourcesRemapper()
    {
        return new GPSResourcesRemapper();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * The failure key is the current time in milliseconds, and the success key is a second reading
     * plus one. If both readings are 5000, the keys are 5000 and 5001, so the two keys of one call
     * differ unless the clock moves backwards between the reads. A null closure stores nothing and
     * adds no extra.
     */
    public void signIn(Closure callbackSucceeded, Closure callbackFailed) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "signin");

        if(callbackFailed != null) {
            String callbackHashFailed = Long.toString(System.currentTimeMillis());
            callbacks.put(callbackHashFailed, callbackFailed);
            intent.putExtra("callback_hash_failed", callbackHashFailed);
            Extension.debug("Adding Failed callback with ID %s", callbackHashFailed);
        }

        if(callbackSucceeded != null) {
            String callbackHashSucceeded = Long.toString(System.currentTimeMillis() + 1);
            callbacks.put(callbackHashSucceeded, callbackSucceeded);
            intent.putExtra("callback_hash_succeeded", callbackHashSucceeded);
            Extension.debug("Adding Succeded callback with ID %s", callbackHashSucceeded);
        }

        getActivity().startActivity(intent);
    }

    public void signOut() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "signout");
        getActivity().startActivity(intent);
    }

    public void submitScore(String leaderboardId, long score) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "submitScore");
        intent.putExtra("leaderboardId", leaderboardId);
        intent.putExtra("score", score);

        getActivity().startActivity(intent);
    }

    public void showLeaderboard(String leaderboardId) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "showLeaderboard");
        intent.putExtra("leaderboardId", leaderboardId);

        getActivity().startActivity(intent);
    }

    /**
     * Drops a closure without calling it. A null or unknown key changes nothing.
     */
    public void removeCallback(String callbackHash) {
        Extension.debug("Removing callback with ID %s", callbackHash);
        callbacks.remove(callbackHash);
    }

    /**
     * The closure is removed before it is invoked, so each one runs at most once, and an unknown
     * or already used key is ignored. params may be null, as on sign-in success.
     */
    public void call(String callbackHash, Map<String, Object> params) {
        Extension.debug("Excecute callback with ID %s", callbackHash);
        Closure c = callbacks.remove(callbackHash);
        if(c != null)
            c.asyncInvoke(params);
    }

    /**
     * Reads through currentInstance rather than this, so the result comes from the latest
     * instance's activity. It returns false until setIsSignedIn(true) has run.
     */
    public boolean isSignedIn() {
        return currentInstance.getActivity().getPreferences(0).getBoolean(IS_SIGNEDIN, false);
    }

    /**
     * commit writes before it returns, so MainActivity's next isSignedIn check sees the new value.
     */
    public void setIsSignedIn(boolean value) {
        SharedPreferences preferences = currentInstance.getActivity().getPreferences(0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SIGNEDIN, value);
        editor.commit();
    }

    public void unlockAchievement(String achievementId) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "unlockAchievement");
        intent.putExtra("achievementId", achievementId);
        getActivity().startActivity(intent);
    }

    public void incrementAchievement(String achievementId, int incrementSteps) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "incrementAchievement");
        intent.putExtra("achievementId", achievementId);
        intent.putExtra("incrementSteps", incrementSteps);
        getActivity().startActivity(intent);
    }

    public void showAchievements() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("method", "showAchievements");
        getActivity().startActivity(intent);
    }

    /**
     * Notifies the extension client with the "event_popup_closed" argument. MainActivity calls
     * this after a sign-in outcome, or after the leaderboard or achievements screen returns.
     */
    public void googleActivityFinished() {
        asyncFlashCall(null, null, "onGoogleActivityFinished", "event_popup_closed");
    }
}
