/*
 * Listener-set event that calls one of four static SimpleBasePlayer methods with the stored state
 * and the listener cast to Player.Listener. It uses b for id 0, f for 1, g for 2 and c for any
 * other id.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.ListenerSet;

public final class StateEvent implements ListenerSet.Event {
    public final int id;
    public final SimpleBasePlayer.State state;

    public StateEvent(SimpleBasePlayer.State state, int i) {
        this.id = i;
        this.state = state;
    }

    @Override
    public final void invoke(Object listener) {
        // One instance carries a fixed id, so the same state reaches every listener in the set
        // through the same method.
        switch (this.id) {
            case 0:
                SimpleBasePlayer.b(this.state, (Player.Listener) listener);
                return;
            case 1:
                SimpleBasePlayer.f(this.state, (Player.Listener) listener);
                return;
            case 2:
                SimpleBasePlayer.g(this.state, (Player.Listener) listener);
                return;
            default:
                SimpleBasePlayer.c(this.state, (Player.Listener) listener);
                return;
        }
    }
}
