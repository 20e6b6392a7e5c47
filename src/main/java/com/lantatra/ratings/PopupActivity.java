/*
 * Shows a three-button rating dialog in its own activity and returns the user's choice to the
 * caller. onCreate reads the title and message extras, and displayAlert builds the dialog with one
 * shared click handler. The handler maps the pressed button to an answer code that
 * finishWithResult sends back.
 */
package com.lantatra.ratings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class PopupActivity extends Activity
{

	private String title;
	private String message;

	/**
	 * Sent back in the answer extra; Ratings reads 1 as rate, 0 as remind later and -1 as decline.
	 */
	public static final int POPUP_RESULT_ACCEPTED = 1;
	public static final int POPUP_RESULT_LATER = 0;
	public static final int POPUP_RESULT_DECLINED = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle params = this.getIntent().getExtras();
		title = params.getString("title");
		message = params.getString("message");

		displayAlert();
	}

	private void displayAlert()
	{

		AlertDialog nativePopup = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.create();

		DialogHandler dialogHandler = new DialogHandler();
		nativePopup.setButton(DialogInterface.BUTTON_POSITIVE, "Rate", dialogHandler);
		nativePopup.setButton(DialogInterface.BUTTON_NEUTRAL, "Remind me later", dialogHandler);
		nativePopup.setButton(DialogInterface.BUTTON_NEGATIVE, "No, thanks", dialogHandler);

		// With both flags off, neither the back key nor a tap outside can dismiss the dialog, so
		// it closes only through one of its three buttons.
		nativePopup.setCancelable(false);
		nativePopup.setCanceledOnTouchOutside(false);
		
		nativePopup.show();

	}

	private void finishWithResult(int action)
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("answer", action);
		// The result is always RESULT_OK; the choice travels only in the answer extra.
		this.setResult(RESULT_OK, resultIntent);
		this.finish();
	}

	class DialogHandler implements DialogInterface.OnClickListener
	{

		public void onClick(DialogInterface dialogInterface, int button)
		{

			switch (button)
			{
				case DialogInterface.BUTTON_POSITIVE:
					finishWithResult(POPUP_RESULT_ACCEPTED);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					finishWithResult(POPUP_RESULT_DECLINED);
					break;

				case DialogInterface.BUTTON_NEUTRAL:
					finishWithResult(POPUP_RESULT_LATER);
					break;
					
				default:
					break;
			}

		}

	}

}
