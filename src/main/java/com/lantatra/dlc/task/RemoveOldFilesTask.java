/*
 * Deletes listed DLC files from the external DLC folder by walking it recursively and matching
 * each file's path relative to that folder. Each deletion also drops that path's entry from
 * "dlc-preferences". One DLC_FILE_DELETED broadcast then reports all removed paths as a JSON
 * array, even when the array is empty.
 */
package com.lantatra.dlc.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatra.dlc.Tools;
import com.lantatra.dlc.service.ServiceBroadcaster;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

import unnamed.DebugLog;
import unnamed.StringBuilders;

public class RemoveOldFilesTask implements ITask
{
    private int priority;
	private Context context;
	private ServiceBroadcaster broadcaster;

	private JSONArray relativePaths;
	private List<String> files;
	private File root;

	public RemoveOldFilesTask(Context c, ServiceBroadcaster broadcast, List<String> dlcFiles)
	{
		context = c;
		broadcaster = broadcast;
		files = dlcFiles;
	}

	private void iterate(File file)
	{
		File[] list = file.listFiles();
		// An unreadable or vanished directory is logged and skipped while the rest of the walk
		// continues.
		if (list == null) {
			DebugLog.error(StringBuilders.concat(file.getAbsolutePath(), ".listFiles() returned null"));
			return;
		}
		for (File f : list) {
			if (f.isDirectory())
				iterate(f);
			else {
				String filePath = Tools.getRelativePath(f, root);
				// A file is removed when its path relative to root is listed, e.g. "a/b.dat".
				if (files.contains(filePath)) {
					DebugLog.info(filePath);
					DebugLog.info("Remove old DLC file at: %s", f.getAbsolutePath());
					f.delete();
					relativePaths.put(Tools.getRelativePath(f, Tools.getExternalDLCPath(context)));

					SharedPreferences prefs = context.getSharedPreferences("dlc-preferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// Removes the cached entry keyed by this relative path, such as a checksum
					// stored by DownloadFileTask.
					editor.remove(filePath);
					editor.commit();
				}
			}
		}
	}

	@Override
	public void execute(ITaskCallback callback)
	{
		// Reset on each run; root must also be set before iterate, which reads it.
		relativePaths = new JSONArray();

		root = Tools.getExternalDLCPath(context);
		iterate(root);
		// The JSON array string travels in the relative-filename extra, for example ["a/b.dat"].
		broadcaster.dispatchEvent("com.lantatra.dlc.DLC_FILE_DELETED", relativePaths.toString(), null, null);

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
		return getClass().getName();
	}

    @Override
    public void setPriority(int p)
    {
        priority = p;
    }
}
