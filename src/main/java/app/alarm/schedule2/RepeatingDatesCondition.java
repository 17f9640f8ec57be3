/*
 * Matches an alarm start date that lies on any of several repeating series, in which each base
 * timestamp in dates recurs every interval days.
 */
package app.alarm.schedule2;

import java.util.Calendar;

import condition.AlarmCondition;
import app.alarm.prefs.DateTimeUtils;

public final class RepeatingDatesCondition extends AlarmCondition
{
    public final long[] dates;
    public final int interval;

    public RepeatingDatesCondition(long[] timestamps, int days) {
        this.dates = timestamps;
        this.interval = days;
    }

    @Override
    public final boolean matches(boolean forCheckConditions, Calendar alarmStartDate)
    {
        boolean ret = false;
        int i = 0;
        Calendar instance = Calendar.getInstance();
        // A noon copy of the start date is the stepping target, and the caller's Calendar is left
        // unchanged.
        instance.setTimeInMillis(alarmStartDate.getTimeInMillis());
        DateTimeUtils.setNoon(instance);
        Calendar repetDate = Calendar.getInstance();

        while (true
                && i < this.dates.length) {

            repetDate.setTimeInMillis(dates[i]);
            DateTimeUtils.setNoon(repetDate);
            // Move the date forward by whole intervals until it reaches the start day
            while (repetDate.getTimeInMillis() < instance.getTimeInMillis()) {
                // Noon is reset after each step. For example, base day 1 with interval 7 and start
                // day 15 steps through 1, 8 and 15, then stops.
                repetDate.add(Calendar.DATE, interval);
                DateTimeUtils.setNoon(repetDate);
            }
            // The stepped date is compared with the original start time, not its noon copy, and a
            // difference of exactly one hour either way is allowed.
            if (repetDate.getTimeInMillis() == alarmStartDate.getTimeInMillis() || repetDate.getTimeInMillis() + 3600000 == alarmStartDate.getTimeInMillis() || repetDate.getTimeInMillis() - 3600000 == alarmStartDate.getTimeInMillis()) {
                ret = true;
                break;
            }
            i++;
        }

        return ret;
    }
}
