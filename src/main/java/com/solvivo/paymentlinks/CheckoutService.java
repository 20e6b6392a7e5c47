/*
 * Foreground service that CheckoutActivity starts and binds while a checkout plugin runs. Each
 * start command creates the notification channel on API 26+ and fills the lazily built
 * notification with the app's label. It then posts the notification under id 3000 and promotes the
 * service to the foreground with it. Binding returns the single ServiceBinder held by the
 * instance. A system timeout sets timedOut and stops the service, and onDestroy logs that flag
 * when sessionBuffer is set.
 */
package com.solvivo.paymentlinks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import unnamed.ForegroundServiceStopLog;
import unnamed.CheckoutNotificationFactory;
import unnamed.Logger;
import unnamed.NotificationChannels;
import unnamed.ServiceBinder;

public final class CheckoutService extends Service {
    public boolean timedOut;
    public Object sessionBuffer;
    public final ServiceBinder binder = new ServiceBinder(this);
    /**
     * matches() requires the whole label to fit: "com." followed by two runs of non-space text
     * separated by a dot. Because \S+ also covers dots, "com.a.b.c" matches as well.
     */
    public final kotlin.text.Regex packagePattern = new kotlin.text.Regex("com\\.\\S+\\.\\S+");
    public final kotlin.Lazy lazyNotificationBuilder;

    public CheckoutService() {
        CheckoutNotificationFactory notificationFactory = new CheckoutNotificationFactory(this);
        // The builder is created on first use and reused across start commands, so each call
        // overwrites its content text.
        this.lazyNotificationBuilder = kotlin.LazyKt.lazy(notificationFactory);
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        Logger.log(Logger.INSTANCE, null, "CheckoutService", "Service created.", null, null, 25);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        if (this.sessionBuffer != null) {
            boolean timedOut = this.timedOut;
            Logger.log(Logger.INSTANCE, new ForegroundServiceStopLog(timedOut), null, null, null, null, 30);
        }
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public final void onLowMemory() {
        super.onLowMemory();
        Logger.log(Logger.INSTANCE, null, "CheckoutService", "Low memory detected!", null, null, 25);
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            Object systemService = getApplicationContext().getSystemService("notification");
            systemService.getClass();
            ((NotificationManager) systemService).createNotificationChannel(NotificationChannels.createChannel());
        }
        String label = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // A label that looks like a package name is shortened to its last segment
        String appName = this.packagePattern.matches(label) ? kotlin.text.StringsKt.substringAfterLast(label, '.', label) : label;
        NotificationCompat.Builder builder = (NotificationCompat.Builder) this.lazyNotificationBuilder.getValue();
        // Example: the label "com.example.shop" gives "Payment in shop is in process.", while "My
        // Shop" fails the pattern because of the space and is used whole.
        String text = "Payment in " + appName + " is in process.";
        builder.getClass();
        builder.setContentText(text);
        Notification notification = builder.build();
        notification.getClass();
        Context applicationContext = getApplicationContext();
        NotificationManagerCompat.from(applicationContext).notify(3000, notification);
        // Uses the same id 3000 as the notify call above; the data sync type is passed on API 29+,
        // and 0 below that.
        ServiceCompat.startForeground(this, 3000, notification, Build.VERSION.SDK_INT >= 29 ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC : 0);
        // The service is not restarted after being killed.
        return START_NOT_STICKY;
    }

    @Override // android.app.Service
    public final void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        Logger.log(Logger.INSTANCE, null, "CheckoutService", "Service timeout limit reached!", null, null, 25);
        // The flag is set before stopSelf, so the stop log in onDestroy, when it is written,
        // reports the timeout.
        this.timedOut = true;
        stopSelf();
    }
}
