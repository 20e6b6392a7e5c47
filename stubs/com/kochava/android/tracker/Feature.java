// Stand-in for Kochava's attribution tracker, v2 API (not served). It logs the debug switch and
// what the tracker would send (its initial payload with the settings, sessions, events, identity
// links, deep links, the limit-tracking flag) and sends nothing. With no attribution server, a requested attribution
// completes as organic ({"attribution":"false"}) and reaches the handler set by
// setAttributionHandler under the message key "attributionData".
package com.kochava.android.tracker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature {
    private static final String TAG = "KochavaTracker";

    private static Handler attributionHandler;
    private static String attributionData = "";

    private final Object appId;

    public Feature(Context context, Map<String, Object> settings) {
        appId = settings.get("kochava_app_id");
        enqueue("initial", new JSONObject(settings));
        if ("true".equals(settings.get("request_attribution"))) {
            attributionData = "{\"attribution\":\"false\"}";
            if (attributionHandler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("attributionData", attributionData);
                Message message = attributionHandler.obtainMessage();
                message.setData(bundle);
                attributionHandler.sendMessage(message);
            }
        }
    }

    public static void enableDebug(boolean enabled) {
        Log.i(TAG, "debug " + enabled);
    }

    public static String getAttributionData() {
        return attributionData;
    }

    public static void setAttributionHandler(Handler handler) {
        attributionHandler = handler;
    }

    public void startSession() {
        enqueue("session", "resume");
    }

    public void endSession() {
        enqueue("session", "pause");
    }

    public void linkIdentity(Map<String, String> links) {
        enqueue("identityLink", new JSONObject(links));
    }

    public void eventSpatial(String eventName, double x, double y, double z, String eventData) {
        enqueue("spatial", eventName + "@" + x + "," + y + "," + z + ":" + eventData);
    }

    public void event(String eventName, String eventData) {
        enqueue("event", eventName + ":" + eventData);
    }

    public void deepLinkEvent(String uri) {
        enqueue("deeplink", uri);
    }

    public void setAppLimitTracking(boolean limit) {
        enqueue("limit", limit);
    }

    private void enqueue(String action, Object data) {
        JSONObject item = new JSONObject();
        try {
            item.put("kochava_app_id", appId).put("action", action).put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Log.i(TAG, "queued " + item);
    }
}
