/*
 * Plugin message that also carries the numeric callback id under CallbackId. Data and message are
 * optional and default to null.
 */
package com.belbeza.gs.plugin.core.context;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

public class PluginCallback extends PluginMessage {
    private long callbackId;

    public PluginCallback(long callbackId, JSONSerializable data, String message) {
        super(data, message);

        this.callbackId = callbackId;

        Message.put("CallbackId", callbackId);
    }

    public PluginCallback(long callbackId, JSONSerializable data) {
        this(callbackId, data, null);
    }

    public PluginCallback(long callbackId) {
        this(callbackId, null, null);
    }

    public long getCallbackId() {
        return this.callbackId;
    }
}
