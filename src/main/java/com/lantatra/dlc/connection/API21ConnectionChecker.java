/*
 * Watches Wi-Fi and cellular networks through ConnectivityManager callbacks on API 21 and later.
 * innerInit builds a NetworkStateCallback, links it to this checker through an
 * ApiConnectionForwarder and registers it. Each system callback then recomputes the connected type
 * and feeds it into the base class state. dispose must unregister the same callback instance that
 * innerInit registered.
 */
package com.lantatra.dlc.connection;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import unnamed.DebugLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class API21ConnectionChecker extends ConnectionChecker
{
    /**
     * Left without initializers because innerInit runs from the superclass constructor, and a
     * field initializer here would run afterwards and overwrite what innerInit set.
     */
    private NetworkStateCallback networkCallback;
    private NetworkRequest networkRequest;

    public API21ConnectionChecker(Context context)
    {
        super(context);
        DebugLog.info("Using API21ConnectionChecker");
    }

    @Override
    public void innerInit()
    {
        NetworkStateCallback callback = new NetworkStateCallback();
        callback.context = context;
        callback.forwarder = new ApiConnectionForwarder(this);
        callback.networkType = ConnectionChecker.NETWORK_TYPE.NONE;
        networkCallback = callback;
        // A network matches this request if it has either transport, so Wi-Fi and cellular changes
        // both raise callbacks.
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(networkRequest, networkCallback);
    }

    @Override
    public void dispose()
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.unregisterNetworkCallback(networkCallback);
    }
}
