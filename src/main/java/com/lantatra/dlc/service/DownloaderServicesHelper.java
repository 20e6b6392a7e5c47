/*
 * Holds the download machinery shared by DownloaderService and DownloaderJobService: a
 * broadcaster, a connection checker and a DLCElementsHandler built from both. Callers feed DLC
 * descriptions through addDLCs, start work with init, and tear down with stop and dispose;
 * completion goes back to the owner's callbacks through finishDownloader.
 */
package com.lantatra.dlc.service;

import android.app.Service;
import android.os.Bundle;

import com.lantatra.dlc.DLCData;
import com.lantatra.dlc.DLCElementsHandler;
import com.lantatra.dlc.FileDownloadPriority;
import com.lantatra.dlc.connection.ConnectionChecker;
import com.lantatra.dlc.connection.IConnectivityState;
import com.lantatra.dlc.exceptions.DLCDataDeserializationException;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.DebugLog;
import unnamed.ElementsHandlerCallbacks;

public class DownloaderServicesHelper
{
	public interface DownloaderHelperCallbacks {
		void OnDownloaderComplete();
	}

	private DownloaderHelperCallbacks callbacks;
	private Service service;
	private DLCElementsHandler dlcsElementsHandler;
	private ServiceBroadcaster broadcaster;
	private ConnectionChecker connectionChecker;

	public DownloaderServicesHelper(Service service, DownloaderHelperCallbacks completeCallbacks)
	{
		this.service = service;
		callbacks = completeCallbacks;
		broadcaster = new ServiceBroadcaster(service);
		connectionChecker = ConnectionChecker.createConnectionChecker(service);
		createDLCSElementHandler();
	}

	private void createDLCSElementHandler()
	{
		// Built once, from the constructor, so the handler shares this helper's broadcaster and
		// connection checker.
		if (dlcsElementsHandler == null) {
			dlcsElementsHandler = new DLCElementsHandler(service.getBaseContext(), broadcaster, new ElementsHandlerCallbacks(this), connectionChecker);
		}
	}

	public final void finishDownloader(boolean isStopped) {
		DebugLog.info("finishing downloader");
		// A stopped run also tells listeners with a DLC_STOP broadcast before the owner is
		// notified.
		if (isStopped) {
			broadcaster.dispatchEvent("com.lantatra.dlc.DLC_STOP", null, 0);
		}
		callbacks.OnDownloaderComplete();
	}

	public boolean addDLCs(Bundle data)
	{
		// Expects a JSON array of strings under "dlcsData", each deserialized into one DLCData.
		// DLCs before a failing entry stay added, and an empty array returns true with nothing
		// added.
		String dlcsData = data.getString("dlcsData");
		Throwable error = null;

		try {
			JSONArray array = new JSONArray(dlcsData);
			int count = array.length();
			for (int i = 0; i < count; i++) {
				DLCData dlcData = DLCData.deserialize(array.getString(i));
				dlcsElementsHandler.addDLC(dlcData);
			}
		} catch (JSONException | DLCDataDeserializationException e) {
			error = e;
		}

		if (error != null) {
			DebugLog.error(error.getMessage());
			error.printStackTrace();
			// The error message goes out with code 0 as a DLC_INIT_ERROR broadcast; the caller
			// itself only sees false.
			broadcaster.dispatchEvent("com.lantatra.dlc.DLC_INIT_ERROR", error.getMessage(), 0);
			return false;
		}
		return true;
	}

	public void init()
	{
		dlcsElementsHandler.init();
	}

	public void dispose()
	{
		// Releases only the connection checker; stopping downloads is left to stop.
		if (connectionChecker != null) {
			connectionChecker.dispose();
		}
	}

	public DLCElementsHandler getDLCElementsHandler()
	{
		return dlcsElementsHandler;
	}

	public void stop()
	{
		dlcsElementsHandler.stop();
	}

	public void setFilesPriority(Map<String, Map<String, FileDownloadPriority>> dlcMap)
	{
		dlcsElementsHandler.setFilesPriority(dlcMap);
	}

	public void setConnectivityHandler(IConnectivityState handler)
	{
		connectionChecker.setHandler(handler);
	}

	public boolean isConnected()
	{
		return connectionChecker.isConnected();
	}
}
