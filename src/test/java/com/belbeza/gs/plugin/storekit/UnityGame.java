package com.belbeza.gs.plugin.storekit;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The Unity side of the plug-in: an activity, and the events sent to one game object. */
final class UnityGame {
    final String object;
    final List<JsonObject> events = new ArrayList<>();

    UnityGame(String object) {
        this.object = object;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messageListener = (gameObject, method, json) -> {
            if (object.equals(gameObject) && method.equals("OnEventReceived")) {
                events.add(JsonParser.parseString(json).getAsJsonObject());
            }
        };
    }

    /** The Data of the last event of that name, or null. */
    JsonObject last(String event) {
        ShadowLooper.idleMainLooper();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (event.equals(events.get(i).get("Event").getAsString())) {
                return JsonParser.parseString(events.get(i).get("Data").getAsString()).getAsJsonObject();
            }
        }
        return null;
    }

    /** Waits up to the given seconds for a store that answers on its own threads. */
    JsonObject await(String event, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            JsonObject data = last(event);
            if (data != null) return data;
            Thread.sleep(100);
        }
        return null;
    }
}
