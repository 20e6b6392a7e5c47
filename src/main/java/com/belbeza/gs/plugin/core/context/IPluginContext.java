package com.belbeza.gs.plugin.core.context;

import android.app.Activity;

/**
 * The host a plug-in talks to: events, callbacks and logs go to the game, and the activity the
 * game runs in.
 */
public interface IPluginContext {
    void event(PluginEvent event);

    void callback(PluginCallback callback);

    void log(PluginLog log);

    Activity getActivity();
}
