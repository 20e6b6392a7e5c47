/*
 * Runs DLC downloads as a scheduled job, building a DownloaderServicesHelper from the job's
 * transient extras at each start. The reschedule flag, cleared by DownloaderJobCallbacks on
 * completion, decides what both onStartJob and onStopJob return, so a job stopped mid-download
 * asks to be rescheduled.
 */
package com.lantatra.dlc.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Bundle;

import com.lantatra.dlc.FilesPriorityContainerParcelable;

import unnamed.DebugLog;

@TargetApi(Build.VERSION_CODES.O)
public class DownloaderJobService extends JobService
{
	private DownloaderServicesHelper helper;
	JobParameters jobParams;
	boolean reschedule;

	@Override
	public void onCreate() {
		DebugLog.info("DownloaderJobService started");
	}

	@Override
	public void onDestroy()
	{
		DebugLog.info("DownloaderJobService has been destroyed");
		super.onDestroy();
	}

	@Override
	public boolean onStartJob(JobParameters jobParams) {
		this.jobParams = jobParams;
		helper = new DownloaderServicesHelper(this, new DownloaderJobCallbacks(this));
		Bundle data = this.jobParams.getTransientExtras();
		// The priority map is a custom Parcelable, so the bundle needs the app's class loader to
		// unpack it.
		data.setClassLoader(FilesPriorityContainerParcelable.class.getClassLoader());
		if (helper.addDLCs(data)) {
			reschedule = true;

			FilesPriorityContainerParcelable filesPriorityContainer = data.getParcelable("filesPriorityMap");
			helper.setFilesPriority(filesPriorityContainer.getMap());
			helper.init();
		}
		return reschedule;
	}

	@Override
	public boolean onStopJob(JobParameters jobParams)
	{
		helper.stop();
		helper.dispose();
		return reschedule;
	}
}
