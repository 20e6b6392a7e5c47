/*
 * Connectivity checker that registers a LegacyConnectivityReceiver for the connectivity-change
 * broadcast in innerInit and removes it in dispose.
 */
package com.lantatra.dlc.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import unnamed.DebugLog;

public class LegacyConnectionChecker extends ConnectionChecker
{
    BroadcastReceiver receiver;

    public LegacyConnectionChecker(Context context)
    {
        super(context);
        DebugLog.info("Using LegacyConnectionChecker");
    }

    @Override
    public void innerInit()
    {
        receiver =  new LegacyConnectivityReceiver(this);
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void dispose()
    {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as on a second dispose, and that case is only logged.
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException e)
        {
            DebugLog.debug("LegacyConnectionChecker - Trying to unregister a receiver twice");
        }
    }
}
