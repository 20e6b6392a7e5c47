/*
 * Mutable holder that pairs an ads media source with one period id, plus a pending list and slots
 * for a uri, a child source and a timeline.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import java.util.ArrayList;

public final class AdMediaPeriodHolder {
    public final AdsMediaSource adsMediaSource;
    public final MediaSource.MediaPeriodId periodId;
    public final ArrayList pending;
    public Uri uri;
    public MediaSource mediaSource;
    public Timeline timeline;

    public AdMediaPeriodHolder(AdsMediaSource adsMediaSource, MediaSource.MediaPeriodId periodId) {
        this.adsMediaSource = adsMediaSource;
        this.periodId = periodId;
        // The pending list starts empty, while uri, mediaSource and timeline are left null by the
        // constructor until other code assigns them.
        this.pending = new ArrayList<>();
    }
}
