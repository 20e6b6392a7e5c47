package com.lantatra.dlc;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DebugLog;

/**
 * Receives the outcome of one manifest load of a DLC element. A loaded manifest fills the
 * element's queue before the element's handler hears of it. A failed load schedules the next
 * attempt on the element's manifest timer, each wait longer than the one before, while the
 * element still has manifest retries left.
 */
public class ManifestLoadCallback {
    private final DLCElement dlc;

    public ManifestLoadCallback(DLCElement dlc) {
        this.dlc = dlc;
    }

    public boolean mustFetchManifestOnly() {
        return dlc.mustFetchManifestOnly;
    }

    public void onLoaded() {
        DebugLog.info("dlc - %s manifest ready", dlc.id);
        dlc.dlcQueue.setContent(dlc.manifest);
        dlc.manifestHandler.onManifestReady(dlc);
    }

    public void onError(String message, int code) {
        DebugLog.error("dlc - %s manifest error %d: %s (try %d)", dlc.id, code, message, dlc.currentManifestRetries);
        if (dlc.canBeActive() && dlc.manifestTimer.timer == null) {
            long delay = Math.max(dlc.retryInitDelay, SharedDelayHandler.nextDelay(SharedDelayHandler.MANIFEST));
            dlc.retryInitDelay = (int) Math.min(delay * 2, Integer.MAX_VALUE);
            dlc.waitingManifestRetry = true;
            Timer timer = new Timer("dlc-manifest-" + dlc.id, true);
            dlc.manifestTimer.timer = timer;
            timer.schedule(new RetryTask(dlc), delay);
        }
        dlc.manifestHandler.onManifestError(dlc, dlc.id, dlc.currentManifestRetries);
    }

    /**
     * Runs the retry on the main thread, where the element's other calls run.
     */
    private static final class RetryTask extends TimerTask {
        private final DLCElement dlc;

        RetryTask(DLCElement dlc) {
            this.dlc = dlc;
        }

        @Override
        public void run() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(this);
                return;
            }
            Timer timer = dlc.manifestTimer.timer;
            if (timer == null) {
                // stopped meanwhile
                return;
            }
            timer.cancel();
            dlc.manifestTimer.timer = null;
            dlc.waitingManifestRetry = false;
            dlc.init();
        }
    }
}
