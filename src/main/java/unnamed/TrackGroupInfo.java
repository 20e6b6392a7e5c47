/*
 * Holds an ExoPlayer track group together with an int index, both fixed at construction.
 */
package unnamed;

import com.google.android.exoplayer2.Tracks;

public final class TrackGroupInfo {
   public final Tracks.Group trackGroup;
   public final int trackIndex;

   public TrackGroupInfo(Tracks.Group trackGroup, int trackIndex) {
      this.trackGroup = trackGroup;
      this.trackIndex = trackIndex;
   }
}
