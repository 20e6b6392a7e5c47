/*
 * The activity lives only for one answer. onCreate either resolves at once when the permission is
 * already held, or asks the system, whose answer arrives in onRequestPermissionsResult. Both paths
 * end in resolve(), which reports through NotificationService's compatibility object and then
 * finishes the activity.
 */
package com.belbeza.notifications.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.belbeza.notifications.INotificationCompatibility;
import com.belbeza.notifications.NotificationService;
import com.belbeza.notifications.container.NotificationsPermissionResult;

/**
 * Asks for the notification permission of Android 13 and later, hands the answer (2 allowed,
 * 1 not) to the registered compatibility object, and closes.
 */
@TargetApi(Build.VERSION_CODES.TIRAMISU)
public class RequestPermissionActivity extends Activity {

    /**
     * Checked in onRequestPermissionsResult, so answers to any other request code are ignored.
     */
    private static final int REQUEST_CODE = 10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Already granted: report allowed without showing the system dialog.
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            resolve(true);
            return;
        }
        requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array counts as not allowed.
        resolve(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void resolve(boolean allowed) {
        INotificationCompatibility compatibility = NotificationService.getCompatibility();
        // Without a registered compatibility object the answer is dropped, but the activity still
        // finishes.
        if (compatibility != null) {
            compatibility.onNotificationsPermissionResolved(new NotificationsPermissionResult(allowed ? 2 : 1));
        }
        finish();
    }
}
