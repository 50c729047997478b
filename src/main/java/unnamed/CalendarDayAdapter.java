/*
 * Builds one grid cell for every possible day slot of a displayed month, leaving blank cells
 * before day 1 and after the last day. getFirstCellOffset finds where day 1 falls from the month's
 * weekday and the configured week start, and getView, getItem and getLastCellIndex all build on
 * that offset, so they agree on which positions are real dates. getItem turns an in-month position
 * into the millisecond time of that day.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.Calendar;

public final class CalendarDayAdapter extends BaseAdapter {

    /**
     * Calendar field 4 is WEEK_OF_MONTH, so this is the largest number of week rows any month can
     * span.
     */
    public static final int MAX_WEEKS = CalendarUtils.getCalendar(null).getMaximum(4);
    /**
     * Fields 5 and 7 are DAY_OF_MONTH and DAY_OF_WEEK. For example, 31 + 7 - 1 = 37 cells fit a
     * 31-day month that starts in the last weekday slot (offset 6, last index 36).
     */
    public static final int MAX_CELLS = (CalendarUtils.getCalendar(null).getMaximum(5) + CalendarUtils.getCalendar(null).getMaximum(7)) - 1;

    public final CalendarMonth calendar;
    public final CalendarSettings month;
    public ServiceHelper rippleHelper;

    @Override
    public final int getCount() {
        return MAX_CELLS;
    }

    @Override
    public final long getItemId(int position) {
        // All cells in one week row share an id; with 7 days per week, positions 7 to 13 all get
        // id 1.
        return (long) (position / this.calendar.daysInWeek);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Context context = parent.getContext();
        if (this.rippleHelper == null) {
            this.rippleHelper = new ServiceHelper(context, (byte) 17);
        }
        TextView textView = (TextView) view;
        if (view == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_day, parent, false);
        }
        int dayOffset = position - getFirstCellOffset();
        // Blank slots are hidden and disabled, so the fixed-size grid only shows and accepts real
        // dates.
        if (dayOffset < 0 || dayOffset >= this.calendar.daysInMonth) {
            textView.setVisibility(View.GONE);
            textView.setEnabled(false);
        } else {
            int dayOfMonth = dayOffset + 1;
            CalendarMonth calendar = this.calendar;
            textView.setTag(calendar);
            // Formats the number with the view's locale so the digits follow the device's
            // numbering.
            textView.setText(String.format(textView.getResources().getConfiguration().locale, "%d", new Object[]{Integer.valueOf(dayOfMonth)}));
            textView.setVisibility(View.VISIBLE);
            textView.setEnabled(true);
        }
        if (getItem(position) == null || textView == null) {
            return textView;
        }
        textView.getContext();
        CalendarUtils.getToday().getTimeInMillis();
        throw null;
    }

    public CalendarDayAdapter(CalendarMonth calendar, CalendarSettings month) {
        this.calendar = calendar;
        this.month = month;
        throw null;
    }

    public final int getFirstCellOffset() {
        CalendarMonth currentMonth = this.calendar;
        int firstDayOfWeek = this.month.firstDayOfWeek;
        Calendar calendar = currentMonth.calendar;
        int dayOfWeek = calendar.get(7);
        // A firstDayOfWeek of 0 or less falls back to the Calendar's own week start. If the month
        // starts on Wednesday (4) and the week starts on Monday (2), then 4 - 2 = 2 and day 1 sits
        // in the third cell. With a Saturday (7) start, 4 - 7 = -3, which wraps to 4 in a 7-day
        // week.
        int offset = dayOfWeek - (firstDayOfWeek > 0 ? firstDayOfWeek : calendar.getFirstDayOfWeek());
        return offset < 0 ? offset + currentMonth.daysInWeek : offset;
    }

    @Override
    public final Long getItem(int position) {
        // Positions outside [first offset, last index] have no date and yield null, which getView
        // also relies on.
        if (position < getFirstCellOffset() || position > getLastCellIndex()) {
            return null;
        }
        int dayOfMonth = (position - getFirstCellOffset()) + 1;
        CalendarMonth currentMonth = this.calendar;
        // Sets DAY_OF_MONTH (field 5) on the value returned by copyOf rather than on
        // currentMonth.calendar itself.
        Calendar calendar = CalendarUtils.copyOf(currentMonth.calendar);
        calendar.set(5, dayOfMonth);
        return Long.valueOf(calendar.getTimeInMillis());
    }

    public final int getLastCellIndex() {
        // With offset 2 and 30 days, the last date cell is index 31.
        return (getFirstCellOffset() + this.calendar.daysInMonth) - 1;
    }
}
