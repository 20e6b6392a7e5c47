/*
 * Copies one file from the app's bundled assets into the external DLC folder, unless a file of
 * that name is already there, then announces it with a DLC_FILE_ADDED broadcast. Failures are only
 * logged, and execute ends with onFinished either way, so the callback never sees an error.
 */
package com.lantatra.dlc.task;

import android.content.Context;

import com.lantatra.dlc.Tools;
import com.lantatra.dlc.service.ServiceBroadcaster;

import java.io.File;
import java.io.IOException;

import unnamed.DebugLog;

public class MovePackageFileTask implements ITask
{
    private int priority;
    private Context context;
    private ServiceBroadcaster broadcaster;
    private String filename;

    public MovePackageFileTask(Context c, ServiceBroadcaster broadcast, String n)
    {
        context = c;
        broadcaster = broadcast;
        filename = n;
    }

    @Override
    public void execute(ITaskCallback callback)
    {
        try {
            File sourceFile = new File(Tools.getExternalDLCPath(context), filename);
            // An existing destination is left untouched, so the asset never overwrites a file
            // already in the DLC folder.
            if (sourceFile.exists()) {
                DebugLog.info("Can't move package file %s, already exists at %s", filename, sourceFile.getAbsolutePath());
            } else {
                // make sure the target directory exists
                File sourceDir = sourceFile.getParentFile();
                sourceDir.mkdirs();

                // The asset path and the destination path use the same relative name.
                Tools.copyFile(context.getAssets().open(filename), sourceFile, true);
                broadcaster.dispatchEvent("com.lantatra.dlc.DLC_FILE_ADDED", null, sourceFile.getAbsolutePath(), null);
                DebugLog.info("Moved file %s from package to %s", filename, sourceFile.getAbsolutePath());
            }
        } catch (IOException e) {
            DebugLog.error("Can't move package file %s to DLC folder. %s", filename, e.getMessage());
        }
        callback.onFinished();
    }

    @Override
    public Object getData()
    {
        return null;
    }

    @Override
    public int getPriority()
    {
        return priority;
    }

    @Override
    public String getType()
    {
        // Uses the fully qualified class name as the type.
        return getClass().getName();
    }

    @Override
    public void setPriority(int p)
    {
        priority = p;
    }

	public void setContext(Context c) {
    }
}
