/*
 * Orders alarm occurrences by ascending time using Long.compare, which cannot overflow the way
 * subtracting two long times could. Any element that is not an AlarmOccurrence makes the cast
 * throw ClassCastException.
 */
package app.alarm.ui;

import com.drabedex.alarmclock.control.AlarmCalendarView;

public final class ScheduleEntryComparator implements java.util.Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence occurrence1 = (com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence) obj;
        com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence occurrence2 = (com.drabedex.alarmclock.control.AlarmScheduleCalendarView.AlarmOccurrence) obj2;
        int flag = AlarmCalendarView.FLAG_NONE;
        // Equal times give 0, leaving their relative order to the sorting algorithm.
        return Long.compare(occurrence1.time, occurrence2.time);
    }
}
