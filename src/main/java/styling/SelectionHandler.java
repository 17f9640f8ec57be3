/*
 * Paints a day cell's background and text colours from its state and the calendar's theme colours.
 * It also checks whether a time is a day currently laid out in the grid. Both methods read the
 * CalendarView passed in, which holds the day tags, the shown month and the colours.
 */
package styling;

import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

import java.util.Calendar;

import calendar.grid.CalendarDay;
import calendar.grid.ThemeColors;

/** Paints day cells by state and tells whether a day is in the shown grid. */
public final class SelectionHandler {
    public final CalendarView calendarView;

    public SelectionHandler(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public boolean isDisplayed(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The tag is looked up by day of month, plus whether the time's month is the shown month.
        // The time counts as displayed only when that tag is not highlighted and holds exactly the
        // same millisecond value.
        CalendarDay day = calendarView.getDayTag(calendar.get(Calendar.DAY_OF_MONTH), calendarView.currentMonth == calendar.get(Calendar.MONTH));
        return !day.highlighted && day.timeInMillis == time;
    }

    public void paintDay(TextView cell, boolean selected, DayState state) {
        ThemeColors colors = calendarView.getCalendarColors();
        // A selected cell paints as SELECTED_DAY whatever its state. States other than
        // SELECTED_DAY and REPEATED_DAY get background 0.
        DayState shown = selected ? DayState.SELECTED_DAY : state;
        cell.setBackgroundColor(shown == DayState.SELECTED_DAY ? colors.colorPrimary
                : shown == DayState.REPEATED_DAY ? colors.colorSecondary : 0);
        cell.setTextColor(shown == DayState.SELECTED_DAY || shown == DayState.REPEATED_DAY ? colors.colorOnPrimary
                : shown == DayState.OTHER_MONTH_DAY ? colors.colorOnSurfaceVariant
                : shown == DayState.DISABLED_DAY ? colors.colorOutline : colors.defaultColor);
    }
}
