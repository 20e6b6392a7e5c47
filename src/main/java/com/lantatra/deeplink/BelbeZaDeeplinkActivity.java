/*
 * Forwards an incoming deep-link launch to the app's main activity and hands the link to Unity.
 * onCreate retargets the received intent at the launcher activity, starts it, then passes the
 * intent to sendDeeplink, which records any VIEW link in a static list and sends it to a Unity
 * game object. The activity finishes at once, so it never stays on screen.
 */
package com.lantatra.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class BelbeZaDeeplinkActivity extends Activity {

    private static String tag = "JCDeeplink";

    /**
     * Static and never cleared, so each received link stays for the process lifetime; the same
     * link arriving twice is stored twice.
     */
    private static final List<String> deeplinks = new ArrayList<String>();

    public static String gameObject = "gsUnitySystemServices";
    public static String deeplinkMethod = "DeeplinkCalled";

    public static List<String> getDeeplinks() {
        return deeplinks;
    }

    /**
     * Asks the package manager for this package's launch intent and loads its component class. If
     * there is no launch intent or the class can't be loaded, the exception is caught and
     * UnityPlayerActivity is used instead.
     */
    private Class<?> getMainActivityClass() {
        PackageManager packMan = getPackageManager();
        Intent intent = packMan.getLaunchIntentForPackage(getPackageName());
        Class<?> activityClass = null;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            Log.e(tag, "Unable to find Main Activity Class");
            activityClass = UnityPlayerActivity.class;
        }
        return activityClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Reuses the incoming intent, keeping its action and data, so the main activity receives
        // the same link.
        intent.setClass(this, getMainActivityClass());

        Log.v(tag, "Return to main activity");
        safeStartActivity(this, intent);
        // Runs after the start call so the main activity is already being launched when Unity gets
        // the message.
        sendDeeplink(intent);

        finish();
    }

    public void sendDeeplink(Intent intent) {
        // Only ACTION_VIEW intents with a non-null data string are recorded and forwarded; any
        // other launch only starts the main activity.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String link = intent.getDataString();
            if (link != null) {
                deeplinks.add(link);
                UnityPlayer.UnitySendMessage(gameObject, deeplinkMethod, link);
            }
        }
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
