/*
 * Packages one analytics event for delivery through a ListenerSet. The constructor captures an
 * EventTime and an integer selector. Each invoke call casts the listener to AnalyticsListener and
 * passes both values to one static DefaultAnalyticsCollector method chosen by that selector. The
 * fields are final, so one instance can be invoked for many listeners with the same arguments.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker4 implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventInvoker4(AnalyticsListener. EventTime eventTime, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        int eventType = this.eventType;
        AnalyticsListener. EventTime eventTime = this.eventTime;

        // A listener that is not an AnalyticsListener throws ClassCastException here, before
        // anything is dispatched.
        AnalyticsListener listener1 = (AnalyticsListener) listener;

        // Selectors 0 to 5 each pick a different method, and any other value, negatives included,
        // falls through to k0.
        switch (eventType) {
            case 0:
                DefaultAnalyticsCollector.l0(
                    eventTime,
                    listener1
                );
                return;
            case 1:
                DefaultAnalyticsCollector.I(
                    eventTime,
                    listener1
                );
                return;
            case 2:
                DefaultAnalyticsCollector.j(
                    eventTime,
                    listener1
                );
                return;
            case 3:
                DefaultAnalyticsCollector.N(
                    eventTime,
                    listener1
                );
                return;
            case 4:
                DefaultAnalyticsCollector.B(
                    eventTime,
                    listener1
                );
                return;
            case 5:
                DefaultAnalyticsCollector.r0(
                    eventTime,
                    listener1
                );
                return;
            default:
                DefaultAnalyticsCollector.k0(
                    eventTime,
                    listener1
                );
        }
    }
}
