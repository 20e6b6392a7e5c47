/*
 * Alternative alarm receiver that NotificationService picks when the SKProvider property equals
 * AMAZON. It builds and posts a plain notification itself instead of delegating to Notifier.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.belbeza.utils.ContextUtils;
import com.belbeza.utils.LoggingUtils;

public class AmazonAlarmReceiver extends AlarmReceiver {

    @Override
    public NotificationCompat.Builder createNotificationBuilder (Context ctx, NotificationWrapper msg, PendingIntent pendingIntent) {
        ContextUtils utils = ContextUtils.get(ctx);
        int iconIdentifier = utils.getDrawable("GCMNotificationIcon", "ic_gcm_notification");

        // Title and body come straight from the container, and the channel is the container's
        // channelId; auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, msg.container.channelId)
                .setSmallIcon(iconIdentifier)
                .setContentTitle(msg.container.alertTitle)
                .setContentText(msg.container.alertBody)
                .setAutoCancel(true);

        builder.setContentIntent(pendingIntent);
        return builder;
    }

    @Override
    public void setNotificationMessage(Context ctx, Notification notification, int id, int badge) {
        // Send the notification.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.ledARGB = Color.WHITE;
        notification.ledOnMS = 200;
        notification.ledOffMS = 200;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (nm != null) {
            // The id is the container id, so posting a second notification with the same id
            // replaces the one already shown.
            nm.notify(id, notification);
        } else {
            LoggingUtils.error("setNotificationMessage: NotificationManager is null!");
        }
    }
}
