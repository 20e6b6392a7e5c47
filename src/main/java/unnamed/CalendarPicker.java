package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The date picker's calendar: the list of its months.
 */
public final class CalendarPicker {
    public RecyclerView listView;
}
