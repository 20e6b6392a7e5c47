/*
 * Handles one incoming push. Unless the game takes it over, it builds the tap intent and its
 * PendingIntent, asks Notifier for a builder, reports a send event and posts the notification. An
 * empty body or a null builder skips both the tracking and the posting.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.belbeza.notifications.Utils.PendingIntentBuilder;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.utils.ContextUtils;
import com.belbeza.utils.LoggingUtils;
import com.lantatra.mobile.OpenPushActivity;

public class PushMessagesHandler {

    public static void processMessage(final Context context, final NotificationModel n, final String pushid) {
        // When the game handles the notification, only the send event is tracked.
        if (NotificationService.gameWillProcessNotification(n)) {
            ServerNotification.get().sendPushTracking(context, pushid, ServerNotification.TRACK_EVENT_CD_SEND);
            return;
        }

        Intent intent = null;
        ContextUtils cu = ContextUtils.get(context);
        String title = n.alertTitle;
        if (title == null) {
            title = cu.getApplicationName();
        }

        final String text = n.alertBody;
        if(text == null || text.length() == 0) {
            LoggingUtils.warn("Ignoring empty notification");
            return;
        }

        String bundle = n.bundle;
        // Without a bundle URL the app's launch intent is used; with one, OpenPushActivity
        // receives it as "url".
        if (bundle == null) {
            intent = cu.getLaunchIntent();
        } else {
            intent = new Intent(context, OpenPushActivity.class);
            intent.putExtra("url", bundle);
        }
        // The "alertTitle" and "alertBody" keys below are the ones NotificationWrapper(Intent)
        // reads when the version extra is not 1, and "notification" true lets canBuildFromIntent
        // accept the intent.
        intent.putExtra("pushid", pushid);
        intent.putExtra("alertTitle", title);
        intent.putExtra("alertBody", text);
        intent.putExtra("notification", true);
        intent.putExtra("userInfo", n.userInfo);
        n.populateWithCustomizationParams(intent);
        intent.putExtra("openApp", true);
        // userInfo must not be null here. Equal userInfo strings give the same request code, which
        // is both the PendingIntent id, updated in place by FLAG_UPDATE_CURRENT, and the
        // notification id, so a repeated push replaces the earlier one.
        final int requestcode = n.userInfo.hashCode();
        PendingIntent pintent = PendingIntentBuilder.builder().setContext(context).setIntent(intent).setId(requestcode).setFlags(PendingIntent.FLAG_UPDATE_CURRENT).build();

        NotificationCompat.Builder mBuilder = Notifier.createNotificationBuilder(context, pintent, n);
        if(mBuilder != null){

            final long when = System.currentTimeMillis();
            mBuilder.setWhen(when);

            final Notification notification = mBuilder.build();

            ServerNotification.get().sendPushTracking(context, pushid, ServerNotification.TRACK_EVENT_CD_SEND);
            Notifier.setNotificationMessage(context, notification, requestcode, n.badgeCount);

        }
    }

}
