package app.calendar;

import calendar.grid.CalendarDay;

import com.drabedex.preference.calendar.CalendarView;

public final class SelectionState {
    public CalendarView calendarView;
    public long startTime;
    public long endTime;
    public long rangeLength;
    public CalendarSelector owner;
    /**
     * Removes one end of the selection and moves startTime or endTime to the new first or last
     * entry. With a single day left, both bounds are reset to zero.
     */
    public final void applySelection(CalendarDay day, boolean atStart) {
        CalendarView view = calendarView;
        day.openInCalendar(view.getContext());
        if (view.getSelectedDaysList().size() == 1) {
            view.removeDay(view.getSelectedDaysList().get(0).longValue());
            startTime = 0L;
            endTime = 0L;
        } else if (view.getSelectedDaysList().size() > 0) {
            if (atStart) {
                view.removeDay(view.getSelectedDaysList().get(0).longValue());
                startTime = view.getSelectedDaysList().get(0).longValue();
            } else {
                view.removeDay(view.getSelectedDaysList().get(view.getSelectedDaysList().size() - 1).longValue());
                endTime = view.getSelectedDaysList().get(view.getSelectedDaysList().size() - 1).longValue();
            }
        }
        day.visible = false;
        view.refreshDays();
    }

    static {
        int n = CalendarSelector.DEFAULT_VALUE;

    }
}
