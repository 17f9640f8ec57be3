/*
 * Matches an alarm start date against a list of specific dates compared at noon or, when dates is
 * null, against legacyDays by weekday index.
 */
package app.alarm.schedule2;

import java.util.Calendar;

import condition.AlarmCondition;
import app.alarm.prefs.DateTimeUtils;

public final class SpecificDatesCondition extends AlarmCondition
{
    @Deprecated
    public boolean[] legacyDays;
    public long[] dates;

    public SpecificDatesCondition() {

    }

    @Override
    public final boolean matches(boolean forCheckConditions, Calendar alarmStartDate) {
        boolean ret = false;
		long[] dates = this.dates;
        if (dates != null) {

            int i;
            Calendar alarmStartDateNoonCalendar= Calendar.getInstance();
            alarmStartDateNoonCalendar.setTimeInMillis(alarmStartDate.getTimeInMillis());
            DateTimeUtils.setNoon(alarmStartDateNoonCalendar);
            Calendar dateCalendar = Calendar.getInstance();
            i = 0;
            while (!ret && i < dates.length) {
                dateCalendar.setTimeInMillis(dates[i]);
                DateTimeUtils.setNoon(dateCalendar);
                // Both sides are at noon here, and equality or a one-hour difference either way
                // counts. On a match i stays put, so the loop ends through ret.
                if (dateCalendar.getTimeInMillis() == alarmStartDateNoonCalendar.getTimeInMillis() || dateCalendar.getTimeInMillis() + 3600000 == alarmStartDateNoonCalendar.getTimeInMillis() || dateCalendar.getTimeInMillis() - 3600000 == alarmStartDateNoonCalendar.getTimeInMillis()) {
                    ret = true;
                }else{
                    i++;
                }
            }
        } else {
            // legacyDays is read only when dates is null and must then cover every index that
            // weekdayIndex returns.
            ret = this.legacyDays[DateTimeUtils.weekdayIndex(forCheckConditions, alarmStartDate)];
        }

        return ret;
    }
}
