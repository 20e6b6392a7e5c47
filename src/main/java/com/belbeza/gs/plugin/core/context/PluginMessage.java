/*
 * Base for plugin messages sent as JSON. The constructor puts Data into a map: the data's own JSON
 * as a string, or "{}" when data is null. It adds Message only when non-null. Subclasses add their
 * own keys, and toJson serializes the map with a shared Gson instance.
 */
package com.belbeza.gs.plugin.core.context;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public abstract class PluginMessage {
    private static Gson gson = new Gson();
    private JSONSerializable data;
    private String message;
    protected Map<String, Object> Message = new HashMap<>();

    public PluginMessage(JSONSerializable data, String message) {
        this.data = data;
        this.message = message;

        // Data is stored as a string, so Gson writes it as a quoted JSON string rather than a
        // nested object.
        this.Message.put("Data", data == null ? "{}" : data.toJson());

        if (message != null) {
            this.Message.put("Message", message);
        }
    }

    public JSONSerializable getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String toJson() {
        return gson.toJson(this.Message);
    }
}
