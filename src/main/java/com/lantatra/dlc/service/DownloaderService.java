package com.lantatra.dlc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import unnamed.DebugLog;
import unnamed.ServiceMessageHandler;

public class DownloaderService extends Service
{
	/**
	 * Bound clients send their requests through this Messenger, and ServiceMessageHandler handles
	 * them.
	 */
	private final Messenger messenger = new Messenger(new ServiceMessageHandler(this));
	public DownloaderServicesHelper helper;
	private boolean dlcsAccepted;

	private void setConnectivityHandler() {
		helper.setConnectivityHandler(new DownloaderConnectivityState(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.info("onBind");
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		DebugLog.info("DownloaderService started");
		helper = new DownloaderServicesHelper(this, new DownloaderServiceCallbacks(this));
		setConnectivityHandler();
	}

	@Override
	public void onDestroy()
	{
		if (helper != null) {
			helper.dispose();
		}
		DebugLog.info("DownloaderService has been destroyed");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		DebugLog.info("onStartCommand");
		// Without a connection the DLCs are only queued, and init is not called here.
		if (helper.addDLCs(intent.getExtras())) {
			dlcsAccepted = true;
			if (helper.isConnected()) {
				helper.init();
			}
			//if we get killed, after returning from here, restart
			return START_REDELIVER_INTENT;
		}
		// addDLCs has already broadcast DLC_INIT_ERROR. Unless earlier DLCs were accepted, the
		// service stops; it is not restarted with the same bad extras.
		if (!dlcsAccepted) {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}
}
