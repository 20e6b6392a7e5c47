package com.belbeza.gs.plugin.core.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of the payloads that plug-ins hand to the game: the object's own fields as JSON, so
 * transient fields are left out and @SerializedName names are used.
 */
public abstract class JSONSerializable {
    private static final Gson gson = new Gson();
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public String toJson() {
        return gson.toJson(this);
    }

    public String toPrettyJson() {
        return prettyGson.toJson(this);
    }
}
