/*
 * Tracks which kind of network the device is connected to, and tells a handler whenever a network
 * appears or is lost. Each system callback rescans all networks, prefers Wi-Fi over cellular among
 * connected ones, stores the result and passes it to the handler.
 */
package com.lantatra.dlc.connection;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.mivofen.ane.Extension;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class API21NetworkCallback extends ConnectivityManager.NetworkCallback
{
    private Context context;
    private ConnectionChecker.IConnectionAvailabilityHandler handler;
    /**
     * Holds the result of the latest scan, and stays NONE until the first callback arrives.
     */
    private ConnectionChecker.NETWORK_TYPE activeNetworkType;

    public API21NetworkCallback(Context context, ConnectionChecker.IConnectionAvailabilityHandler handler)
    {
        this.context = context;
        this.handler = handler;
        this.activeNetworkType = ConnectionChecker.NETWORK_TYPE.NONE;
    }



//region ConnectivityManager.NetworkCallback implementation
    @Override
    public void onAvailable(Network network)
    {
        super.onAvailable(network);
        // The scan runs before the handler call so the handler gets the type recomputed for this
        // event.
        processNetworkType();
        handler.onConnectionAvailable(this.activeNetworkType);
    }

    @Override
    public void onLost(Network network)
    {
        super.onLost(network);
        processNetworkType();
        // After a loss, the handler gets the type of whatever connected network the rescan still
        // finds, which may be NONE.
        handler.onConnectionLost(this.activeNetworkType);
    }
//endregion



    private void processNetworkType()
    {
        // Reset first, so that finding no connected network yields NONE rather than a stale value.
        this.activeNetworkType = ConnectionChecker.NETWORK_TYPE.NONE;

        ConnectivityManager connectionManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        Network[] networks = connectionManager.getAllNetworks();
        for(Network net : networks) {
            NetworkCapabilities networkCapabilities = connectionManager.getNetworkCapabilities(net);
            if (networkCapabilities != null) {
                NetworkInfo info = connectionManager.getNetworkInfo(net);
                if(info != null && info.isConnected()) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        this.activeNetworkType = ConnectionChecker.NETWORK_TYPE.WIFI;
                        // Wi-Fi ends the scan at once and wins over cellular, so networks
                        // [cellular, wifi] give MOBILE, then WIFI.
                        break;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // There is no break here, so a later Wi-Fi network can still replace
                        // MOBILE.
                        this.activeNetworkType = ConnectionChecker.NETWORK_TYPE.MOBILE;
                    }
                }
            }
        }
        Extension.warn("Available network: " + this.activeNetworkType.toString());
    }
}
