/*
 * Runs one DLC's tasks one after another on the main thread. setContent fills and sorts the task
 * list, start posts runNext, and runNext takes the head task under the lock and starts it. The
 * task's callback reaches onTaskFinished or onTaskError, which clear the running slot and post
 * runNext again, either at once or after a back-off. A generation number taken when a task starts
 * lets stop discard the outcome of a task that was running when stop was called.
 */
package com.lantatra.dlc;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.lantatra.dlc.connection.ConnectionChecker;
import com.lantatra.dlc.service.ServiceBroadcaster;
import com.lantatra.dlc.task.DownloadFileTask;
import com.lantatra.dlc.task.ITask;
import com.lantatra.dlc.task.ITaskCallback;
import com.lantatra.dlc.task.MovePackageFileTask;
import com.lantatra.dlc.task.RemoveOldFilesTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DebugLog;

/**
 * The work of one DLC, one task at a time and lowest priority number first: files bundled with
 * the app are copied into the DLC folder, then the manifest's files are downloaded in manifest
 * order unless Unity gave them a priority, then the files the previous manifest listed and this one
 * does not are removed. A failed task is retried after the shared FILES back-off until the queue
 * has used its retries.
 */
public class DLCQueueManager {

    /**
     * Called outside the queue's lock. onFileReady runs after every successful task of any type,
     * and onFileError after every failed one, including the last allowed failure, which is then
     * followed by onQueueFailed. onQueueCompleted runs once, when runNext finds the list empty.
     */
    public interface QueueHandler {
        void onFileReady(ITask task);

        void onFileError(ITask task, String message, int code);

        void onQueueCompleted();

        void onQueueFailed();
    }

    /**
     * Unity priorities fall between these. Bundled copies at the minimum run before any file, and
     * unranked downloads just below the maximum run after any smaller Unity priority. Removal sits
     * at the maximum and is added last, so ties still leave it at the end.
     */
    private static final int PACKAGE_FILE_PRIORITY = Integer.MIN_VALUE;
    private static final int DEFAULT_FILE_PRIORITY = Integer.MAX_VALUE - 1;
    private static final int REMOVE_FILES_PRIORITY = Integer.MAX_VALUE;

    private final Context context;
    private final ServiceBroadcaster broadcaster;
    private final int allowedFilesRetries;
    private final boolean allowCellularData;
    private final ConnectionChecker connectionChecker;
    /**
     * Every runNext pass is posted to the main looper, so tasks start on the main thread whichever
     * thread reported the previous outcome.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance serves every post, so removeCallbacks in stop can find pending and
     * delayed passes; a fresh method reference per post would not match.
     */
    private final Runnable runNext = this::runNext;
    private final List<ITask> tasks = new ArrayList<>();
    /**
     * Merged across calls and kept over setContent, so priorities that arrive before the manifest
     * still apply to its download tasks.
     */
    private final Map<String, FileDownloadPriority> filesPriority = new HashMap<>();
    private QueueHandler handler;
    private ITask currentTask;
    /**
     * Counts failures in a row across all tasks of the queue, not per file; any success resets it.
     */
    private int currentFilesRetries;
    /**
     * Bumped by stop. Each started task carries the value it saw, and its callback is ignored when
     * the numbers differ.
     */
    private int generation;
    private boolean started;
    private boolean paused;
    /**
     * Set by stop and by a completed queue and never cleared, so start does nothing afterwards. A
     * failed queue only clears started and can be started again.
     */
    private boolean stopped;

    public DLCQueueManager(Context context, ServiceBroadcaster broadcaster, int filesRetries, boolean allowCellularData, ConnectionChecker connectionChecker) {
        this.context = context;
        this.broadcaster = broadcaster;
        this.allowedFilesRetries = filesRetries;
        this.allowCellularData = allowCellularData;
        this.connectionChecker = connectionChecker;
    }

    public void setHandler(QueueHandler handler) {
        this.handler = handler;
    }

    /**
     * Replaces the queued work with the tasks of the given manifest.
     */
    public synchronized void setContent(DLCManifest manifest) {
        tasks.clear();
        String storePath = Tools.getExternalDLCPath(context).getAbsolutePath();
        String tmpPath = new File(context.getCacheDir(), "dlc-tmp").getAbsolutePath();
        AssetManager assets = context.getAssets();
        for (DLCManifest.Entry entry : manifest.getFiles()) {
            // A bundled file missing from the store gets a copy task ahead of everything, and a
            // download task is queued for every entry either way.
            if (!new File(storePath, entry.name).exists() && isBundled(assets, entry.name)) {
                MovePackageFileTask move = new MovePackageFileTask(context, broadcaster, entry.name);
                move.setPriority(PACKAGE_FILE_PRIORITY);
                tasks.add(move);
            }
            DownloadFileTask download = new DownloadFileTask(context, broadcaster, entry.name, entry.url, storePath, tmpPath, entry.checksum, manifest.mustForceDownload(entry), allowCellularData, connectionChecker);
            FileDownloadPriority priority = filesPriority.get(entry.name);
            // Unranked files share one priority and so keep manifest order through the stable
            // sort.
            download.setPriority(priority != null ? priority.getPriority() : DEFAULT_FILE_PRIORITY);
            tasks.add(download);
        }
        if (!manifest.getRemovedFiles().isEmpty()) {
            RemoveOldFilesTask remove = new RemoveOldFilesTask(context, broadcaster, manifest.getRemovedFiles());
            remove.setPriority(REMOVE_FILES_PRIORITY);
            tasks.add(remove);
        }
        sortTasks();
    }

