/*
 * Base for the downloaders: holds the context and the file priority map, and picks the
 * implementation by platform version. The map is stored by reference, so changes made to it after
 * construction are what updateFilesPriority later sends.
 */
package com.lantatra.dlc.downloader;

import android.content.Context;
import android.os.Build;

import com.lantatra.dlc.FileDownloadPriority;

import java.util.Map;

import org.json.JSONArray;

import unnamed.DebugLog;

public abstract class Downloader
{
    protected Context context;
    protected Map<String, Map<String, FileDownloadPriority>> dlcFilesPriorities;

    public Downloader(Context context, Map<String, Map<String, FileDownloadPriority>> dlcFilesPriorities)
    {
        this.context = context;
        this.dlcFilesPriorities = dlcFilesPriorities;
    }

    static public Downloader createDownloader(Context context, Map<String, Map<String, FileDownloadPriority>> dlcFilesPriorities)
    {
        // API 26 and later get the JobScheduler variant, and older versions use the bound service
        // variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return new API26Downloader(context, dlcFilesPriorities);
        }
        else
        {
            return new LegacyDownloader(context, dlcFilesPriorities);
        }
    }

    public abstract void start(JSONArray data);
    public abstract void updateFilesPriority();

    /**
     * Logs; subclasses also end their scheduled or bound work.
     */
    public void stop()
    {
        DebugLog.info("Downloader stopped");
    }
}
