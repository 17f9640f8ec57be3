/*
 * Holds the range bounds and limit for CalendarSelector, and trims the selection when a bounding
 * day is turned off; bounds of 0 mean an empty selection.
 */
package app.calendar;

import calendar.grid.CalendarDay;

import com.drabedex.preference.calendar.CalendarView;

public final class SelectionState {
    public CalendarView calendarView;
    public long startTime;
    public long endTime;
    public long rangeLength;
    public CalendarSelector owner;
    public final void applySelection(CalendarDay day, boolean atStart) {
        day.openInCalendar(calendarView.getContext());
        // A single selected day is removed and both bounds reset to 0, whichever side was tapped.
        if (calendarView.getSelectedDaysList().size() == 1) {
            calendarView.removeDay(calendarView.getSelectedDaysList().get(0).longValue());
            startTime = 0L;
            endTime = 0L;
        } else if (calendarView.getSelectedDaysList().size() > 0) {
            // Otherwise the first or last entry goes and the bound is re-read: for [d1, d2, d3] at
            // the start, d1 is removed and startTime becomes d2.
            if (atStart) {
                calendarView.removeDay(calendarView.getSelectedDaysList().get(0).longValue());
                startTime = calendarView.getSelectedDaysList().get(0).longValue();
            } else {
                calendarView.removeDay(calendarView.getSelectedDaysList().get(calendarView.getSelectedDaysList().size() - 1).longValue());
                endTime = calendarView.getSelectedDaysList().get(calendarView.getSelectedDaysList().size() - 1).longValue();
            }
        }
        day.visible = false;
        calendarView.refreshDays();
    }

    static {
        int n = CalendarSelector.DEFAULT_VALUE;

    }
}