    private static boolean isBundled(AssetManager assets, String name) {
        try {
            // Opening the asset is the existence test: a missing name throws IOException, and the
            // stream is closed at once because only existence matters.
            assets.open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Lower priority numbers first; equal ones keep their order.
     */
    private void sortTasks() {
        // Integer.compare is used instead of subtraction because, with MIN_VALUE against 1, a - b
        // overflows to MAX_VALUE and inverts the order.
        Collections.sort(tasks, (a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
    }

    public synchronized void start() {
        if (stopped || started) {
            return;
        }
        started = true;
        // Posted rather than called, so the first task begins on the main thread.
        mainHandler.post(runNext);
    }

    public synchronized void stop() {
        stopped = true;
        started = false;
        // The running task is not cancelled; bumping the generation makes its later outcome
        // ignored.
        generation++;
        tasks.clear();
        currentTask = null;
        // This also cancels a back-off retry scheduled by onTaskError.
        mainHandler.removeCallbacks(runNext);
    }

    /**
     * A task already running finishes; the next one waits until the queue is resumed.
     */
    public synchronized void setPause(boolean paused) {
        this.paused = paused;
        // A duplicate post is harmless, because runNext returns while a task is running.
        if (!paused && started) {
            mainHandler.post(runNext);
        }
    }

    /**
     * Priorities of files not yet in the queue are kept for when the manifest arrives.
     */
    public synchronized void setFilesPriority(Map<String, FileDownloadPriority> filesPriority) {
        // Later maps overwrite names already stored. Only names in this call update the queued
        // tasks below, and a running task keeps its priority because it is no longer in the list.
        this.filesPriority.putAll(filesPriority);
        for (ITask task : tasks) {
            if (task instanceof DownloadFileTask) {
                FileDownloadPriority priority = filesPriority.get(((DownloadFileTask) task).getFilename());
                if (priority != null) {
                    task.setPriority(priority.getPriority());
                }
            }
        }
        sortTasks();
    }

    public boolean allowedFilesRetriesReached() {
        // With allowedFilesRetries at zero or below, the first failure already counts as reached.
        return currentFilesRetries >= allowedFilesRetries;
    }

    public void resetFilesRetriesCounter() {
        currentFilesRetries = 0;
    }

    final void runNext() {
        ITask task;
        int taskGeneration;
        synchronized (this) {
            // The currentTask check keeps a single task running when several passes were posted.
            if (!started || paused || stopped || currentTask != null) {
                return;
            }
            if (tasks.isEmpty()) {
                // An empty list ends the queue: stopped blocks later starts, and task stays null
                // so that completion is reported below.
                started = false;
                stopped = true;
            } else {
                currentTask = tasks.remove(0);
            }
            task = currentTask;
            taskGeneration = generation;
        }
        if (task == null) {
            DebugLog.info("dlc - queue completed");
            handler.onQueueCompleted();
            return;
        }
        DebugLog.info("dlc - running %s (priority %d)", task.getType(), task.getPriority());
        // Hands the task's outcome back to the queue; outcomes of tasks from before a stop are
        // dropped.
        task.execute(new ITaskCallback() {
            @Override
            public void onFinished() {
                onTaskFinished(task, taskGeneration);
            }

            @Override
            public void onError(String message, int code) {
                onTaskError(task, taskGeneration, message, code);
            }
        });
    }

    final void onTaskFinished(ITask task, int taskGeneration) {
        synchronized (this) {
            if (taskGeneration != generation) {
                return;
            }
            currentTask = null;
            // A success resets the failure count, so the limit applies only to failures in a row.
            currentFilesRetries = 0;
        }
        handler.onFileReady(task);
        // Posted, so the next task starts after this callback returns rather than inside it.
        mainHandler.post(runNext);
    }

    final void onTaskError(ITask task, int taskGeneration, String message, int code) {
        boolean failed;
        synchronized (this) {
            if (taskGeneration != generation) {
                return;
            }
            currentTask = null;
            // The failed task goes back to the head and is retried before any other task.
            tasks.add(0, task);
            currentFilesRetries++;
            failed = allowedFilesRetriesReached();
            if (failed) {
                // Clearing started ends the chain. The failed task stays queued for a later start,
                // but the counter stays at the limit until a success or resetFilesRetriesCounter,
                // so one more failure fails the queue again.
                started = false;
            }
        }
        handler.onFileError(task, message, code);
        if (failed) {
            handler.onQueueFailed();
        } else {
            // This is the shared FILES back-off, which is not reset here. From a fresh state the
            // waits are 1 s, 2 s, 4 s, doubling up to 60 s, and retries of other DLCs advance the
            // same sequence.
            mainHandler.postDelayed(runNext, SharedDelayHandler.nextDelay(SharedDelayHandler.FILES));
        }
    }
}
