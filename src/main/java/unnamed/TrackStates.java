/*
 * Keeps a TrackGroupArray, the caller's rendererEnabled array stored without copying, and two
 * boolean arrays sized to tracks.length that start all false.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroupArray;

public final class TrackStates {
    public final TrackGroupArray tracks;
    public final boolean[] rendererEnabled;
    public final boolean[] trackSelected;
    public final boolean[] trackSupported;

    public TrackStates(TrackGroupArray tracks, boolean[] rendererEnabled) {
        this.tracks = tracks;
        this.rendererEnabled = rendererEnabled;
        int size = tracks.length;
        trackSelected = new boolean[size];
        trackSupported = new boolean[size];
    }
}
