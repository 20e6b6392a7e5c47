/*
 * On every connectivity broadcast, rescans all networks and reports the best connected type to
 * LegacyConnectionChecker. The intent contents are not read, so the result comes only from
 * ConnectivityManager.
 */
package com.lantatra.dlc.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class LegacyConnectivityReceiver extends BroadcastReceiver
{
    public final LegacyConnectionChecker checker;

    public LegacyConnectivityReceiver(LegacyConnectionChecker checker)
    {
        this.checker = checker;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        ConnectionChecker.NETWORK_TYPE availableNetwork = ConnectionChecker.NETWORK_TYPE.NONE;
        // Wi-Fi wins and ends the scan. A connected mobile network is recorded but the loop goes
        // on, so a later Wi-Fi still replaces it; for example, [mobile, wifi] gives WIFI.
        for (NetworkInfo net : allNetworkInfo)
        {
            if (net.isConnected())
            {
                if (net.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    availableNetwork = ConnectionChecker.NETWORK_TYPE.WIFI;
                    break;
                }
                else if (net.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    availableNetwork = ConnectionChecker.NETWORK_TYPE.MOBILE;
                }
            }
        }

        // A switch between Wi-Fi and mobile goes through handleAvailableConnection, which logs it
        // without a new onAvailable.
        if (availableNetwork == ConnectionChecker.NETWORK_TYPE.NONE)
            checker.handleLostConnection(ConnectionChecker.NETWORK_TYPE.NONE);
        else
            checker.handleAvailableConnection(availableNetwork);
    }
}
