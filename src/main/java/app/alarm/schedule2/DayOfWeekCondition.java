/*
 * Matches an alarm start date when enabledDays is true at the index DateTimeUtils.weekdayIndex
 * gives for it.
 */
package app.alarm.schedule2;

import java.util.Calendar;

import condition.AlarmCondition;
import app.alarm.prefs.DateTimeUtils;

public final class DayOfWeekCondition extends AlarmCondition
{
    public boolean[] enabledDays;

    @Override
    public final boolean matches(boolean forCheckConditions, Calendar alarmStartDate) {
		return enabledDays[DateTimeUtils.weekdayIndex(forCheckConditions, alarmStartDate)];
    }
}
