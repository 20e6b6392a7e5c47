/*
 * One object acts as two callbacks, and its fields mean different things in each role. As a
 * ListenerSet event, source must be a MediaItem, and code goes with it to each Player.Listener's
 * onMediaItemTransition. As a track dialog callback, source must be a Player, passed with code to
 * TrackSelectionDialogBuilder.a. Used in the wrong role, the cast throws ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Map;

public final class MediaItemTransitionEvent implements ListenerSet.Event, TrackSelectionDialogBuilder.DialogCallback {
    public final Object source;
    public final int code;

    public MediaItemTransitionEvent(Object source, int code) {
        this.source = source;
        this.code = code;
    }

    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onMediaItemTransition((MediaItem) this.source, this.code);
    }

    @Override
    public void onTracksSelected(boolean disabled, Map map) {
        TrackSelectionDialogBuilder.a((Player) this.source, this.code, disabled, map);
    }
}
