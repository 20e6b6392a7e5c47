/*
 * Checks that UCSDKDialog.show puts a dialog on screen in a Robolectric activity and that
 * dismissDialog closes it. It also checks that dismissDialog leaves the dialog showing once the
 * host activity has called finish. ShadowDialog.getLatestDialog returns the Dialog that show
 * created, so each test reads isShowing on that object directly.
 */
package com.usercentrics.sdk.ui.components.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.usercentrics.sdk.models.settings.PredefinedUISDKButtonInfo;
import com.usercentrics.sdk.ui.theme.UCThemeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UCSDKDialogTest {
    @Test
    public void showsTheListAndDismissesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UCSDKDialog dialog = new UCSDKDialog(new UCThemeData(), new PredefinedUISDKButtonInfo("SDKs"));
        dialog.show(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        dialog.dismissDialog();
        assertFalse(shown.isShowing());
    }

    @Test
    public void leavesTheDialogOfAFinishingActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UCSDKDialog dialog = new UCSDKDialog(new UCThemeData(), new PredefinedUISDKButtonInfo("SDKs"));
        dialog.show(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        // finish only marks the activity as finishing here; it is not destroyed, so the dialog
        // stays attached and visible.
        activity.finish();

        dialog.dismissDialog();
        assertTrue(shown.isShowing());
    }
}
