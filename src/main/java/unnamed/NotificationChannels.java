/*
 * Builds the high-importance, silent channel used by the checkout's foreground-service
 * notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The channel of the checkout's foreground-service notification. */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static NotificationChannel createChannel() {
        // The channel is only built here; the caller must register it.
        NotificationChannel channel = new NotificationChannel("ac_checkout_service_channel_id", "Payment in process", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Shown while a payment is in process.");
        // Clearing the sound keeps the high-importance notification silent.
        channel.setSound(null, null);
        return channel;
    }
}
