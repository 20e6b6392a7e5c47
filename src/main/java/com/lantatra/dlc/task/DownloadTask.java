/*
 * Streams one URL into a local file on an AsyncTask worker thread, appending to what the file
 * already holds and asking the server to resume from that length. It checks the response code and
 * free disk space before writing, and records an error message and code on failure. onPostExecute
 * then hands result, message and code to the TaskResponse on the main thread.
 */
package com.lantatra.dlc.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DebugLog;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
	public interface TaskResponse{
		void onCompleted(Boolean result, String errorMessage, int errorCode);
	}

	private String path;
	private TaskResponse callback;
	/**
	 * Set by doInBackground and read in onPostExecute; reset to null and 0 at the start of each
	 * run.
	 */
	private String errorMessage;
	private int errorCode;

	public DownloadTask(String aPath, TaskResponse aCallback)
	{
		this.path = aPath;
		this.callback = aCallback;
	}

	private void fillMessageAndCodeForENOSPC()
	{
		errorMessage = "No space left on device";
		errorCode = -8;
	}

	@Override
	public Boolean doInBackground(String... sUrl) {
		File file;
		file = new File(path);
		errorMessage = null;
		errorCode = 0;

		// bytes in the file when an I/O error happens, used for the disk space check
		long total = 0;
		try {

			URL url = new URL(sUrl[0]);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// Resume request: with 1000 bytes already on disk this sends "bytes=1000-", and an
			// empty file asks for "bytes=0-".
			connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
			connection.connect();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				DebugLog.info("Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
				// Any status other than 200 or 206 fails, with the reason phrase as the message.
				errorMessage = connection.getResponseMessage();
				// 404 is reported as file not found
				errorCode = (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) ? -13 : connection.getResponseCode();
				return false;
			}

			InputStream input = connection.getInputStream();
			long currentBytesDownloaded = file.length();
			total = currentBytesDownloaded;
			int fileLength = 0, lengthFromContentRange = 0, lengthContentLength = 0;

			// try to get the full file size from the server
            String cRange = connection.getHeaderField("Content-Range");
            if (cRange != null) {
                // The full size is the bytes kept plus the bytes still to come: 1000 on disk plus
                // a Content-Length of 500 gives 1500.
                lengthFromContentRange = (int) (currentBytesDownloaded + connection.getContentLength());
                fileLength = lengthFromContentRange;
            }
			else {
				lengthContentLength = connection.getContentLength();
				fileLength = lengthContentLength;
				DebugLog.info("Server doesn't support 'Content-Range. skipping bytes already downloaded before'");
			}

			DebugLog.info("File: %s. Expected download size %d", url, fileLength);
            long freeDiskSpaceInBytes = file.getParentFile().getFreeSpace();
            DebugLog.info("Available disk space %d", freeDiskSpaceInBytes);
            // Compares the whole expected size, bytes already on disk included, against free space
            // in the file's folder.
            if (fileLength > freeDiskSpaceInBytes) {
                DebugLog.error("There is no space available to download file to disk. File: %s", url);
				fillMessageAndCodeForENOSPC();
				input.close();
				connection.disconnect();
				return false;
            }

			// Opened in append mode so new bytes follow those already on disk.
			try (OutputStream output = new FileOutputStream(file, true)) {
				byte data[] = new byte[4096];
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
					output.flush();
					// Progress counts existing bytes too: 1200 of 1500 publishes 80, and a length
					// of 0 or below publishes nothing.
					if (fileLength > 0)
						publishProgress((int) (total * 100 / fileLength));
				}
			} finally {
				try {
					input.close();
				} finally {
					connection.disconnect();
				}
			}
		} catch (IOException e) {
			DebugLog.error(e.toString());
			String message = e.getMessage();
			// Counted as out of space when the message mentions ENOSPC or space, or when usable
			// space is below the bytes written so far.
			if ((message != null && (message.contains("ENOSPC") || message.contains("space"))) || file.getUsableSpace() < total) {
                fillMessageAndCodeForENOSPC();
            }
			return false;
		} catch (Exception e) {
			DebugLog.error(e.toString());
			return false;
		}

		return true;
	}

	@Override
	public void onPostExecute(Boolean result) {
		if (callback != null) {
			callback.onCompleted(result, errorMessage, errorCode);
		}
	}
}
