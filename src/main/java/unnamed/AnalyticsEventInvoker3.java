/*
 * Packages an event time, a media format and a decoder reuse evaluation into a ListenerSet event,
 * so the stored values can be delivered later to each registered analytics listener. When the
 * ListenerSet calls invoke with one listener, the type chosen at construction decides which
 * DefaultAnalyticsCollector static helper receives the three stored values along with that
 * listener.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker3 implements ListenerSet.Event {
    // Selects which collector callback is forwarded to the listener.
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;

    public AnalyticsEventInvoker3(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, int i) {
        this.type = i;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = decoderReuseEvaluation;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Type 0 goes to d0. Every other value, not just 1, goes to e0.
        switch (this.type) {
            case 0:
                // Each object the listener set passes in must be an AnalyticsListener, or this
                // cast throws ClassCastException.
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.d0(this.eventTime, this.format, this.evaluation, analyticsListener);
                return;
            default:
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.e0(this.eventTime, this.format, this.evaluation, analyticsListener2);
                return;
        }
    }
}
