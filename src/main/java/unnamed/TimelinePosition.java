/*
 * Immutable holder of a Timeline, a window index within it and a position in milliseconds.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;

public final class TimelinePosition {
    public final Timeline timeline;
    public final int windowIndex;
    public final long positionMs;

    public TimelinePosition(Timeline timeline, int windowIndex, long positionMs) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

}
