/*
 * Bundles two objects and an int so that one class can act as several callback types. In invoke,
 * kind 0 forwards to an analytics collector helper, and any other kind delivers a position
 * discontinuity to a player listener. execute schedules the second object through the first
 * object's scheduler. onActivityResult hands the stored values and the result pair to a
 * DialogPresenter helper. Each entry point casts the fields to the types it expects, so a
 * constructor has to match the interface method that is later called.
 */
package unnamed;

import android.util.Pair;

import androidx.activity.result.ActivityResultCallback;

import com.facebook.internal.DialogPresenter;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DispatchEvent implements ListenerSet.Event, DeferredExecutable, ActivityResultCallback {
   /**
    * Only invoke reads this selector. 0 takes the analytics path; every other value, including the
    * 3 set by the first constructor, takes the discontinuity path.
    */
   public final int kind;
   public final Object first;
   public final int position;
   public final Object second;

   public DispatchEvent(com.facebook.r first, int position, ObjectHolder second) {
      this.kind = 3;
      this.first = first;
      this.position = position;
      this.second = second;
   }

   @Override
   public Object execute() {
      ScheduleOwner owner = (ScheduleOwner) this.first;
      ScheduleTarget payload = (ScheduleTarget) this.second;
      // Schedules with position + 1 and false; a stored position of 2 schedules at 3.
      owner.scheduler.schedule(payload, this.position + 1, false);
      return null;
   }

   @Override
   public void invoke(Object o) {
      int kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      int position = this.position;
      switch (kind) {
         case 0:
            DefaultAnalyticsCollector.J((AnalyticsListener.EventTime)first, (MediaItem)second, position, (AnalyticsListener)o);
            return;
         default:
            Player.PositionInfo oldInfo = (Player.PositionInfo)first;
            Player.PositionInfo newInfo = (Player.PositionInfo)second;
            Player.Listener listener = (Player.Listener) o;
            // Both listener overloads are called, the position-only one first, each with the same
            // reason value.
            listener.onPositionDiscontinuity(position);
            listener.onPositionDiscontinuity(oldInfo, newInfo, position);
            return;
      }
   }

   @Override
   public void onActivityResult(Object o) {
      com.facebook.r first = (com.facebook.r)this.first;
      ObjectHolder second = (ObjectHolder)this.second;
      Pair pair = (Pair)o;
      DialogPresenter.a(first, this.position, second, pair);
   }

   /**
    * Sets kind 1, so invoke treats first and second as the old and new position info.
    */
   public DispatchEvent(Player.PositionInfo first, Player.PositionInfo second, int position) {
      this.kind = 1;
      this.position = position;
      this.first = first;
      this.second = second;
   }

   /**
    * General form; kind must agree with the runtime types of first and second, or the later casts
    * fail.
    */
   public DispatchEvent(Object first, Object second, int position, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.position = position;
   }
}
