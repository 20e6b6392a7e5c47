/*
 * Stops DownloaderService as soon as its DownloaderServicesHelper reports completion through
 * OnDownloaderComplete.
 */
package com.lantatra.dlc.service;

import unnamed.DebugLog;

public final class DownloaderServiceCallbacks implements DownloaderServicesHelper.DownloaderHelperCallbacks
{
	public final DownloaderService service;
	public DownloaderServiceCallbacks(DownloaderService s) {
		service = s;
	}

	@Override
	public final void OnDownloaderComplete() {
		DebugLog.info("DownloaderService finished");
		service.stopSelf();
	}
}
