/*
 * Performs one of four context-based calls, chosen by kind. Kind 1 does no work itself but
 * schedules a kind 2 copy of this runnable on a new executor, so the ProfileInstaller call runs
 * off the calling thread.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import com.adjust.sdk.AdjustInstance;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextInitRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public ContextInitRunnable(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                AdjustInstance.c(context);
                return;
            case 1:
                LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // With no core threads, at most one thread and a zero keep-alive, the pool starts
                // one worker for the task, and that thread ends once the queue is empty; no
                // reference to the pool is kept.
                new ThreadPoolExecutor(0, 1, 0, timeUnit, linkedBlockingQueue).execute(new ContextInitRunnable(context, 2));
                return;
            case 2:
                ProfileInstaller.b(context, new ProfileExecutor(0), ProfileInstaller.a, false);
                return;
            // Any kind other than 0, 1 or 2 calls i1.c.
            default:
                com.applovin.impl.i1.c(context);
                return;
        }
    }
}
