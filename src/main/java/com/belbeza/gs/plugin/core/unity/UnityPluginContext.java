/*
 * Forwards plugin callbacks, events and logs to a Unity scene object by sending each one's JSON
 * through UnitySendMessage to a fixed receiving method name. It also supplies Unity's current
 * activity as the plugin's activity.
 */
package com.belbeza.gs.plugin.core.unity;

import android.app.Activity;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.unity3d.player.UnityPlayer;

public class UnityPluginContext implements IPluginContext {
    /**
     * UnitySendMessage calls these methods by name, so the Unity object must define all three.
     */
    private static final String UNITY_METHOD_EVENT = "OnEventReceived";
    private static final String UNITY_METHOD_LOG = "OnLogReceived";
    private static final String UNITY_METHOD_CALLBACK = "OnCallbackReceived";

    private String unityObject;

    /**
     * unityObject names the receiving scene object, and the Logger is handed the same name
     * together with this context.
     */
    public UnityPluginContext(String unityObject) {
        this.unityObject = unityObject;

        Logger.initialize(this, unityObject);
    }

    @Override
    public void callback(PluginCallback callback) {
        UnityPlayer.UnitySendMessage(unityObject, UNITY_METHOD_CALLBACK, callback.toJson());
    }

    @Override
    public void event(PluginEvent event) {
        UnityPlayer.UnitySendMessage(unityObject, UNITY_METHOD_EVENT, event.toJson());
    }

    @Override
    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    @Override
    public void log(PluginLog log) {
        UnityPlayer.UnitySendMessage(unityObject, UNITY_METHOD_LOG, log.toJson());
    }
}
