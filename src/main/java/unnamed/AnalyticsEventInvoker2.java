/*
 * Holds one analytics callback to replay on each registered listener. The listener set calls
 * invoke once per listener, and the stored event type picks which static collector routine
 * receives the event time, the exception and that listener.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    /**
     * Chooses the routine in invoke: 0, 1 and 2 each map to their own routine, and any other value
     * falls to the default branch.
     */
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception exception;

    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, Exception exception, int i) {
        this.eventType = i;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.eventType;
        Exception error = this.exception;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        switch (i) {
            case 0:
                DefaultAnalyticsCollector.Y(this.eventTime, error, analyticsListener);
                return;
            case 1:
                DefaultAnalyticsCollector.v(this.eventTime, error, analyticsListener);
                return;
            case 2:
                DefaultAnalyticsCollector.d(this.eventTime, error, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.f0(this.eventTime, error, analyticsListener);
                return;
        }
    }
}
