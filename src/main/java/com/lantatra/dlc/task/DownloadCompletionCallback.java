/*
 * Handles the end of one DownloadTask for a DownloadFileTask: checks the temporary file, verifies
 * its checksum when one is expected, then moves it into place and records the checksum. Each
 * handled outcome ends in one onFinished or onError call on the task callback.
 */
package com.lantatra.dlc.task;

import com.lantatra.dlc.Tools;

import java.io.File;
import java.io.IOException;

import unnamed.DebugLog;

public final class DownloadCompletionCallback implements DownloadTask.TaskResponse {
	public final DownloadFileTask downloadTask;
	public final File file;
	public final ITaskCallback callback;

	public DownloadCompletionCallback(DownloadFileTask dt, File f, ITaskCallback cb) {
		downloadTask = dt;
		file = f;
		callback = cb;
	}

	@Override
	public final void onCompleted(Boolean result, String errorMessage, int errorCode) {
		DebugLog.info("dlc - %s completed. response: %s", downloadTask.filename, result.toString());

		if (result) {
			File fileTmp = file;

			if (fileTmp.exists() && fileTmp.canRead()) {
				try {

					String currentChecksum = null;
					boolean validCheckSum = true;

					if (downloadTask.checksum != null) {
						byte[] buff = Tools.fileToByteArray(fileTmp);
						currentChecksum = Tools.getChecksum(buff);
						// The comparison ignores case, so "AB12" and "ab12" match.
						validCheckSum = downloadTask.checksum.toLowerCase().equals(currentChecksum.toLowerCase());
					}

					if (validCheckSum) {
						downloadTask.persistFile();
						downloadTask.updateCachedChecksum();
						callback.onFinished();
					} else {
						errorMessage = new StringBuilder("Wrong checksum. Current: ").append(currentChecksum).append(". Expected: ").append(downloadTask.checksum).toString();
						errorCode = -12;
						DebugLog.error(errorMessage);
						callback.onError(errorMessage, errorCode);
					}
					return;
				} catch (OutOfMemoryError ex) {
					DebugLog.error(ex.toString());
					errorMessage = "No space left on device";
					errorCode = -8;
				} catch (IOException e) {
					// An IOException keeps the download's own message and code for the final
					// onError.
					DebugLog.error(e.toString());
				}
			}
		}
		callback.onError(errorMessage, errorCode);
	}
}
