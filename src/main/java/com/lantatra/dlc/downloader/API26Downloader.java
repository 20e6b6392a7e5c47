/*
 * Runs downloads through JobScheduler on API 26 and later. start stores the JSON data and
 * schedules a job for DownloaderJobService under a fixed ID. updateFilesPriority schedules it
 * again so the job gets the current priority map, and stop cancels it. Each scheduling rebuilds
 * the extras from dlcs and dlcFilesPriorities as they are at that moment.
 */
package com.lantatra.dlc.downloader;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lantatra.dlc.FileDownloadPriority;
import com.lantatra.dlc.FilesPriorityContainerParcelable;
import com.lantatra.dlc.service.DownloaderJobService;

import java.util.Map;

import org.json.JSONArray;

import unnamed.DebugLog;

@TargetApi(Build.VERSION_CODES.O)
public class API26Downloader extends Downloader
{
    /**
     * With one fixed ID, scheduling again replaces the earlier job instead of adding a second one,
     * and cancel can address it.
     */
    private final int JOB_ID = 123;
    /**
     * Stays empty until start. updateFilesPriority cannot reschedule before then because running
     * is still false.
     */
    private String dlcs = "";
    /**
     * Shows only whether the last schedule call succeeded, not whether the job is executing.
     */
    private boolean running = false;

    public API26Downloader(Context context, Map<String, Map<String, FileDownloadPriority>> dlcFilesPriorities)
    {
        super(context, dlcFilesPriorities);
    }

    private Bundle createBundle()
    {
        Bundle b = new Bundle();
        b.putString("dlcsData", dlcs);
        b.putParcelable("filesPriorityMap", FilesPriorityContainerParcelable.build(dlcFilesPriorities));
        return b;
    }

    private JobInfo createJobInfo()
    {
        ComponentName componentName = new ComponentName(context, DownloaderJobService.class);
        return new JobInfo.Builder(JOB_ID, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setTransientExtras(createBundle())
                .build();
    }

    private void scheduleJob()
    {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int result = scheduler.schedule(createJobInfo());
        if (result == JobScheduler.RESULT_SUCCESS)
        {
            this.running = true;
            DebugLog.info("Job scheduled successfully");
        }
        else
        {
            this.running = false;
            DebugLog.debug("Job scheduling failed");
        }
    }

    @Override
    public void start(JSONArray data)
    {
        this.dlcs = data.toString();
        scheduleJob();
    }

    /**
     * Cancels the job, so the system stops a running one and drops a pending one.
     */
    @Override
    public void stop()
    {
        super.stop();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
        this.running = false;
    }

    @Override
    public void updateFilesPriority()
    {
        if (running && !dlcFilesPriorities.isEmpty())
            scheduleJob();
    }
}
