/*
 * Turns alarm broadcasts, scheduled by NotificationService, into posted notifications. onReceive
 * stores the context, the intent and the goAsync result on the receiver, then starts
 * NotificationScheduler. On a background thread, the scheduler rebuilds a NotificationWrapper from
 * the intent extras and builds a PendingIntent that opens the app. It then posts the notification
 * through the two overridable hooks, createNotificationBuilder and setNotificationMessage. The
 * default hooks delegate to Notifier, and AmazonAlarmReceiver replaces them. The receiver fields
 * must be set before the task runs, and the pending result is finished whether or not posting
 * succeeds.
 */
package com.belbeza.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.belbeza.notifications.Utils.PendingIntentBuilder;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.utils.ContextUtils;
import com.belbeza.utils.LoggingUtils;

/**
 * Broadcast Receiver for alarm Intents
 */

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set by onReceive just before the background task starts. The task reads these fields from the
     * receiver rather than taking them as arguments, and finishes the pending result when done.
     */
    public Context context;
    public Intent intent;
    public PendingResult pendingResult;

    @Override
    public void onReceive(Context ctx, Intent in) {
        LoggingUtils.debug("Received notification in AlarmReceiver class");

        this.context = ctx;
        this.intent = in;
        this.pendingResult = goAsync();

        // Builds and posts on an AsyncTask thread. The task holds this receiver, and the broadcast
        // stays open until the task is done, so the process is kept for the work.
        new NotificationScheduler(this).execute();


    }

    /**
     * Hook the scheduler calls through the receiver instance, so a subclass's override decides how
     * the notification is built; it may return null, in which case nothing is posted.
     */
    public NotificationCompat.Builder createNotificationBuilder(Context ctx, NotificationWrapper notificationWrapper, PendingIntent pendingIntent) {
        return Notifier.createNotificationBuilder(ctx, pendingIntent, notificationWrapper.container);
    }

    /**
     * Second hook: receives the built notification together with the container's id and badge
     * count.
     */
    public void setNotificationMessage(Context ctx, Notification notification, int id, int badgeCount) {
        Notifier.setNotificationMessage(ctx, notification, id, badgeCount);
    }

    static public class NotificationScheduler extends AsyncTask<Void, Void, Void> {

        private final AlarmReceiver receiver;

        public NotificationScheduler(AlarmReceiver receiver) {
            this.receiver = receiver;
        }

        /**
         * Reads the context and intent that onReceive stored on the receiver, so it must only run
         * after onReceive has assigned them.
         */
        private void scheduleNotification(AlarmReceiver receiver) {
            Context ctx = receiver.context;
            Intent in = receiver.intent;
            // Create an Intent for the activity you want to start
            Intent intent = null;
            String extra = in.getStringExtra("extraData");
            NotificationWrapper msg = null;

            // A non-empty "extraData" string wins; an empty string counts as absent, and then the
            // individual extras are used only when the "notification" flag is true.
            if (extra != null && !extra.equals("")) {
                msg = new NotificationWrapper(extra);
            } else {
                boolean isNotification = in.getBooleanExtra("notification", false);
                if (isNotification) {
                    msg = new NotificationWrapper(in);
                }
            }

            if (msg == null || msg.container == null) {
                LoggingUtils.error("NotificationWrapper.Container is null! Canceling notification.");
                return;
            }

            NotificationModel container = msg.container;

            String title = container.alertTitle;
            if (title == null) {
                ContextUtils utils = ContextUtils.get(ctx);
                title = utils.getApplicationName();
            }

            // A non-empty bundle targets another package's launch intent; when that package has no
            // launch intent the lookup yields null and the app's own launch intent is used
            // instead.
            if (container.bundle != null && !container.bundle.isEmpty()) {
                intent = ctx.getPackageManager().getLaunchIntentForPackage(container.bundle);
            }
            // Fall back to the app's own launch intent
            if (intent == null) {
                intent = ContextUtils.get(ctx).getLaunchIntent();
            }

            intent.putExtra("alertTitle", title);
            intent.putExtra("alertBody", container.alertBody);
            intent.putExtra("userInfo", container.userInfo);
            intent.putExtra("notification", true);
            intent.putExtra("openApp", NotificationService.gameWillProcessNotification(container));

            container.populateWithCustomizationParams(intent);

            // Keyed by the container id with FLAG_UPDATE_CURRENT, so a later notification with the
            // same id reuses this PendingIntent and replaces its extras.
            PendingIntent pendingIntent = PendingIntentBuilder.builder()
                    .setContext(ctx)
                    .setIntent(intent)
                    .setId(container.getId())
                    .setFlags(PendingIntent.FLAG_UPDATE_CURRENT).build();

            NotificationCompat.Builder builder = receiver.createNotificationBuilder(ctx, msg, pendingIntent);
            if (builder != null)
                receiver.setNotificationMessage(ctx, builder.build(), container.getId(), container.badgeCount);
        }

        @Override
        public Void doInBackground(Void... params) {
            if (receiver != null) {
                try {
                    // The finally block finishes the broadcast even if building or posting throws,
                    // so the async broadcast is never left open.
                    scheduleNotification(receiver);
                } finally {
                    // Null when onReceive was called outside a broadcast.
                    if (receiver.pendingResult != null) {
                        receiver.pendingResult.finish();
                    }
                }
            } else {
                LoggingUtils.error("Instance of Alarm Receiver does not exist! Notification won't be presented");
            }

            return null;
        }
    }
}
