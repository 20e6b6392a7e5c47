/*
 * On click, moves the picker to a month offset from the date picker's base month by one less than
 * the layout manager's W0() result.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

public final class MonthClickListener implements View.OnClickListener {
    public final CalendarPicker picker;
    public final com.google.android.material.datepicker.c datePicker;

    public MonthClickListener(final CalendarPicker calendarPicker, final com.google.android.material.datepicker.c datePicker) {
        this.picker = calendarPicker;
        this.datePicker = datePicker;
    }

    @Override
    public final void onClick(final View view) {
        final CalendarPicker picker = this.picker;
        final int previousPosition = ((LinearLayoutManager)picker.recyclerView.getLayoutManager()).W0() - 1;
        // A W0() result of 3 adds 2 months, while 0 or less leaves the month unchanged; field 2 in
        // Calendar.add is Calendar.MONTH.
        if (previousPosition >= 0) {
            final Calendar calendar = CalendarUtil.calendarOf(this.datePicker.i.a.a);
            calendar.add(2, previousPosition);
            picker.setCurrentMonth(new MonthSelection(calendar));
        }
    }
}
