package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

/**
 * Runnable that, when run, passes a stored elapsed-time value to one of two static handlers chosen
 * by kind, with the stored target object as that handler's first argument.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long elapsedSinceLastFeed;

    public DispatchRunnable(Object target, long elapsedSinceLastFeed, int kind) {
        this.kind = kind;
        this.target = target;
        this.elapsedSinceLastFeed = elapsedSinceLastFeed;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long elapsedSinceLastFeed = this.elapsedSinceLastFeed;
        Object target = this.target;
        // Kind 0 casts the target to the audio renderer EventDispatcher, and every other kind
        // casts it to cb, so a target of the wrong type throws ClassCastException only when run.
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) target, elapsedSinceLastFeed);
                return;
            default:
                com.ironsource.cb.e((com.ironsource.cb) target, elapsedSinceLastFeed);
                return;
        }
    }
}
