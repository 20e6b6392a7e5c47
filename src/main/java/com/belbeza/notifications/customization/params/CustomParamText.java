package com.belbeza.notifications.customization.params;

import android.graphics.Color;
import android.widget.RemoteViews;

import com.belbeza.notifications.customization.CustomLayout;

import unnamed.bo0;
import unnamed.fo0;
import unnamed.gq0;
import unnamed.nn0;
import unnamed.zn0;

/**
 * Sets text on the target view, with an optional color.
 */
public class CustomParamText extends CustomParam {

    private static final String CUSTOMIZATION_PARAM_TEXT_COLOR = "color";

    private String color;

    public CustomParamText(String id, String text, String color) {
        super(TYPE_TEXT, id, text);

        // Null or empty colors stay null, so no color is applied or serialized.
        if(isValid(color))
            this.color = color;
    }

    public CustomParamText(bo0 paramObj) {
        super(paramObj);

        gq0 paramObjMap = paramObj.a;

        // A missing key leaves color null, which means the view's own text color is kept.
        if(paramObjMap.containsKey(CUSTOMIZATION_PARAM_TEXT_COLOR))
            color = ((nn0) paramObjMap.get(CUSTOMIZATION_PARAM_TEXT_COLOR)).d();
    }

    @Override
    public void apply(CustomLayout layout, int resourceId) {

        RemoteViews layoutRemoteViews = layout.getRemoteViews();

        layoutRemoteViews.setTextViewText(resourceId, this.value);

        if(isValid(this.color)) {
            // Color.parseColor throws IllegalArgumentException on an unknown color string.
            // CustomizationParams.apply catches it.
            layoutRemoteViews.setTextColor(resourceId, Color.parseColor(this.color));
        }
    }

    @Override
    public nn0 serialize() {
        bo0 paramObj = super.serialize().b();

        // Color is only written when set, so a text param without it round-trips unchanged.
        if(isValid(this.color))
            paramObj.f(CUSTOMIZATION_PARAM_TEXT_COLOR, this.color == null? zn0.a:new fo0(this.color));

        return paramObj;
    }
}
