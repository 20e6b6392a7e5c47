/*
 * Supplies the header cells of a calendar's weekday row. Each position maps to a Calendar
 * DAY_OF_WEEK value, rotated so the row starts at the calendar's first day of the week. getView
 * writes the chosen day into the shared calendar field and then reads back its short display name
 * and its full name for accessibility. The calendar is reset on every getView call, so its
 * day-of-week value reflects only the last cell bound.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public final class DayOfWeekAdapter extends BaseAdapter {
   /**
    * Chooses the display style once, when the class loads: 4 on API 26 and later, 1 otherwise.
    */
   public static final int DISPLAY_STYLE = (Build.VERSION.SDK_INT >= 26 ? 4 : 1);
   public final Calendar calendar = CalendarUtil.getCalendar(null);
   public final int daysInWeek;
   public final int firstDayOfWeek;

   public DayOfWeekAdapter() {
      // DAY_OF_WEEK values run 1..7.
      this.daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
      this.firstDayOfWeek = this.calendar.getFirstDayOfWeek();
   }

   @Override
   public final int getCount() {
      return this.daysInWeek;
   }

   @Override
   public final Object getItem(int position) {
      int days = this.daysInWeek;
      if (position >= days) {
         return null;
      } else {
         // Wraps past the week's end. With firstDayOfWeek 2 and 7 days, position 6 gives 8, which
         // wraps to 1. Positions at or beyond the day count return null.
         int shifted = position + this.firstDayOfWeek;
         return shifted > days ? shifted - days : shifted;
      }
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      // Reuses the recycled view when one is given; otherwise it inflates the cell without
      // attaching it to parent.
      TextView textView = (TextView)view;
      if (view == null) {
         textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_day_of_week, parent, false);
      }
      int shifted = position + this.firstDayOfWeek;
      int days = this.daysInWeek;
      int dayOfWeek = shifted > days ? shifted - days : shifted;
      Object[] args = new Object[1];
      Calendar cal = this.calendar;
      // Setting DAY_OF_WEEK on the shared calendar is what makes the getDisplayName calls below
      // return this column's day.
      cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
      Locale locale = textView.getResources().getConfiguration().locale;
      textView.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, DISPLAY_STYLE, locale));
      String headerFormat = parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header);
      // The description uses the full name in the default locale, while the visible text uses the
      // view's configuration locale.
      args[0] = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
      // The header resource is a format string, filled with the single full day name.
      textView.setContentDescription(String.format(headerFormat, args));
      return textView;
   }
}
