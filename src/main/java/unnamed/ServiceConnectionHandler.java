package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.lantatra.dlc.downloader.LegacyDownloader;

/**
 * Routes ServiceConnection callbacks to one of four owners. type picks the owner, and target must
 * be of that owner's class, or the cast throws ClassCastException on the first callback rather
 * than at construction.
 *
 * Only owner 0, the DLC LegacyDownloader, is built here; the other owners (checkout activity,
 * service connection manager, Play Core service context) are left out of this build.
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
            default:
                return;
        }
    }
}
