package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.solvivo.paymentlinks.CheckoutActivity;
import com.lantatra.dlc.downloader.LegacyDownloader;

/**
 * Routes ServiceConnection callbacks to one of four owners. type picks the owner, and target must
 * be of that owner's class, or the cast throws ClassCastException on the first callback rather
 * than at construction.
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
                PaymentConfig paymentConfig = checkoutActivity.b;
                serviceBinder.service.paymentConfig = paymentConfig;
                EventReporter.report(EventReporter.INSTANCE, ForegroundServiceStartEvent.FOREGROUND_SERVICE_START, null, null, null, null, 30);
                return;
            case 2:
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceConnected: ".concat(String.valueOf(componentName)));
                }
                ServiceConnectionManager serviceConnectionManager = (ServiceConnectionManager) owner;
                // The binder is handed to the manager as a task instead of being used on the
                // callback thread.
                serviceConnectionManager.execute(new ServiceTask(1, this, iBinder));
                return;
            default:
                ServiceContext serviceContext = (ServiceContext) owner;
                serviceContext.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                ServiceRunnable serviceRunnable = new ServiceRunnable(this, iBinder);
                // Binder handling is posted to the context's handler, so it runs on that handler's
                // thread.
                serviceContext.getHandler().post(serviceRunnable);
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
                // The activity unbinds and drops both d and c, so a later bind starts from
                // nothing. The null check skips unbinding when d was already cleared.
                ServiceConnectionHandler serviceConnectionHandler = checkoutActivity.d;
                if (serviceConnectionHandler != null) {
                    checkoutActivity.unbindService(serviceConnectionHandler);
                }
                checkoutActivity.d = null;
                checkoutActivity.c = null;
                return;
            case 2:
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceDisconnected: ".concat(String.valueOf(componentName)));
                }
                ServiceConnectionManager serviceConnectionManager = (ServiceConnectionManager) owner;
                serviceConnectionManager.execute(new CallbackTask(this, 12));
                return;
            default:
                ServiceContext serviceContext = (ServiceContext) owner;
                serviceContext.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                ServiceDisconnectTask serviceDisconnectTask = new ServiceDisconnectTask(this, 1);
                serviceContext.getHandler().post(serviceDisconnectTask);
                return;
        }
    }
}
