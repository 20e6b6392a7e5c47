/*
 * Routes handler messages to one of several targets, chosen by kind. Used as a Handler.Callback,
 * so returning true means the message was consumed and false lets the handler process it itself.
 * Kinds 0, 2 and 3 and the default case delegate to static routines of their target types, while
 * kind 1 handles preparation messages inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public final class HandlerCallbackDispatcher implements Handler.Callback {
    public final int kind;
    public final Object target;

    public HandlerCallbackDispatcher(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = this.kind;
        final Object obj = this.target;
        switch (i) {
            case 0:
                return ConcatenatingMediaSource.b((ConcatenatingMediaSource) obj, message);
            case 1:
                com.google.android.exoplayer2.offline.a preparer = (com.google.android.exoplayer2.offline.a) obj;
                DownloadHelper downloadHelper = preparer.b;
                // Once j is set, this case returns false for every message.
                if (preparer.j) {
                    return false;
                }
                int what = message.what;
                // what 0 runs the prepared step. If that step throws, the exception is wrapped in
                // an IOException and posted through handler e as a what-1 message, so the failure
                // branch below handles it.
                if (what == 0) {
                    try {
                        downloadHelper.onMediaPrepared();
                    } catch (ExoPlaybackException e) {
                        preparer.e.obtainMessage(1, new IOException(e)).sendToTarget();
                    }
                    return true;
                } else if (what != 1) {
                    return false;
                } else {
                    // Sets j so later messages are ignored, sends message 3 to handler g, and then
                    // reports the IOException carried in message.obj.
                    preparer.j = true;
                    preparer.g.sendEmptyMessage(3);
                    downloadHelper.onMediaPreparationFailed((IOException) Util.castNonNull(message.obj));
                    return true;
                }
            case 2:
                return DownloadManager.a((DownloadManager) obj, message);
            case 3:
                return ListenerSet.b((ListenerSet) obj, message);
            default:
                return PlayerNotificationManager.a((PlayerNotificationManager) obj, message);
        }
    }
}
