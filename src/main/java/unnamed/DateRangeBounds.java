/*
 * Holds an optional single date selection. The static block runs UTC calendar conversions for
 * month 0 of 1900 and month 11 of 2100 and discards both results.
 */
package unnamed;

import java.util.Calendar;

public final class DateRangeBounds {
    public Long selection;

    static {
        long j = CalendarMonth.of(1900, 0).timeInMillis;
        Calendar c = UtcCalendarUtils.getCalendar(null);
        c.setTimeInMillis(j);
        UtcCalendarUtils.dayCopy(c).getTimeInMillis();
        long j2 = CalendarMonth.of(2100, 11).timeInMillis;
        Calendar c2 = UtcCalendarUtils.getCalendar(null);
        c2.setTimeInMillis(j2);
        UtcCalendarUtils.dayCopy(c2).getTimeInMillis();
    }
}
