package com.belbeza.gs.plugin.core.flash;

import android.app.Activity;

import com.belbeza.gs.plugin.core.context.PluginLog;

/**
 * The AIR extension context FlashPluginContext forwards to.
 */
public interface IANEContext {
    /**
     * Calls the AS3 method of that name with the JSON string as its argument.
     */
    void asyncFlashCall(String method, String json);

    void log(PluginLog.LogSeverity severity, String message, String data, Throwable exception);

    Activity getActivity();
}
