/*
 * Holds a popup's title, message and up to three button labels, and moves them between forms. The
 * Bundle constructor and toBundle read and write the same five keys, so an Intent built from
 * toBundle reopens as an equal container. generatePopupFromJson fills the public fields from JSON
 * through Gson.
 */
package com.belbeza.gs.plugin.core.popup;

import android.os.Bundle;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

import com.google.gson.Gson;

public class PopupContainer extends JSONSerializable {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE= "message";
    private static final String KEY_BTN_POSITIVE= "btnPositive";
    private static final String KEY_BTN_NEGATIVE = "btnNegative";
    private static final String KEY_BTN_NEUTRAL = "btnNeutral";

    private static final Gson gson = new Gson();

    public String title;
    public String message;
    public String btnPositive;
    public String btnNegative;
    public String btnNeutral;

    public PopupContainer(Bundle bundle) {
        // A null Bundle is rejected with an error, while any key missing from a non-null Bundle
        // leaves its field null.
        if(bundle == null)
            throw new ExceptionInInitializerError("Initialized Popup without parameters");

        this.title = bundle.getString(KEY_TITLE);
        this.message = bundle.getString(KEY_MESSAGE);
        this.btnPositive = bundle.getString(KEY_BTN_POSITIVE);
        this.btnNegative = bundle.getString(KEY_BTN_NEGATIVE);
        this.btnNeutral = bundle.getString(KEY_BTN_NEUTRAL);
    }

    /**
     * Gson matches JSON names to the field names, so the expected keys are title, message,
     * btnPositive, btnNegative and btnNeutral.
     */
    public static PopupContainer generatePopupFromJson(String json) {
        return gson.fromJson(json, PopupContainer.class);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, this.title);
        bundle.putString(KEY_MESSAGE, this.message);
        bundle.putString(KEY_BTN_POSITIVE, this.btnPositive);
        bundle.putString(KEY_BTN_NEUTRAL, this.btnNeutral);
        bundle.putString(KEY_BTN_NEGATIVE, this.btnNegative);

        return bundle;
    }

    /**
     * Arguments run positive, neutral, negative, which differs from the field order above.
     */
    public PopupContainer(String title, String message, String btnPositive, String btnNeutral, String btnNegative) {
        this.title = title;
        this.message = message;
        this.btnPositive = btnPositive;
        this.btnNeutral = btnNeutral;
        this.btnNegative = btnNegative;
    }
}
