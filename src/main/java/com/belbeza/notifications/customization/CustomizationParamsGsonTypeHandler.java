package com.belbeza.notifications.customization;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import unnamed.ko0;
import unnamed.mn0;
import unnamed.nn0;

/**
 * Adapts CustomizationParams to the serializer's handler calls. The type and context arguments are
 * ignored.
 */
public class CustomizationParamsGsonTypeHandler {
    public Object deserialize(nn0 json, Type typeOfT, mn0 context) throws JsonParseException {
        return deserializeTyped(json, typeOfT, context);
    }

    public CustomizationParams deserializeTyped(nn0 json, Type typeOfT, mn0 context) throws JsonParseException {
        return CustomizationParams.deserialize(json);
    }

    public nn0 serialize(Object src, Type typeOfSrc, ko0 context) {
        // Any src that is not a CustomizationParams throws ClassCastException.
        return serialize((CustomizationParams)src, typeOfSrc, context);
    }

    public nn0 serialize(CustomizationParams src, Type typeOfSrc, ko0 context) {
        return src.serialize();
    }
}
