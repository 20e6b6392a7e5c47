/*
 * Ends a DownloaderJobService run when its helper reports completion: clears the reschedule flag,
 * then reports the job finished without rescheduling.
 */
package com.lantatra.dlc.service;

import unnamed.DebugLog;

public final class DownloaderJobCallbacks implements DownloaderServicesHelper.DownloaderHelperCallbacks
{
	public final DownloaderJobService jobService;
	public DownloaderJobCallbacks(DownloaderJobService j) {
		jobService = j;
	}

	@Override
	public final void OnDownloaderComplete() {
		DebugLog.info("DownloaderJobService finished");
		jobService.reschedule = false;
		jobService.jobFinished(jobService.jobParams, false);
	}
}
