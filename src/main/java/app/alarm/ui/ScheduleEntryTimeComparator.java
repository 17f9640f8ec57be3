/*
 * Compares two alarm occurrences by their time, earliest first, using Long.compare so large values
 * cannot overflow. Elements of another type fail the cast with ClassCastException.
 */
package app.alarm.ui;

import com.drabedex.alarmclock.control.AlarmScheduleCalendarView;

import java.util.Comparator;

public final class ScheduleEntryTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence occurrence1 = (AlarmScheduleCalendarView.AlarmOccurrence) obj;
        com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence occurrence2 = (AlarmScheduleCalendarView.AlarmOccurrence) obj2;
        // Returns negative, zero or positive as the first time is earlier, equal or later.
        return Long.compare(occurrence1.time, occurrence2.time);
    }
}
