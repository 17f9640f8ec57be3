/*
 * Matches an alarm start date that lies on any timestamp in a fixed list, each moved to noon on
 * its own day before comparing.
 */
package app.alarm.schedule2;

import java.util.Calendar;

import condition.AlarmCondition;
import app.alarm.prefs.DateTimeUtils;

public final class FixedDatesCondition extends AlarmCondition
{
    public final long[] times;

    public FixedDatesCondition(long[] times) {
        this.times = times;
    }

    @Override
    public final boolean matches(boolean forCheckConditions, Calendar alarmStartDate)
    {
        int i = 0;
        Calendar delayedMillisInMillis = Calendar.getInstance();
        while (i < this.times.length)
        {
            delayedMillisInMillis.setTimeInMillis(this.times[i]);
            DateTimeUtils.setNoon(delayedMillisInMillis);
            long alarmStartDateTime = alarmStartDate.getTimeInMillis();
            // alarmStartDate is used as given, not moved to noon; an exact match or a difference
            // of exactly one hour (3600000 ms) either way counts.
            if (alarmStartDateTime == delayedMillisInMillis.getTimeInMillis() || alarmStartDateTime + 3600000 == delayedMillisInMillis.getTimeInMillis() || alarmStartDateTime - 3600000 == delayedMillisInMillis.getTimeInMillis()) {
                return true;
            }
            i++;
        }
        return false;
    }
}
