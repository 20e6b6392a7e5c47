/*
 * Keeps the connection state shared by the connectivity checkers. Subclasses set up platform
 * listeners in innerInit and push each detected network type into handleAvailableConnection or
 * handleLostConnection. Those methods update connected and activeNetworkType, and they notify the
 * registered IConnectivityState only on a real connect or disconnect. Callers read isConnected and
 * supportsNetworkType, and call dispose to remove the listeners.
 */
package com.lantatra.dlc.connection;

import android.content.Context;

import unnamed.DebugLog;

public abstract class ConnectionChecker
{
    public enum NETWORK_TYPE
    {
        WIFI,
        MOBILE,
        NONE,
        ANY
    };

    protected Context context;
    protected IConnectivityState handler;
    protected boolean connected;
    protected NETWORK_TYPE activeNetworkType;

    public ConnectionChecker(Context context)
    {
        this.context = context;
        activeNetworkType = NETWORK_TYPE.NONE;
        // This runs before any subclass constructor body or field initializer, so innerInit sees
        // only context and the fields set above.
        innerInit();
    }

    public abstract void innerInit();
    public abstract void dispose();

    static public ConnectionChecker createConnectionChecker(Context context)
    {
        // Always returns the API21 variant, whatever the platform version.
        return new API21ConnectionChecker(context);
    }

    private void logConnectionChanged()
    {
        DebugLog.info("ConnectionChecker - Connection changed to: %s", activeNetworkType);
    }

    public void handleAvailableConnection(NETWORK_TYPE network_type)
    {
        // Repeated reports of the same type are ignored. For example, NONE to WIFI while
        // disconnected fires onAvailable, but WIFI to MOBILE while connected only logs a change.
        if (activeNetworkType != network_type)
        {
            activeNetworkType = network_type;
            if (!connected)
            {
                DebugLog.info("ConnectionChecker - Connected to: %s", network_type);
                connected = true;
                if (handler != null)
                    handler.onAvailable();
            }
            else
            {
                logConnectionChanged();
            }
        }
    }

    public void handleLostConnection(NETWORK_TYPE network_type)
    {
        if (activeNetworkType != network_type)
        {
            activeNetworkType = network_type;
            // Only NONE counts as a loss. Losing WIFI while MOBILE remains arrives as MOBILE,
            // which keeps connected true and only logs the change.
            if (network_type == NETWORK_TYPE.NONE)
            {
                DebugLog.info("ConnectionChecker - Connection lost");
                connected = false;
                if (handler != null)
                    handler.onLost();
            }
            else
            {
                logConnectionChanged();
            }
        }
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setHandler(IConnectivityState handler)
    {
        this.handler = handler;
    }

    public boolean supportsNetworkType(NETWORK_TYPE reqNetworkType)
    {
        // ANY always matches, and a NONE request matches only while no network is active.
        return reqNetworkType == NETWORK_TYPE.ANY || activeNetworkType == reqNetworkType;
    }

    public interface IConnectionAvailabilityHandler
    {
        void onConnectionAvailable(NETWORK_TYPE network_type);

        void onConnectionLost(NETWORK_TYPE network_type);
    }
}
