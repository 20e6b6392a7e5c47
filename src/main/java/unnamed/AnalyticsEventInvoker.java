/*
 * Passes one analytics event to each AnalyticsListener that a ListenerSet hands to invoke. The
 * event time, playing flag and kind are fixed when the object is built. The kind picks which
 * DefaultAnalyticsCollector static method receives the time, the flag and the listener.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
   public final int kind;
   public final AnalyticsListener.EventTime eventTime;
   public final boolean playing;

   public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int kind, boolean playing) {
      this.kind = kind;
      this.eventTime = eventTime;
      this.playing = playing;
   }

   @Override
   public void invoke(Object object) {
      AnalyticsListener listener = (AnalyticsListener)object;
      // Kinds 0, 1 and 2 each have their own target; every other value, negative ones included,
      // goes to L.
      switch (kind) {
         case 0:
            DefaultAnalyticsCollector.q0(eventTime, playing, listener);
            return;
         case 1:
            DefaultAnalyticsCollector.G(eventTime, playing, listener);
            return;
         case 2:
            DefaultAnalyticsCollector.x(eventTime, playing, listener);
            return;
         default:
            DefaultAnalyticsCollector.L(eventTime, playing, listener);
            return;
      }
   }
}
