/*
 * Tracks the device's active network as one of three labels and reports changes to the Context
 * passed in. The constructor looks up the connectivity service and builds a receiver, but nothing
 * updates until registerReceiver is called. Each connectivity broadcast then re-reads the active
 * network and stores the label that getType returns. From the second update on, it also dispatches
 * that label as a CONNECTIVITY_CHANGED event.
 */
package com.lantatra.mobile.connection;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mivofen.ane.Context;

public class ConnectionStatus
{

	/**
	 * Null until the first broadcast arrives after registerReceiver.
	 */
	private String type;

	private String CONNECTION_TYPE_NONE = "none";
	private String CONNECTION_TYPE_WIFI = "wi-fi";
	private String CONNECTION_TYPE_CELLULAR = "cellular";
	
	private boolean firstTime = true;
	
	private BroadcastReceiver networkStateReceiver;
	private ConnectivityManager connectionManager;
	
	private Context context;
	
	public ConnectionStatus(Context c)
	{
		context = c;
		connectionManager = (ConnectivityManager)context.getActivity().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);		
		
		networkStateReceiver = new BroadcastReceiver()
		{
			public void onReceive(android.content.Context androidContext, Intent intent)
			{
				updateNetworkStatus();
			}
		};
	}
	
	private void updateNetworkStatus()
	{
		// Defaults to none, so a missing network, or any type other than mobile or Wi-Fi, reports
		// none.
		type = CONNECTION_TYPE_NONE;

		NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
		if (activeNetwork != null)
		{
			switch (activeNetwork.getType())
			{
				case ConnectivityManager.TYPE_MOBILE:
					type = CONNECTION_TYPE_CELLULAR;
					break;
				case ConnectivityManager.TYPE_WIFI:
					type = CONNECTION_TYPE_WIFI;
					break;
			}
		}
		
		// The first update only records the state; later ones are reported
		if (!firstTime)
		{
			context.dispatchStatusEventAsync(type, "CONNECTIVITY_CHANGED");
		}
		firstTime = false;
		Log.d("ANE", "Network status: " + type);
	}

	public String getType()
	{
		return type;
	}

	public void registerReceiver()
	{
		final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.getActivity().registerReceiver(networkStateReceiver, filter);
	}
	
	public void unregisterReceiver()
	{
		context.getActivity().unregisterReceiver(networkStateReceiver);
	}
	
}
