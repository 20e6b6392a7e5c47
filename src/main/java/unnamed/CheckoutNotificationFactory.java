/*
 * Builds, each time it is invoked, the notification builder for the checkout's foreground service:
 * a silent, ongoing, high-priority notification on a fixed channel, with the checkout drawable as
 * small icon and the app's own icon as large icon.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.solvivo.paymentlinks.CheckoutService;

/** Builds the notification of the checkout's foreground service. */
public final class CheckoutNotificationFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CheckoutService service;

    public CheckoutNotificationFactory(CheckoutService service) {
        // Zero is the arity of Function0, which takes no arguments.
        super(0);
        this.service = service;
    }

    @Override
    public final Object invoke() {
        CheckoutService service = this.service;
        Context applicationContext = service.getApplicationContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, "ac_checkout_service_channel_id");
        // The app icon's resource id as declared in its manifest.
        int iconRes = service.getApplicationInfo().icon;
        Icon icon = IconCompat.createWithResource(applicationContext.getResources(), applicationContext.getPackageName(), iconRes).toIcon(applicationContext);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        builder.setSmallIcon(R.drawable.ic_checkout);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setOngoing(true);
        builder.setSilent(true);
        // Returns the builder rather than a built notification, so the caller finishes and posts
        // it.
        return builder;
    }
}
