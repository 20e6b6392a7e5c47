/*
 * Plugin message that names an event under the Event key. The event name is required: null throws
 * NullPointerException after the base constructor has run.
 */
package com.belbeza.gs.plugin.core.context;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

public class PluginEvent extends PluginMessage {
    private String event;

    public PluginEvent(String event, JSONSerializable data, String message) {
        super(data, message);

        if (event == null) throw new java.lang.NullPointerException("Event cannot be null.");

        this.event = event;

        Message.put("Event", event);
    }

    public PluginEvent(String event, JSONSerializable data) {
        this(event, data, null);
    }

    public PluginEvent(String event) {
        this(event, null);
    }

    public String getEvent() {
        return this.event;
    }
}
