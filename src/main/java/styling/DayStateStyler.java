package styling;

import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

/** Binds a cell showing a day of the month before or after the shown one. */
public final class DayStateStyler {
    public final CalendarView calendarView;

    public DayStateStyler(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void applyDayState(TextView cell, long timeInMillis, long minimumAllowedTime) {
        calendarView.dayStateManager.bind(cell, timeInMillis, minimumAllowedTime, false);
    }
}
