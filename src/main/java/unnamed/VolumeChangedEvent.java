/*
 * Carries one volume value to the Player.Listener objects a ListenerSet notifies.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class VolumeChangedEvent implements ListenerSet.Event {
    public final float volume;

    public VolumeChangedEvent(float volume) {
        this.volume = volume;
    }

    /**
     * The cast means a listener that is not a Player.Listener throws ClassCastException.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onVolumeChanged(this.volume);
    }
}
