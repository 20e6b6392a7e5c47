/*
 * Decides whether the checkout's foreground service can post its notification. check tests the
 * app-wide notification switch first, then on API 33 and above the POST_NOTIFICATIONS permission,
 * returning ServiceUnavailable with reason 0 or 1, else ServiceAvailable.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/** Whether the checkout's foreground service can show its notification. */
public abstract class ServiceAvailability {
    public static ServiceAvailability check(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return new ServiceUnavailable(0);
        }
        if (Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return new ServiceUnavailable(1);
        }
        return new ServiceAvailable();
    }
}
