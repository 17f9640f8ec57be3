package styling;

import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

/** Binds a cell of the shown month: its number, its CalendarDay tag, its tap and its look. */
public final class DayStyler {
    public final CalendarView calendarView;

    public DayStyler(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void applyStyle(TextView cell, long timeInMillis, long minimumAllowedTime) {
        calendarView.dayStateManager.bind(cell, timeInMillis, minimumAllowedTime, true);
    }
}
