/*
 * Records the transport of the device's active network at construction, then registers
 * networkCallback as the default-network callback. networkType stays 0 when no ConnectivityManager
 * is available, when there is no active network, or when that network's capabilities are
 * unavailable.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkConnectivityMonitor {
    public int networkType = 0;
    public final ConnectivityCallback networkCallback = new ConnectivityCallback(this);
    public final ConnectivityManager connectivityManager;

    public NetworkConnectivityMonitor(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.connectivityManager = connectivityManager;
        // Without the service the constructor logs and returns, leaving networkType at 0 and
        // registering no callback.
        if (connectivityManager == null) {
            InstanceCreator.log(6, "NetworkConnectivity: ConnectivityManager not found");
            return;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        int i = 0;
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                // 1 for a cellular transport, 2 for any other
                i = networkCapabilities.hasTransport(0) ? 1 : 2;
            }
        }
        this.networkType = i;
        // Registered last, after networkType already holds the initial reading.
        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
    }
}
