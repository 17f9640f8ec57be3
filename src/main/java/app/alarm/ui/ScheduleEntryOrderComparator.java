/*
 * Sorts alarm occurrences from earliest to latest time with Long.compare, which avoids overflow
 * from subtracting long values. Passing any other element type makes the cast fail with
 * ClassCastException.
 */
package app.alarm.ui;

import com.drabedex.alarmclock.control.AlarmScheduleCalendarView;

import java.util.Comparator;

public final class ScheduleEntryOrderComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence occurrence1 = (AlarmScheduleCalendarView.AlarmOccurrence) obj;
        com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence occurrence2 = (AlarmScheduleCalendarView.AlarmOccurrence) obj2;
        int flag = AlarmScheduleCalendarView.FLAG_NONE;
        // Occurrences with the same time compare as equal.
        return Long.compare(occurrence1.time, occurrence2.time);
    }
}
