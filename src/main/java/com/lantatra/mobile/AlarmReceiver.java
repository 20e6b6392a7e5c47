/*
 * Turns a scheduled alarm broadcast into either a status-bar notification or a hand-off to the
 * running app instance. onReceive passes the intent to scheduleNotification, which parses the
 * "extraData" JSON into the package's own Notification model and builds the notification content
 * through createNotification. It then either forwards a launch intent to SGNMobile.activeInstance
 * or posts the notification through setNotificationMessage. createNotification stores the builder
 * in a field that setNotificationMessage later reads, so the two must run in that order on the
 * same receiver. A static counter shared by all receivers feeds the badge number until
 * resetNumberOfNotifications clears it.
 */
package com.lantatra.mobile;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Schedule notification broadcast receiver
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Shared by every receiver instance and changed only by createNotification and the reset
	 * method. For example, three alarms with no reset between them show the number 3 on the third
	 * notification.
	 */
	private static int numberOfNotifications = 0;
	/**
	 * Set by createNotification and read by setNotificationMessage; it stays null until
	 * createNotification has run on this instance.
	 */
	private NotificationCompat.Builder builder;
    /**
     * Serves as both the PendingIntent request code and the notify id, so each newly posted alarm
     * notification replaces the one before it.
     */
    private final int FORCED_NOTIFICATION_ID = 1;
    
    public static void resetNumberOfNotifications() {
    	numberOfNotifications = 0;
    }

    /**
     * When the Alarm is triggered, this method shows the notification or hands it to the running application.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleNotification(context, intent);
    }

    protected void scheduleNotification(Context context, Intent intent) {

        String extraData = intent.getStringExtra("extraData");
        if (extraData == null) {
            Log.w("ANE", "Notification data is null, it won't be scheduled.");
        } else {
            // This is com.lantatra.mobile.Notification, not android.app.Notification. Its JSON
            // constructor needs a numeric "f" entry for the fire date.
            Notification notif = 
                new Notification(extraData);

            String notificationTitle;
            if (notif.getAlertTitle() != null) {
                notificationTitle = notif.getAlertTitle();
            } else {
                // Falls back to the application name when the payload carries no title.
                notificationTitle = ContextUtils.get(context)
                                                .getApplicationName();
            }
            String notificationText = notif.getAlertBody();
            /* NOTIFY */
            int iconId = ContextUtils.get(context).getDrawable(
                                    "GCMNotificationIcon", "ic_gcm_notification"
            );
            // The builder is created even when the app is active and the notification is only
            // forwarded, so the badge counter still advances in that case.
            createNotification(context, iconId, notificationTitle, 
                               notificationText);
            Intent notificationIntent = 
                ContextUtils.get(context).getLaunchIntent();
            notificationIntent.putExtra("extendedTitle", notificationTitle);
            notificationIntent.putExtra("extendedText", notificationText);
            // The payload is re-serialized from the parsed model, so only the fire date, user
            // info, body, action and title keys reach the launch intent.
            notificationIntent.putExtra("extraData", notif.toJSONString());
            
            if (SGNMobile.activeInstance != null && 
                SGNMobile.activeInstance.isActive()) {
                    SGNMobile.activeInstance
                             .processLocalNotification(notificationIntent);
            } else {
                notificationIntent.putExtra("openApp", true);
                int hashCode = intent.getStringExtra("extraData").hashCode();
                setNotificationMessage(context, notificationIntent, 
                                       notificationTitle, 
                                       notificationText, hashCode);
            }
        }
    }

	protected void setNotificationMessage(Context context, Intent notificationIntent,
			String title, String text, int hashCode) {

        // FLAG_UPDATE_CURRENT with the fixed request code keeps a single PendingIntent and swaps
        // in new extras, so a tap opens the app with the latest alarm's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 
			        							FORCED_NOTIFICATION_ID, 
			        							notificationIntent, 
			        							PendingIntent.FLAG_UPDATE_CURRENT);
        
        builder.setContentIntent(pendingIntent);
		
		android.app.Notification notification = builder.build();
		    
		// The LED blinks 200 ms on and 200 ms off.
		notification.ledOnMS = 200;
		notification.ledOffMS = 200;
        
        /* Avoiding multiple notifications: every new notification overrides
         the last one. */
         
        NotificationManager notificationManager = 
		    		(NotificationManager) context.getSystemService(
		    					Context.NOTIFICATION_SERVICE);
        
        notificationManager.notify(FORCED_NOTIFICATION_ID, notification);
	}

	protected void createNotification(Context context, int iconId, String title, String text) {

        // Starts with every default flag bit set. The vibrate bit is cleared below when the
        // package lacks the VIBRATE permission, so vibration is requested only when it is granted.
        int defaults = 0xFFFFFFFF;
        PackageManager pm = context.getPackageManager();
		int perm = pm.checkPermission(android.Manifest.permission.VIBRATE, 
									  context.getPackageName());
		if (perm != PackageManager.PERMISSION_GRANTED) {
			defaults &= ~android.app.Notification.DEFAULT_VIBRATE;
		}
		
		// The pre-increment means the first notification after a reset shows 1, not 0.
		builder = new NotificationCompat.Builder(context).setSmallIcon(iconId)
													      .setContentTitle(title)
													      .setContentText(text)
													      .setAutoCancel(true)
													      .setDefaults(defaults)
													      .setNumber(++numberOfNotifications);
		
		// The big-text style lets a long body expand beyond the single collapsed line.
		NotificationCompat.BigTextStyle myStyle = new NotificationCompat.BigTextStyle();
		myStyle.bigText(text);
		
		builder.setStyle(myStyle);
		
	}
}
