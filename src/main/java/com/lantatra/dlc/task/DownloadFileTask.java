/*
 * Downloads one DLC file into a temporary ".download" file, which DownloadCompletionCallback then
 * moves to the store folder before caching its checksum. execute rejects names that escape either
 * folder, skips work when the file already exists unless forced, and refuses when the connected
 * network is not allowed. persistFile and updateCachedChecksum are package-private and run from
 * the completion callback, which also reads filename and checksum directly.
 */
package com.lantatra.dlc.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lantatra.dlc.Tools;
import com.lantatra.dlc.connection.ConnectionChecker;
import com.lantatra.dlc.service.ServiceBroadcaster;

import java.io.File;
import java.io.IOException;

import unnamed.DebugLog;
import unnamed.ProtocolHelpers;

public class DownloadFileTask implements ITask
{
	public static final String TYPE = "DownloadFile";

	private int priority;
	private Context context;
	private ServiceBroadcaster broadcaster;

    private String storePath;
    private String tmpPath;
    String filename;
    private String dlcUrl;
    String checksum;
    private ConnectionChecker connectionChecker;
    private boolean forceDownload;
	private ConnectionChecker.NETWORK_TYPE supportedNetworkType;

	private boolean fileDownloaded()
	{
		// The final file, not the temporary one, decides whether a download is needed.
		File file = new File(storePath, filename);
		return file.exists() && file.canRead();
	}

	private String getTempName()
	{
		StringBuilder sb = new StringBuilder();
		// Builds the temporary name from filename and ".download"; that file lives under tmpPath.
		return ProtocolHelpers.appendTwo(filename, ".download", sb);
	}

	private static boolean isInsideFolder(String basePath, String name)
	{
		try {
			// Canonical paths resolve ".." and symlinks: base /dlc with name ../x gives /x, which
			// fails the prefix test.
			String base = new File(basePath, "").getCanonicalPath();
			String target = new File(basePath, name).getCanonicalPath();
			// The trailing separator stops a sibling such as /dlc2/x from passing as inside /dlc.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	final void persistFile()
	{
        File fileTmp = new File(tmpPath, getTempName());
		File fileFinal = new File(storePath, filename);
		// Any previous copy is removed first so the move lands on a free path.
		if (fileFinal.exists()) {
			fileFinal.delete();
		}
		// make sure the target directory exists
		File parent = fileFinal.getParentFile();
		parent.mkdirs();
        Tools.moveFile(fileTmp, fileFinal);
		// Announces the new file by absolute path; the relative-path and DLC id extras are null.
		broadcaster.dispatchEvent("com.lantatra.dlc.DLC_FILE_ADDED", null, fileFinal.getAbsolutePath(), null);
		DebugLog.info("dlc - %s persist file done at %s", filename, storePath);
    }

    final void updateCachedChecksum()
	{
		if (checksum == null) {
			return;
		}
		// Keyed by filename in "dlc-preferences"; RemoveOldFilesTask removes entries by relative
		// path when it deletes files. commit writes synchronously.
		SharedPreferences prefs = context.getSharedPreferences("dlc-preferences", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(filename, checksum);
		editor.commit();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void execute(ITaskCallback callback)
	{
		// Both the final and the temporary names are checked, since either could step outside its
		// folder; failure is code -13.
		if (!isInsideFolder(storePath, filename) || !isInsideFolder(tmpPath, getTempName())) {
			DebugLog.error("dlc - %s resolves outside the DLC folder", filename);
			callback.onError("Invalid file name", -13);
			return;
		}

		boolean exists = fileDownloaded();

		if (!forceDownload && exists) {
			callback.onFinished();
		} else {
			DebugLog.info("dlc - %s doesn't exist locally, downloading...", filename);
			if (context == null) {
				DebugLog.info("dlc - context not defined");
				callback.onError("Context is null", -9);
			} else {
				// The network check runs only while a connection exists; when disconnected the
				// download is still started.
				if (connectionChecker.isConnected() && !connectionChecker.supportsNetworkType(supportedNetworkType)) {
					DebugLog.info("dlc - wifi connection is not available and cellular data is not allowed");
					callback.onError("Wifi connection not available and cellular data is not allowed", -10);
					return;
				}

                File fileTmp = new File(tmpPath, getTempName());
				// make sure the tmp file directory exists
				File fileTmpDir = fileTmp.getParentFile();
				fileTmpDir.mkdirs();
				// Deleting a leftover temp file makes DownloadTask's Range header start at byte 0,
				// so each download begins from scratch.
				if (fileTmp.exists()) {
					fileTmp.delete();
				}

				DownloadTask.TaskResponse callbackFinish = new DownloadCompletionCallback(this, fileTmp, callback);
                DownloadTask taskDownloadFile = new DownloadTask(fileTmp.getAbsolutePath(), callbackFinish);
                // Runs asynchronously; execute returns before the download ends, and the callback
                // fires later from DownloadCompletionCallback.
                taskDownloadFile.execute(dlcUrl);
			}
		}
	}

	@Override
	public Object getData()
	{
		return new File(storePath, filename);
	}

	public String getFilename()
	{
		return filename;
	}

	@Override
	public int getPriority()
	{
		return priority;
	}

	@Override
	public String getType()
	{
		return TYPE;
	}

	@Override
	public void setPriority(int p)
	{
		priority = p;
	}

	public DownloadFileTask(Context c, ServiceBroadcaster broadcast, String name, String url,
							String dlcStorePath, String dlcTmpPath, String dlcChecksum,
							boolean force, boolean allowCellularData, ConnectionChecker connectionChecker)
	{
        context = c;
        broadcaster = broadcast;
        storePath = dlcStorePath;
        tmpPath = dlcTmpPath;
        filename = name;
        dlcUrl = url;
        checksum = dlcChecksum;
        forceDownload = force;
        supportedNetworkType = allowCellularData ? ConnectionChecker.NETWORK_TYPE.ANY : ConnectionChecker.NETWORK_TYPE.WIFI;
		this.connectionChecker = connectionChecker;
	}

    public DownloadFileTask(Context c, ServiceBroadcaster broadcast, String name, String url,
							String dlcStorePath, String dlcTmpPath, String dlcChecksum,
							boolean allowCellularData, ConnectionChecker connectionChecker)
    {
		this(c, broadcast, name, url, dlcStorePath, dlcTmpPath, dlcChecksum, false, allowCellularData, connectionChecker);
    }
}
