package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendars of the date picker, which keeps its days in UTC.
 */
public final class CalendarUtil {
    private CalendarUtil() {
    }

    /**
     * A UTC calendar at the same instant as the given one; for null, a cleared one (the epoch).
     */
    public static Calendar getCalendar(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (calendar == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(calendar.getTimeInMillis());
        }
        return utc;
    }
}
