package com.belbeza.gs.plugin.core.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

/**
 * Shows one alert dialog built from the launching intent's extras, reports the chosen button to a
 * single static callback, then finishes.
 */
public class PopupActivity extends Activity {
    /**
     * Values passed to the callback: positive 1, neutral 0, negative -1.
     */
    public enum PopupResponse {
        Positive(1),
        Neutral(0),
        Negative(-1);

        private final int id;
        PopupResponse(int id) {
            this.id = id;
        }
        public int getValue() {
            return id;
        }
    }

    public class DialogHandler implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any button code other than the three handled below is reported as Negative.
            PopupResponse response = PopupResponse.Negative;
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    response = PopupResponse.Positive;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                case AlertDialog.BUTTON_NEUTRAL:
                    response = PopupResponse.Neutral;
                    break;
            }

            IPopupCallback callback = getPopupCallback();
            // Clearing before the call means a popup reports at most once; the next showPopup has
            // to supply a new callback.
            clearPopupCallback();
            if(callback != null)
                callback.dialogCallback(response);
            else
                com.belbeza.gs.plugin.core.logger.Logger.warn("No callback available for the popup");
            if(shown == dialog)
                shown = null;
            finish();
        }
    }

    /**
     * Static, so only one popup callback exists at a time. A second showPopup made before the
     * first dialog is answered replaces it.
     */
    private static IPopupCallback popupCallback;

    public static IPopupCallback getPopupCallback() {
        return popupCallback;
    }

    public static void clearPopupCallback() {
        popupCallback = null;
    }

    /**
     * The popup on screen, which dismissPopup closes.
     */
    private static AlertDialog shown;

    /**
     * Closes the popup on screen without reporting a button, and finishes its activity.
     */
    public static void dismissPopup() {
        if(shown != null) {
            shown.dismiss();
            shown.getOwnerActivity().finish();
            shown = null;
        }
    }

    private void displayAlert(PopupContainer data) {
        final AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(data.title)
                .setMessage(data.message)
                .create();
        final DialogHandler dialogHandler = new DialogHandler();
        alert.setButton(DialogInterface.BUTTON_POSITIVE, data.btnPositive, dialogHandler);

        // Neutral and negative buttons are added only for non-empty labels; the positive button is
        // always set.
        if(data.btnNeutral != null && data.btnNeutral.length() > 0) {
            alert.setButton(DialogInterface.BUTTON_NEUTRAL, data.btnNeutral, dialogHandler);
        }
        if(data.btnNegative != null && data.btnNegative.length() > 0){
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, data.btnNegative, dialogHandler);
        }

        // With both off, the back key and outside touches cannot dismiss the dialog, so it closes
        // through a button, which is the path that reaches the callback, or through dismissPopup.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        alert.setOwnerActivity(this);
        alert.show();
        shown = alert;
    }

    public static void showPopup(Context context, PopupContainer container, IPopupCallback callback) {
        Intent intent = new Intent(context, com.belbeza.gs.plugin.core.popup.PopupActivity.class);
        intent.putExtras(container.toBundle());
        startActivityLogged(context, intent);
        popupCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Throws if the activity was started without extras.
        PopupContainer data = new PopupContainer(extras);
        displayAlert(data);
    }

    // Logs the call through SafeDK and starts the activity, skipping a null intent.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
