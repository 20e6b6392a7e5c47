/*
 * An executor that posts tasks to a handler for kinds 0 and 1. For any other kind it passes each
 * task, together with the target player, to a static player routine.
 */
package unnamed;

import android.os.Handler;

import com.google.android.exoplayer2.SimpleBasePlayer;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Object handler;

    public HandlerExecutor(Object obj, int i) {
        this.kind = i;
        this.handler = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int i = this.kind;
        Object target = this.handler;
        switch (i) {
            // Posting queues the task on the handler's looper thread instead of running it on the
            // caller's thread.
            case 0:
                ((Handler) target).post(runnable);
                return;
            case 1:
                ((Handler) target).post(runnable);
                return;
            default:
                SimpleBasePlayer.e((SimpleBasePlayer) target, runnable);
                return;
        }
    }
}
