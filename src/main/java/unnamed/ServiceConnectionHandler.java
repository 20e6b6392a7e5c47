package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.lantatra.dlc.downloader.LegacyDownloader;
import com.solvivo.paymentlinks.CheckoutActivity;

/**
 * Routes ServiceConnection callbacks to one of four owners. type picks the owner, and target must
 * be of that owner's class, or the cast throws ClassCastException on the first callback rather
 * than at construction.
 *
 * Owner 0 is the DLC LegacyDownloader, owner 1 the checkout activity; the other owners (service
 * connection manager, Play Core service context) are left out of this build.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    // Selects which kind of owner this connection reports to.
    public final int type;
    public final Object target;

    public ServiceConnectionHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        int kind = this.type;
        Object owner = this.target;
        switch (kind) {
            case 0:
                DebugLog.log("DLC service connected");
                // Order matters: the messenger is set before updateFilesPriority runs, so
                // priorities are sent only once the service can be reached.
                LegacyDownloader legacyDownloader = (LegacyDownloader) owner;
                legacyDownloader.bound = true;
                legacyDownloader.serviceMessenger = new Messenger(iBinder);
                legacyDownloader.updateFilesPriority();
                return;
            case 1:
                CheckoutActivity checkoutActivity = (CheckoutActivity) owner;
                // Casting the binder to ServiceBinder works only when the bound service hands back
                // that binder class.
                ServiceBinder serviceBinder = (ServiceBinder) iBinder;
                Object paymentConfig = checkoutActivity.ringBuffer;
                serviceBinder.service.sessionBuffer = paymentConfig;
                Logger.log(Logger.INSTANCE, ForegroundServiceStartEvent.FOREGROUND_SERVICE_START, null, null, null, null, 30);
                return;
            default:
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        int kind = this.type;
        Object owner = this.target;
        switch (kind) {
            case 0:
                DebugLog.log("DLC service disconnected");
                LegacyDownloader legacyDownloader = (LegacyDownloader) owner;
                // Disconnect undoes the connect steps. The messenger is cleared before bound goes
                // false.
                legacyDownloader.serviceMessenger = null;
                legacyDownloader.bound = false;
                return;
            case 1:
                CheckoutActivity checkoutActivity = (CheckoutActivity) owner;
                // The activity unbinds and drops both the connection and the intent, so a later
                // bind starts from nothing. The null check skips unbinding when the connection was
                // already cleared.
                ServiceConnectionHandler serviceConnectionHandler = checkoutActivity.serviceConnection;
                if (serviceConnectionHandler != null) {
                    checkoutActivity.unbindService(serviceConnectionHandler);
                }
                checkoutActivity.serviceConnection = null;
                checkoutActivity.serviceIntent = null;
                return;
            default:
                return;
        }
    }
}
