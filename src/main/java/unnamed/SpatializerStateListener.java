/*
 * Asks the track selector to recheck its audio channel-count constraints whenever the platform
 * Spatializer's availability or enabled state changes.
 */
package unnamed;

import android.media.Spatializer;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
   public final DefaultTrackSelector trackSelector;

   public SpatializerStateListener(DefaultTrackSelector trackSelector) {
      this.trackSelector = trackSelector;
   }

   /**
    * The new flag value is ignored, and both callbacks run the same recheck.
    */
   public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
      this.trackSelector.maybeInvalidateForAudioChannelCountConstraints();
   }

   public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
      this.trackSelector.maybeInvalidateForAudioChannelCountConstraints();
   }
}
