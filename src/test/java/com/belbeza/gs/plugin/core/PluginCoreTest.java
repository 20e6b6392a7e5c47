/*
 * Checks what the plugin context sends to Unity: each event, callback and log goes through
 * UnityPlayer's message listener as a game object, method and JSON triple, which the test
 * collects. The second test checks that native logging under the "gsPlugin" tag starts only at the
 * minimum severity set in the application's meta-data.
 */
package com.belbeza.gs.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Log;

import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.gs.plugin.core.unity.UnityPluginContext;
import com.belbeza.gsma.Unity.DialogSerializable;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginCoreTest {
    private final List<String[]> sent = new ArrayList<>();

    private UnityPluginContext unityContext(Activity activity) {
        UnityPlayer.currentActivity = activity;
        // The static listener keeps every message sent to Unity in sent, in order.
        UnityPlayer.messageListener = (object, method, message) -> sent.add(new String[]{object, method, message});
        return new UnityPluginContext("gsPlugin");
    }

    @Test
    public void eventsCallbacksAndLogsReachUnityAsJson() throws Exception {
        UnityPluginContext context = unityContext(Robolectric.buildActivity(Activity.class).setup().get());

        context.event(new PluginEvent("OnOpenStore", new DialogSerializable(1)));
        context.callback(new PluginCallback(57, null, "done"));
        Logger.error("failed %d", 3);

        assertEquals("OnEventReceived", sent.get(0)[1]);
        JSONObject event = new JSONObject(sent.get(0)[2]);
        assertEquals("OnOpenStore", event.getString("Event"));
        // Data is itself a JSON string of the serialized payload, so it is parsed a second time.
        assertEquals(1, new JSONObject(event.getString("Data")).getInt("response"));
        JSONObject callback = new JSONObject(sent.get(1)[2]);
        assertEquals(57, callback.getLong("CallbackId"));
        // A null payload is sent as the empty object "{}".
        assertEquals("{}", callback.getString("Data"));
        assertEquals("done", callback.getString("Message"));
        assertEquals("OnLogReceived", sent.get(2)[1]);
        JSONObject log = new JSONObject(sent.get(2)[2]);
        assertEquals("failed 3", log.getString("Message"));
        // The severity is the Android log priority as a string, and Log.ERROR is 6.
        assertEquals("6", log.getString("Severity"));
    }

    @Test
    public void loggerLogsNativelyFromTheMinimumSeverityInTheMetaData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        unityContext(activity);
        Logger.debug("below the minimum");
        // Without the meta-data entry, a debug message is not logged natively.
        assertTrue(ShadowLog.getLogsForTag("gsPlugin").isEmpty());

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("com.belbeza.gs.plugin.core.logger", Log.DEBUG);
        // The context is built again after the meta-data changes, so this one sees the new
        // minimum.
        unityContext(activity);
        Logger.debug("from the minimum");

        assertEquals("from the minimum", ShadowLog.getLogsForTag("gsPlugin").get(0).msg);
        // The message still reaches Unity as well as the native log.
        assertTrue(sent.get(sent.size() - 1)[2].contains("from the minimum"));
    }
}
