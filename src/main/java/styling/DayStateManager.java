package styling;

import android.view.View;
import android.widget.TextView;

import app.alarm.schedule3.TimeMatcher;
import calendar.grid.CalendarDay;
import calendar.grid.NoCurrentDayException;

import com.drabedex.preference.calendar.CalendarView;

import java.util.Calendar;

/**
 * Keeps each day cell in step with the selection: binds a cell to its day and taps to the
 * selector, and repaints it as selected, repeated, disabled or plain.
 */
public final class DayStateManager {
    public final CalendarView calendarView;

    public DayStateManager(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /** Days before the minimum time, or refused by the day filter, cannot be tapped. */
    public boolean isSelectable(long time, long minimumAllowedTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return time >= minimumAllowedTime
                && (calendarView.selectableDay == null || calendarView.selectableDay.matches(false, calendar));
    }

    public void bind(TextView cell, long time, long minimumAllowedTime, boolean currentMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        final CalendarDay day = new CalendarDay(dayOfMonth, time);
        day.currentMonth = currentMonth;
        cell.setTag(day);
        cell.setText(String.valueOf(dayOfMonth));
        cell.setVisibility(View.VISIBLE);
        (currentMonth ? calendarView.getCalendarDays() : calendarView.getPreviousCalendarDays())[dayOfMonth - 1] = cell;
        cell.setOnClickListener(v -> {
            if (!isSelectable(day.timeInMillis, minimumAllowedTime))
                return;
            // enabled asks the selector to add the day, otherwise it is removed.
            day.enabled = !calendarView.selectedDays.contains(day.timeInMillis);
            calendarView.todayProvider.onDaySelected(day);
        });
        updateDay(day, minimumAllowedTime);
    }

    public void updateDay(CalendarDay day, long minimumAllowedTime) {
        // Placeholders stand for days the grid does not show.
        if (day.highlighted)
            return;
        TextView cell;
        try {
            cell = day.currentMonth ? calendarView.getDayView(day.dayOfMonth) : calendarView.getPreviousMonthDay(day.dayOfMonth);
        } catch (NoCurrentDayException e) {
            return;
        }
        day.selected = calendarView.selectedDays.contains(day.timeInMillis);
        day.repeated = false;
        for (TimeMatcher matcher : calendarView.getRepeatedDays()) {
            if (matcher.match(day.timeInMillis).isMatch)
                day.repeated = true;
        }
        DayState state = day.repeated ? DayState.REPEATED_DAY
                : !isSelectable(day.timeInMillis, minimumAllowedTime) ? DayState.DISABLED_DAY
                : day.currentMonth ? DayState.NORMAL_DAY : DayState.OTHER_MONTH_DAY;
        calendarView.selectionHandler.paintDay(cell, day.selected, state);
    }
}
