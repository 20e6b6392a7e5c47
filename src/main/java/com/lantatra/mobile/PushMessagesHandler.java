/*
 * Handles push registration and incoming push messages. register stores the registration id in
 * private preferences and then signals the app through RegisterCallback. processMessage turns a
 * message's extras into a launch intent that carries a JSON copy of every extra. If the app
 * process or its active instance is missing, it posts a system notification, optionally with a
 * downloaded picture; otherwise it hands the intent directly to SGNMobile.activeInstance. Both
 * paths report a send-tracking event through ServerNotification.
 */
package com.lantatra.mobile;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.mivofen.ane.Extension;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessagesHandler {
    
    public static void register(Context ctx, String regID) {
        Extension.debug("onRegistered %s", regID);
        SharedPreferences pref = ctx.getSharedPreferences("GCMInfo", 
                                                          ctx.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("id", regID);
        // commit writes synchronously, so the id is stored before RegisterCallback.send runs.
        edit.commit();
        RegisterCallback.send();
    }
    
    public static void processMessage(Context ctx, Intent intent) {
        
        Extension.debug("onMessage %s [%s]", intent, intent.getExtras());
        // The extras must be non-null, because the getString calls below read them without a
        // check.
        Bundle extras = intent.getExtras();

        ContextUtils utils = ContextUtils.get(ctx);
        String notificationTitle = extras.getString("title");
        if (notificationTitle == null) {
            notificationTitle = utils.getApplicationName();
        }
        String notificationText = extras.getString("subtitle");
        // A missing or empty subtitle drops the whole message, tracking included, whereas a
        // missing title only falls back to the application name.
        if (notificationText == null || notificationText.length() == 0) {
            Extension.warn("Ignoring empty notification");
        } else {
            // The URL that the notification will open
            String url = extras.getString("url");
            // The pushId of the received notification
            String notificationId = extras.getString("pushid");
            // Obtain the NotificationManager
            NotificationManager notificationManager = 
                (NotificationManager) ctx.getSystemService(
                                            Context.NOTIFICATION_SERVICE);
            // Notification icon
            int iconId = utils.getDrawable(
                                    "GCMNotificationIcon", "ic_gcm_notification"
            );
            Intent notificationIntent;
            // Without a url, a tap opens the app itself. With one, it goes to OpenPushActivity,
            // which tracks the open and shows the page.
            if (url == null) {
                notificationIntent = utils.getLaunchIntent();
            } else {
                notificationIntent = new Intent(ctx, OpenPushActivity.class);
            }
            notificationIntent.putExtra("pushid", notificationId);
            notificationIntent.putExtra("url", url);
            notificationIntent.putExtra("extendedTitle", notificationTitle);
            notificationIntent.putExtra("extendedText", notificationText);
            
            JSONObject json = new JSONObject();
            try {
                // Each extra is copied as-is. If put throws, the loop stops, and the JSON keeps
                // only the keys copied so far.
                for (String key : extras.keySet()) {
                    Object val = extras.get(key);
                    json.put(key, val);
                }
            } catch (JSONException e) {
                Extension.warn("Filed json creation from push notification data");
            }
            // This string's hashCode is used below as both the PendingIntent request code and the
            // notification id, so identical payloads replace each other while distinct ones stack.
            String extraData = json.toString();
            notificationIntent.putExtra("extraData", extraData);

            boolean isRunning = false;

            ActivityManager am = (ActivityManager) 
                                    ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = 
                                                           am.getRunningAppProcesses();

            // getRunningAppProcesses can return null, which leaves isRunning false and sends the
            // message down the system-notification path.
            if(procInfos != null)
            {
                for(int i = 0; i < procInfos.size(); i++)
                {
                    // Only a process whose name exactly equals the package name counts. The loop
                    // keeps going after a match, which does not change the result.
                    if(procInfos.get(i).processName.equals(ctx.getApplicationContext()
                                                                 .getPackageName())) {
                        isRunning = true; 
                    }
                }
            }

            // The system notification is used when any one of the three checks fails. Only a
            // running process with an instance that reports isActive receives the intent directly.
            if(!isRunning || 
               SGNMobile.activeInstance == null || 
               !SGNMobile.activeInstance.isActive()
            ) {
                notificationIntent.putExtra("openApp", true);
                // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with the same request
                // code, so a tap always delivers this message's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                                 	ctx, extraData.hashCode(), notificationIntent,
                                	PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder = 
                    new NotificationCompat.Builder(ctx);
                
                builder.setContentIntent(pendingIntent)
                       .setSmallIcon(iconId)
                       .setTicker(notificationText)
                       .setWhen(System.currentTimeMillis())
                       .setAutoCancel(true)
                       .setContentTitle(notificationTitle)
                       .setContentText(notificationText);

                String imgUrl = extras.getString("imgurl");
                if (imgUrl != null) {
                    // The download runs on the calling thread before the notification is posted. A
                    // null bitmap leaves the notification in its plain style.
                    Bitmap picture = getBitmapFromURL(imgUrl);
                    if (picture != null) {
                        builder.setStyle(new NotificationCompat.BigPictureStyle()
                                                               .bigPicture(picture));
                    }
                }
                android.app.Notification notification = builder.build();              
                    
                notification.ledOnMS = 200;
                notification.ledOffMS = 200;

                // Send tracking
                ServerNotification.get().sendPushTracking(
                    ctx,
                    notificationId, 
                    ServerNotification.TRACK_EVENT_CD_SEND
                );
                
                notificationManager.notify(extraData.hashCode(), notification);
            } else {
                // Send tracking
                ServerNotification.get().sendPushTracking(
                    ctx,
                    notificationId, 
                    ServerNotification.TRACK_EVENT_CD_SEND
                );
                // Notify the running flash application
                SGNMobile.activeInstance
                         .processRemoteNotification(notificationIntent);
            }
        }
    }

    /**
     * Fetches and decodes an image over HTTP. It returns null when connecting or reading throws an
     * IOException; BitmapFactory also yields null when the bytes cannot be decoded.
     */
    private static Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            try {
                connection.setDoInput(true);
                // The 5000 ms limit bounds the connect phase only.
                connection.setConnectTimeout(5000);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } finally {
                // Runs after try-with-resources has closed the stream, and also when connect or
                // the read throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }
}
