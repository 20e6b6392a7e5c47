/*
 * Tests the screens that native calls open: the popup, sharing through the system chooser, and
 * runtime permissions. A call made on the host starts an activity. The open helper takes that
 * started intent, checks its class and builds the activity, since Robolectric does not launch
 * started activities itself. Each screen's outcome comes back to AS3 as a numbered callback, which
 * the tests read with `host.callback`.
 */
package com.lantatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.content.DialogInterface;

import com.belbeza.gs.plugin.core.popup.PopupActivity;
import com.belbeza.gsma.permission.RuntimePermissionsActivity;
import com.belbeza.gsma.share.SharingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SGNMobileScreensTest {

    private static <T extends Activity> T open(AirHost host, Class<T> type) {
        // This takes the next activity started from the host activity, so it must be called after
        // the call that opens the screen.
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() runs the lifecycle through resume, which is when the screen shows its dialog or
        // starts its request.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void nativePopupShowsItsButtonsAndSendsThePressedOneBack() throws Exception {
        AirHost host = new AirHost();
        // The three labels after title and message map to the positive, negative and neutral
        // buttons.
        host.call("showNativePopup", "Quit?", "Progress is saved", "Yes", "No", "Later");
        open(host, PopupActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The click only takes effect after the main looper is idled.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // dismissNativePopup comes after the click, and the callback read afterwards is expected
        // to hold a response of -1.
        host.call("dismissNativePopup");

        assertEquals(-1, new JSONObject(host.callback(59).getString("Data")).getInt("response"));
    }

    @Test
    public void dismissNativePopupClosesThePopupOnScreen() throws Exception {
        AirHost host = new AirHost();
        host.call("showNativePopup", "Quit?", "Progress is saved", "Yes", "No", "Later");
        PopupActivity popup = open(host, PopupActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Dismissing must both hide the dialog and finish the popup activity.
        host.call("dismissNativePopup");

        assertFalse(dialog.isShowing());
        assertTrue(popup.isFinishing());
    }

    private static void addShareTarget(AirHost host, String packageName) {
        ComponentName target = new ComponentName(packageName, packageName + ".ShareActivity");
        PackageManager pm = host.activity.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The MIME type is a fixed valid literal; the checked exception is rethrown unchecked
            // because the helper declares no throws.
            throw new AssertionError(e);
        }
        shadowOf(pm).addIntentFilterForActivity(target, filter);
    }

    @Test
    public void shareGoesThroughTheChooserWithoutBlacklistedAppsAndReportsTheChosenOne() throws Exception {
        AirHost host = new AirHost();
        addShareTarget(host, "com.twitter.android");
        addShareTarget(host, "com.example.chat");
        // The array is cast to Object so it is passed as one argument instead of being spread as
        // varargs.
        host.call("blacklistSharingApps", (Object) new Object[]{"twitter"});
        // The arguments are title, text, URL, and a list of image paths.
        host.call("share", "My level", "Beat this", "https://example.com/l/3", new Object[]{"file:share/icon.png"});
        SharingActivity sharing = open(host, SharingActivity.class);

        // SharingActivity starts the chooser for a result.
        Intent chooser = shadowOf(sharing).getNextStartedActivityForResult().intent;
        Intent toChat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's target intent is limited to the one package left after the blacklist.
        assertEquals("com.example.chat", toChat.getPackage());
        // There are no extra initial intents.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        // The text joins the body and the URL with a newline.
        assertEquals("Beat this\nhttps://example.com/l/3", toChat.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = toChat.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI under the app's share provider authority.
        assertEquals("air.com.sgn.cookiejam.gp.share.provider", image.getAuthority());

        // What the system chooser does with the sender createChooser put in (under this key from API 35).
        IntentSender chosen = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // The chosen component is sent back through the sender before the activity result arrives.
        chosen.sendIntent(sharing, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                (Parcelable) new ComponentName("com.example.chat", "com.example.chat.ShareActivity")), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Activity.RESULT_OK is -1, which is the result value the callback is expected to carry.
        shadowOf(sharing).receiveResult(chooser, Activity.RESULT_OK, null);

        JSONObject shared = new JSONObject(host.callback(57).getString("Data"));
        assertEquals("com.example.chat", shared.getString("activity"));
        assertEquals(-1, shared.getInt("result"));
    }

    @Test
    public void aShareThatNoAppCanTakeEndsWithNoPick() throws Exception {
        AirHost host = new AirHost();
        host.call("share", "My level", "Beat this", "https://example.com/l/3", new Object[]{"file:share/icon.png"});
        SharingActivity sharing = open(host, SharingActivity.class);

        // With no share targets registered, the activity finishes at once.
        assertTrue(sharing.isFinishing());
        // The callback then carries no activity field.
        assertFalse(new JSONObject(host.callback(57).getString("Data")).has("activity"));
    }

    @Test
    public void permissionsAreCheckedAndTheGrantMapOfARequestGoesBack() throws Exception {
        AirHost host = new AirHost();
        // Lowercase names such as "camera" stand for Android permissions; before the grant, both
        // the check and the rationale query are false.
        assertFalse(host.call("hasPlatformPermission", "camera").getAsBool());
        assertFalse(host.call("shouldShowRequestPermissionRationale", "camera").getAsBool());
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(host.call("hasPlatformPermission", "camera").getAsBool());

        // The second argument names the AS3 closure for the result.
        host.call("requestPlatformPermissions", new Object[]{"camera", "record_audio"}, "onPermissions");
        RuntimePermissionsActivity asking = open(host, RuntimePermissionsActivity.class);
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // The requested order is kept, so record_audio maps to RECORD_AUDIO at index 1.
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
        asking.onRequestPermissionsResult(RuntimePermissionsActivity.REQUEST_CODE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        JSONObject results = new JSONObject(host.callback(58).getString("Data"));
        assertEquals(2, results.getJSONArray("results").length());
        for (int i = 0; i < 2; i++) {
            JSONObject result = results.getJSONArray("results").getJSONObject(i);
            // Each result is true only for CAMERA, the one permission granted in the answer.
            assertEquals(result.getString("permission").equals(Manifest.permission.CAMERA), result.getBoolean("result"));
        }
    }
}
