/*
 * Sends player changes to one debug-text refresh, DebugTextViewHelper.updateAndPost:
 * play-when-ready changes, playback state changes and position jumps. It also implements Runnable,
 * so running it gives the same refresh. None of the callbacks reads its arguments.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.DebugTextViewHelper;

public final class DebugTextPlayerListener implements Player.Listener, Runnable {
    public final DebugTextViewHelper helper;

    public DebugTextPlayerListener(DebugTextViewHelper debugTextViewHelper) {
        this.helper = debugTextViewHelper;
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
        this.helper.updateAndPost();
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        this.helper.updateAndPost();
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        this.helper.updateAndPost();
    }

    /**
     * Running this object gives the same refresh as a player event.
     */
    @Override
    public final void run() {
        this.helper.updateAndPost();
    }
}
