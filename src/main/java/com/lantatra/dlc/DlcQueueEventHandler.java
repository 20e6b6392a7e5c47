package com.lantatra.dlc;

import com.lantatra.dlc.task.DownloadFileTask;
import com.lantatra.dlc.task.ITask;

import java.io.File;

/**
 * Reports the queue of one DLC: each downloaded file as DLC_FILE_READY and each failed one as
 * DLC_FILE_ERROR; a finished queue completes the DLC, and a queue out of retries lets the next DLC
 * go on.
 */
public class DlcQueueEventHandler implements DLCQueueManager.QueueHandler {
    private final DLCElementsHandler handler;
    private final String id;

    public DlcQueueEventHandler(DLCElementsHandler handler, String id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onFileReady(ITask task) {
        if (task instanceof DownloadFileTask) {
            handler.broadcaster.dispatchEvent("com.lantatra.dlc.DLC_FILE_READY", ((DownloadFileTask) task).getFilename(), ((File) task.getData()).getAbsolutePath(), id);
        }
    }

    @Override
    public void onFileError(ITask task, String message, int code) {
        if (task instanceof DownloadFileTask) {
            handler.broadcaster.fatalError("com.lantatra.dlc.DLC_FILE_ERROR", message, code, ((DownloadFileTask) task).getFilename(), ((File) task.getData()).getAbsolutePath(), id);
        }
    }

    @Override
    public void onQueueCompleted() {
        handler.finalizeDLC(id);
    }

    @Override
    public void onQueueFailed() {
        handler.continueDownload();
    }
}
