/*
 * Holds the title, message and up to three button labels for a popup, and moves them between a
 * constructor, an Android Bundle used as Intent extras, and JSON parsed with Gson. toBundle and
 * the Bundle constructor use the same key constants, so a round trip keeps all five fields, nulls
 * included.
 */
package com.belbeza.gsma.Popup;

import android.os.Bundle;

import com.google.gson.Gson;
import com.belbeza.gs.plugin.core.json.JSONSerializable;

public class PopupContainer extends JSONSerializable
{
	public String title;
	public String message;
	public String btnPositive;
	public String btnNegative;
	public String btnNeutral;

	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_BTN_POSITIVE = "btnPositive";
	private static final String KEY_BTN_NEGATIVE = "btnNegative";
	private static final String KEY_BTN_NEUTRAL = "btnNeutral";

	/**
	 * Button arguments come in positive, neutral, negative order, which differs from the field
	 * order.
	 */
	public PopupContainer(String title, String message, String btnPositive, String btnNeutral, String btnNegative) {
		this.title = title;
		this.message = message;
		this.btnPositive = btnPositive;
		this.btnNeutral = btnNeutral;
		this.btnNegative = btnNegative;
	}

	/**
	 * A key absent from the bundle leaves its field null.
	 */
	public PopupContainer(Bundle params) {
		if (params == null) {
			throw new Error("Popup must have info");
		} else {
			title = params.getString(KEY_TITLE);
			message = params.getString(KEY_MESSAGE);

			btnPositive = params.getString(KEY_BTN_POSITIVE);
			btnNegative = params.getString(KEY_BTN_NEGATIVE);
			btnNeutral = params.getString(KEY_BTN_NEUTRAL);
		}
	}

	public Bundle toBundle() {
		Bundle options = new Bundle();
		options.putString(KEY_TITLE, title);
		options.putString(KEY_MESSAGE, message);

		options.putString(KEY_BTN_POSITIVE, btnPositive);
		options.putString(KEY_BTN_NEUTRAL, btnNeutral);
		options.putString(KEY_BTN_NEGATIVE, btnNegative);

		return options;
	}

	/**
	 * Gson matches JSON names to the public fields, so {"title":"Hi","btnPositive":"OK"} leaves
	 * message, btnNeutral and btnNegative null.
	 */
	public static PopupContainer generatePopupFromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, PopupContainer.class);
	}
}
