/*
 * Turns a NotificationModel into a posted Android notification and keeps the launcher badge count.
 * createNotificationBuilder sets the icon, texts, defaults, count, color, sound and lights. It
 * then either applies the model's own customization or falls back to a big-picture style,
 * downloading images with getBitmapFromURL on the calling thread, or to a big-text style. The
 * caller builds the Notification and passes it to setNotificationMessage, which sets the badge and
 * posts it under the given id.
 */
package com.belbeza.notifications;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.utils.ContextUtils;
import com.belbeza.utils.LoggingUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Notifier {
    
    /*
     * Small icon used in status bar
     */
    public static final String      SMALL_ICON          = "ic_gcm_notification";
    /**
     * Both flags are read only in createNotificationBuilder, where they add the default
     * notification sound and a green light.
     */
    private static boolean          sound               = true;
    private static boolean          light               = true;
    private static NotificationManager getNotificationManager(Context cxt) {
        return (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * Returns 0 when the package lookup fails; the error is only logged.
     */
    private static int appIcon(Context cxt){
        int appIcon = 0;
        String pckName = cxt.getApplicationContext().getPackageName();
        try {
            ApplicationInfo ai=cxt.getApplicationContext().getPackageManager().getApplicationInfo(pckName, 0);
            appIcon=ai.icon;
        } catch (PackageManager.NameNotFoundException e) {
            LoggingUtils.debug(e.toString(), e.fillInStackTrace());
            e.printStackTrace();
        }
        return appIcon;
    }
    
    /**
     * Badge changes go through ShortcutBadger; clearing writes a count of 0.
     */
    public static void setBadgeCount(Context context, int numCount){
        ShortcutBadger.applyCount(context, numCount);
    }
    
    public static void clearBadgeCount(Context context){
        ShortcutBadger.applyCount(context, 0);
    }
    
    public static NotificationCompat.Builder createNotificationBuilder(Context cxt, PendingIntent pending, NotificationModel container) {
          
        /*
         * Notification defaults: all of them, or all but vibration when the
         * vibrate permission is not granted.
         */
        int vibrationPattern = -1;
        if(cxt.getPackageManager().checkPermission(Manifest.permission.VIBRATE, cxt.getPackageName()) != PackageManager.PERMISSION_GRANTED){
            // -1 is DEFAULT_ALL; clearing DEFAULT_VIBRATE, bit value 2, from it gives -3, so sound
            // and lights stay on without the permission.
            vibrationPattern = -3;
        }
        
        // The "GCMNotificationIcon" lookup gives 0 when nothing is found, and the app's own icon
        // is used instead.
        int smallIcon = ContextUtils.get(cxt).getDrawable("GCMNotificationIcon", SMALL_ICON);
        if(smallIcon == 0){
            smallIcon = appIcon(cxt);
        }
        
         
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(cxt, container.channelId);
        notificationBuilder.setSmallIcon(smallIcon);
        
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setDefaults(vibrationPattern);
        notificationBuilder.setContentTitle(container.alertTitle);
        notificationBuilder.setContentText(container.alertBody);

        /* toastText */
        notificationBuilder.setTicker(container.alertBody);
        
        
        int badgeCount = container.badgeCount;
        // A negative count becomes 1, so -1 shows as 1; 0 and above are used as given.
        notificationBuilder.setNumber(badgeCount > -1 ? badgeCount : 1);
              
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(container.channelId);
        }

        // 0 means no color was set, so the system color is kept.
        int color = container.color;
        if (color != 0) {
            notificationBuilder.setColor(color);
        }
       
        if(sound){
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(soundUri);
        }

        if(light){
            // ARGB 0xff00ff00 is opaque green, blinking 3000 ms on and 3000 ms off.
            notificationBuilder.setLights(0xff00ff00, 3000, 3000);
        }
        
        
      //Apply customization
        if (container.isCustomized() && container.customize(cxt, notificationBuilder)){
            // Reached only when the model is customized and customize returns true; the customized
            // builder still needs the content intent.
            notificationBuilder.setContentIntent(pending);
            return notificationBuilder;
        }
        // When customization is absent or fails, the simple path needs the model to define it;
        // otherwise null is returned and the caller posts nothing.
        if (!container.definesSimpleCustomization()){
            Log.w("GSNotifications","The notification cannot fallback to a simple one!");
            return null;
        }
        
        //Fall back to simple customization

        boolean bigNotificationUsed = false;
        
        // Big Picture style
        if ((container.largeImage != null) && (!container.largeImage.isEmpty())) {

            // A failed or undecodable download gives null, and the code then falls back to big
            // text.
            Bitmap imageBitmap = getBitmapFromURL(container.largeImage);

            if (imageBitmap != null) {
                // Custom large icon
                Bitmap largeIconBitmap = null;
                // The picture doubles as the large icon when the icon URL equals the image URL, is
                // null or empty, or fails to download. The equals test comes first, so the same
                // URL is not fetched twice, and the null test comes before isEmpty.
                if ((container.largeImage.equals(container.largeIcon) || container.largeIcon == null) || container.largeIcon.isEmpty() || (largeIconBitmap = getBitmapFromURL(container.largeIcon)) == null) {
                    largeIconBitmap = imageBitmap;
                }
                notificationBuilder.setLargeIcon(largeIconBitmap);
                
                NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                bigPicStyle.bigPicture(imageBitmap);
                bigPicStyle.setSummaryText(container.alertBody);
                // The large icon is hidden while expanded.
                bigPicStyle.bigLargeIcon((Bitmap) null);
                
                notificationBuilder.setStyle(bigPicStyle);
                bigNotificationUsed = true;
            }
        }
        
        LoggingUtils.debug("Uses big image: "+bigNotificationUsed);
        // Big text shows the full body when no picture could be used.
        if (!bigNotificationUsed) {
            
            NotificationCompat.BigTextStyle bigTxtStyle = new NotificationCompat.BigTextStyle();
            bigTxtStyle.bigText(container.alertBody);
            notificationBuilder.setStyle(bigTxtStyle);
            
        }

        notificationBuilder.setContentIntent(pending);
        return notificationBuilder;
    }
    
    /**
     * Returns null on any failure, since every Throwable is caught and logged; a stream that does
     * not decode as an image also gives null. Only a 5 s connect timeout is set.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap myBitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                myBitmap = BitmapFactory.decodeStream(input);
            }
        } catch (Throwable e) {
            LoggingUtils.error("%s", e, e.getMessage());
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return myBitmap;
    }
    
    /**
     * Sets the LED to 200 ms on and 200 ms off. A count of -1 or below leaves the badge unchanged.
     * The notification is then posted under alertID, so a later call with the same id replaces it.
     */
    public static void setNotificationMessage(Context cxt, Notification notif, int alertID, int number) {
        notif.ledOnMS=200;
        notif.ledOffMS=200; 
        if (number > -1) {
            // On Xiaomi the count is set by reflection on the notification's "extraNotification"
            // field, and a failure is only logged. Other makers go through ShortcutBadger.
            if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    try {
                        Object miuiNotification = notif.getClass().getDeclaredField("extraNotification").get(notif);
                        miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, number);
                    } catch (Exception e) {
                        if (Log.isLoggable("ShortcutBadger", 3)) {
                            Log.d("ShortcutBadger", "Unable to execute badge", e);
                        }
                    }
                }
            }else {
                ShortcutBadger.applyCount(cxt,number);
            }
        }

        // Without a NotificationManager the notification is dropped and only an error is logged.
        NotificationManager nm = getNotificationManager(cxt);
        if (nm != null) {
            nm.notify(alertID, notif);
        } else {
            LoggingUtils.error("setNotificationMessage: NotificationManager is null!");
        }
    }
}
