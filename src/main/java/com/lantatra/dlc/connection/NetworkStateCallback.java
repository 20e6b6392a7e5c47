/*
 * ConnectivityManager callback that, on each available or lost event, recomputes the connected
 * type across all networks and passes it to the forwarder. context and forwarder must be set
 * before registration, as API21ConnectionChecker.innerInit does. networkType holds the last
 * computed value and is overwritten by every refresh.
 */
package com.lantatra.dlc.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import unnamed.DebugLog;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback
{
    public Context context;
    public ApiConnectionForwarder forwarder;
    public ConnectionChecker.NETWORK_TYPE networkType;

    /*
        Queries the ConnectivityManager for the connected network type, preferring WiFi over mobile.
    */
    public final void refreshNetworkType()
    {
        // Reset first so that, with no connected Wi-Fi or cellular network, the result is NONE.
        networkType = ConnectionChecker.NETWORK_TYPE.NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        for (Network net : connectivityManager.getAllNetworks())
        {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(net);
            if (capabilities != null)
            {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(net);
                // Networks without capabilities or not yet connected are skipped. Wi-Fi breaks out
                // of the loop and cellular does not, so [cellular, wifi] yields WIFI.
                if (networkInfo != null && networkInfo.isConnected())
                {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    {
                        networkType = ConnectionChecker.NETWORK_TYPE.WIFI;
                        break;
                    }
                    else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    {
                        networkType = ConnectionChecker.NETWORK_TYPE.MOBILE;
                    }
                }
            }
        }
        DebugLog.debug("Available network: " + networkType.toString());
    }

    @Override
    public final void onAvailable(Network network)
    {
        super.onAvailable(network);
        refreshNetworkType();
        forwarder.onConnectionAvailable(networkType);
    }

    @Override
    public final void onLost(Network network)
    {
        super.onLost(network);
        // The Network argument is not used because the type comes from the full scan. So onLost
        // after Wi-Fi drops with cellular still up reports MOBILE, not NONE.
        refreshNetworkType();
        forwarder.onConnectionLost(networkType);
    }
}
