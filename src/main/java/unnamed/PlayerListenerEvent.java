/*
 * Carries a player d and an event type, and serves as a listener event, an iteration-finished
 * event and a playback-info-update listener for that player.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayerImplInternal$PlaybackInfoUpdate;
import com.google.android.exoplayer2.ExoPlayerImplInternal$PlaybackInfoUpdateListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerListenerEvent implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ExoPlayerImplInternal$PlaybackInfoUpdateListener {
   public final int eventType;
   public final com.google.android.exoplayer2.d player;

   public PlayerListenerEvent(final com.google.android.exoplayer2.d player, final int eventType) {
      this.eventType = eventType;
      this.player = player;
   }

   @Override
   public void invoke(final Object o) {
      final int eventType = this.eventType;
      final com.google.android.exoplayer2.d player = this.player;
      final Player.Listener listener = (Player.Listener)o;
      // Type 0 sends player.Q to onPlaylistMetadataChanged, and every other type sends player.O to
      // onAvailableCommandsChanged.
      switch (eventType) {
         case 0: {
             listener.onPlaylistMetadataChanged(player.Q);
             break;
         }
         default: {
             listener.onAvailableCommandsChanged(player.O);
             break;
         }
      }
   }
   
   @Override
    public void onPlaybackInfoUpdate(final ExoPlayerImplInternal$PlaybackInfoUpdate exoPlayerImplInternal$PlaybackInfoUpdate) {
        final com.google.android.exoplayer2.d player = this.player;
        // The update is not handled on the calling thread; it is posted, together with the player,
        // inside an e3 to the player's h handler.
        player.h.post( new e3(25, player, exoPlayerImplInternal$PlaybackInfoUpdate));
    }

   /**
    * The flag set is wrapped as Player.Events and passed to onEvents together with player.e.
    */
   @Override
 public void invoke(final Object o, final FlagSet set) {
        ((Player.Listener)o).onEvents(this.player.e, new Player.Events(set));
    }
}
