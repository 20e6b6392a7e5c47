/*
 * Lets Gson read and write CustomizationParams by delegating to its deserialize and serialize;
 * when reading, it also accepts params stored as a JSON string by parsing that string first.
 */
package com.belbeza.notifications.customization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Adapts CustomizationParams to Gson. The type and context arguments are ignored.
 */
public class CustomizationParamsGsonTypeHandler implements JsonSerializer<CustomizationParams>, JsonDeserializer<CustomizationParams> {
    @Override
    public CustomizationParams deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Stored notifications hold the params as a JSON string.
        if (json.isJsonPrimitive()) {
            // A primitive is taken as JSON text; malformed text throws JsonParseException from the
            // parser.
            json = JsonParser.parseString(json.getAsString());
        }
        return CustomizationParams.deserialize(json);
    }

    @Override
    public JsonElement serialize(CustomizationParams src, Type typeOfSrc, JsonSerializationContext context) {
        return src.serialize();
    }
}
