/*
 * Image param with the fixed "background" id, drawn by the inherited image apply into the layout's
 * "_background" view.
 */
package com.belbeza.notifications.customization.params;

import com.google.gson.JsonObject;

public class CustomParamBackground extends CustomParamImage {

    public CustomParamBackground(String value) {
        super(CustomParam.BACKGROUND_ID, value);
        // Replaces the TYPE_IMAGE set by the superclass, so serialize writes 1 and deserialize
        // rebuilds a background.
        type = TYPE_BACKGROUND;
    }

    public CustomParamBackground(JsonObject paramObj) {
        super(paramObj);
    }

}
