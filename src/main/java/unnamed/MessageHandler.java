/*
 * Handler callback that accepts only messages whose what is 0 and whose obj is null. It returns
 * false for a nonzero what, so the Handler falls back to its own handling, and for an accepted
 * message it enters target.lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler implements Handler.Callback {
    public final SyncTarget target;

    public MessageHandler(SyncTarget target) {
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }
        SyncTarget target = this.target;
        if (message.obj != null) {
            Assertions.fail();
            return false;
        }
        synchronized (target.lock) {
            throw null;
        }
    }
}
