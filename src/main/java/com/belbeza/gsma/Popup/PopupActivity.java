/*
 * Shows a modal alert dialog described by a PopupContainer and reports which button was pressed to
 * the MobileAdditions callbacks. showPopup packs the container into Intent extras and starts this
 * activity. onCreate rebuilds the container from those extras and builds the dialog, and one
 * shared click handler maps the pressed button to a PopupResponse before finishing the activity.
 */
package com.belbeza.gsma.Popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gsma.MobileAdditions;
import com.belbeza.gsma.utils.IMobileAdditionsCallback;
import com.belbeza.gsma.utils.Logger;

public class PopupActivity extends Activity
{
	/**
	 * Each response carries the integer reported through getValue: Positive 1, Neutral 0, Negative
	 * -1.
	 */
	public enum PopupResponse
	{
		Positive(1),
		Neutral(0),
		Negative(-1);

		private final int id;

		PopupResponse(int id) { this.id = id; }

		public int getValue() { return id; }
	}

	public static void showPopup(Context ctx, PopupContainer popup)
	{
		Intent intent = new Intent(ctx, PopupActivity.class);
		Bundle b = popup.toBundle();
		intent.putExtras(b);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the intent has no extras, the PopupContainer constructor throws an Error here.
		PopupContainer popup = new PopupContainer(getIntent().getExtras());
		displayAlert(popup);
	}

	private void displayAlert(PopupContainer popup)
	{
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle(popup.title).setMessage(popup.message).create();

		DialogHandler dialogHandler = new DialogHandler();

		// The positive button is added unconditionally, while neutral and negative are added only
		// when their text is non-empty, so a popup with just btnPositive set shows a single
		// button.
		alert.setButton(AlertDialog.BUTTON_POSITIVE, popup.btnPositive, dialogHandler);

		if(popup.btnNeutral !=null && popup.btnNeutral.length()>0) {
			alert.setButton(AlertDialog.BUTTON_NEUTRAL, popup.btnNeutral, dialogHandler);
		}

		if(popup.btnNegative!=null && popup.btnNegative.length()>0)
		{
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, popup.btnNegative, dialogHandler);
		}

		// With both cancel paths disabled, the dialog can only close through a button, so the
		// result always passes through DialogHandler.
		alert.setCancelable(false); //Applies to back button
		alert.setCanceledOnTouchOutside(false); //Applies to touching outside the dialog
		alert.show();
	}

	class DialogHandler implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Any which value other than the three buttons falls through as Negative.
			PopupResponse popupResponse = PopupResponse.Negative;
			switch(which)
			{
				case AlertDialog.BUTTON_POSITIVE:
					popupResponse = PopupResponse.Positive;
					break;
				case AlertDialog.BUTTON_NEUTRAL:
					popupResponse = PopupResponse.Neutral;
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					popupResponse = PopupResponse.Negative;
					break;
			}

			IMobileAdditionsCallback mobileAdditionsCallbacks = MobileAdditions.getCallbacks();

			// Without registered callbacks the response is dropped with a warning, but the
			// activity still finishes below.
			if (mobileAdditionsCallbacks == null) {
				Logger.log(PluginLog.LogSeverity.WARN, "GSMA not available");
			} else {
				MobileAdditions.getCallbacks().dialogCallback(popupResponse);
			}

			PopupActivity.this.finish();
		}
	}
}
