// Stand-in for the Unity engine (not served): the player's static entry points that plug-ins call.
// The host that plays the engine receives UnitySendMessage calls through the listener it sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** What the engine does with a message sent to a GameObject; set by the host that plays the engine. */
    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;
    public static MessageListener messageListener;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        if (messageListener != null) {
            messageListener.onMessage(gameObject, method, message);
        }
    }
}
