/*
 * A receiver variant that builds notifications with the framework android.app.Notification.Builder
 * instead of the support-library builder, and posts each one under its own id. Its builder field
 * shadows the parent's, so the two overrides work as a pair: createNotification fills the field
 * and setNotificationMessage reads it.
 */
package com.lantatra.mobile;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiverAmazon extends AlarmReceiver {
	
	private android.app.Notification notification;
	private android.app.Notification.Builder builder;

	@Override
	protected void setNotificationMessage(Context context, Intent notificationIntent, 
										  String title, String text, int hashCode) {
	    // The hash of the raw extraData string is both the request code and the notify id. Alarms
	    // with different payloads therefore stay side by side, while an identical payload replaces
	    // its earlier notification.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, hashCode, 
			    										notificationIntent,
			    										PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    // If createNotification has not run on this instance, nothing is posted.
	    if (builder != null) {
    		builder.setContentTitle(title)
			   	   .setContentTitle(title)
			   	   .setContentIntent(pendingIntent);
		    
		    notification = builder.build();
		    // Sound is added on top of whatever defaults the built notification already carries;
		    // vibration is not requested here.
		    notification.defaults |= android.app.Notification.DEFAULT_SOUND;
			notification.ledOnMS = 200;
			notification.ledOffMS = 200;
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(hashCode, notification);
	    }
	}

	@Override
	protected void createNotification(Context context, int iconId, String title, String text) {
		builder = new android.app.Notification.Builder(context)
										       .setSmallIcon(iconId)
										       .setContentTitle(title)
										       .setContentText(text)
										       .setAutoCancel(true);
	}

}
