/*
 * Text param whose value is the text to show, with an optional color string; it writes both into
 * the layout's RemoteViews and adds the color to the base JSON.
 */
package com.belbeza.notifications.customization.params;

import android.graphics.Color;
import android.widget.RemoteViews;

import com.belbeza.notifications.customization.CustomLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CustomParamText extends CustomParam {

    private static final String CUSTOMIZATION_PARAM_TEXT_COLOR = "color";

    private String color;

    /**
     * A null or empty color is not stored, so color stays null.
     */
    public CustomParamText(String id, String text, String color) {
        super(TYPE_TEXT, id, text);

        if(isValid(color))
            this.color = color;
    }

    public CustomParamText(JsonObject paramObj) {
        super(paramObj);

        // The "color" key is optional; when it is absent, color stays null.
        if(paramObj.has(CUSTOMIZATION_PARAM_TEXT_COLOR))
            color = paramObj.get(CUSTOMIZATION_PARAM_TEXT_COLOR).getAsString();
    }

    @Override
    public void apply(CustomLayout layout, int resourceId) {

        RemoteViews layoutRemoteViews = layout.getRemoteViews();

        layoutRemoteViews.setTextViewText(resourceId, this.value);

        // Color.parseColor throws IllegalArgumentException for an unknown color string, which
        // fails the whole customization apply.
        if(isValid(this.color)) {
            layoutRemoteViews.setTextColor(resourceId, Color.parseColor(this.color));
        }
    }

    @Override
    public JsonElement serialize() {
        JsonObject paramObj = super.serialize().getAsJsonObject();

        // Color is written only when non-empty, so a param without color round-trips without the
        // key.
        if(isValid(this.color))
            paramObj.add(CUSTOMIZATION_PARAM_TEXT_COLOR, this.color == null? JsonNull.INSTANCE:new JsonPrimitive(this.color));

        return paramObj;
    }
}
