/*
 * Finds the next firing time of a monthly alarm from stored timestamps, using each one's day of
 * month and the first one's hour and minute. getMonthlyTimeToAlarm walks the sorted days and asks
 * the same-day or later-day helper for a time in the current month; the same-day helper returns
 * the -1 sentinel when its slot has passed. If no day remains this month, it falls back to the
 * smallest day, the rule's interval in months ahead.
 */
package app.alarm3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@Deprecated
public class MonthlyAlarmCalculator {
    private int mAlarmHour;
    private int mAlarmMinutes;
    private final long LONG_TIME_NOT_CALCULATED = -1;

    private long[] mAlarmTimes;

    /**
     * alarmTimes needs at least one element; element 0 alone sets the shared hour and minute, and
     * the others contribute only their day of month.
     */
    public MonthlyAlarmCalculator(long[] alarmTimes) {
        mAlarmTimes = alarmTimes;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(alarmTimes[0]);
        mAlarmHour = cal.get(Calendar.HOUR_OF_DAY);
        mAlarmMinutes = cal.get(Calendar.MINUTE);
    }

    /**
     * A day past this month's length is clamped to its last day, e.g. 31 in a 30-day month gives
     * 30.
     */
    private long getAlarmTimeForDayAfterToday(int alarmDay) {
        Calendar cal = Calendar.getInstance();
        if (alarmDay <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal.set(Calendar.DAY_OF_MONTH, alarmDay);
            cal.set(Calendar.HOUR_OF_DAY, mAlarmHour);
            cal.set(Calendar.MINUTE, mAlarmMinutes);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTimeInMillis();
        } else {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.HOUR_OF_DAY, mAlarmHour);
            cal.set(Calendar.MINUTE, mAlarmMinutes);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTimeInMillis();
        }
    }

    /**
     * Counts as later only if strictly after the current hour and minute: a 07:30 alarm checked at
     * 07:30:10 yields the sentinel.
     */
    private long getAlarmTimeForTheSameDay() {
        Calendar cal = Calendar.getInstance();
        if (mAlarmHour > cal.get(Calendar.HOUR_OF_DAY) || (mAlarmHour == cal.get(Calendar.HOUR_OF_DAY) && mAlarmMinutes > cal.get(Calendar.MINUTE))) {
            cal.set(Calendar.HOUR_OF_DAY, mAlarmHour);
            cal.set(Calendar.MINUTE, mAlarmMinutes);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTimeInMillis();
        } else {
            return LONG_TIME_NOT_CALCULATED;
        }
    }

    /**
     * Calendar.add moves today forward by interval months before the day is set and clamped, so
     * day 31 one month after January lands on February's last day.
     */
    private Calendar getAlarmTimeFromNextMonth(int alarmDay, int interval) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, interval);
        if (alarmDay <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            cal.set(Calendar.DAY_OF_MONTH, alarmDay);
        } else {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        cal.set(Calendar.HOUR_OF_DAY, mAlarmHour);
        cal.set(Calendar.MINUTE, mAlarmMinutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    public Calendar getMonthlyTimeToAlarm(RepeatRule rule) {
        Calendar today = Calendar.getInstance();
        int todayInMonth = today.get(Calendar.DAY_OF_MONTH);
        ArrayList<Integer> alarmDays = new ArrayList<Integer>();
        Calendar cal = Calendar.getInstance();

        for (int i = 0; i < mAlarmTimes.length; i++) {
            cal.setTimeInMillis(mAlarmTimes[i]);
            alarmDays.add(cal.get(Calendar.DAY_OF_MONTH));
        }

        // Ascending order makes the first hit the nearest day and puts the smallest day at index 0
        // for the fallback.
        Collections.sort(alarmDays);

        Calendar result = Calendar.getInstance();
        long targetTimeInMillis = LONG_TIME_NOT_CALCULATED;
        int maxDays = result.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int j = 0; j < alarmDays.size(); j++) {
            // Clamping to this month's length lets an alarm on the 31st match the 30th.
            int alarmDay = Math.min(alarmDays.get(j), maxDays);
            if (alarmDay == todayInMonth) {
                targetTimeInMillis = getAlarmTimeForTheSameDay();
            } else if (alarmDay > todayInMonth) {
                targetTimeInMillis = getAlarmTimeForDayAfterToday(alarmDay);
            }
            if (targetTimeInMillis != LONG_TIME_NOT_CALCULATED) {
                result.setTimeInMillis(targetTimeInMillis);
                return result;
            } else {
                // The fallback is built only after the last day fails: with days 5 and 20 and
                // interval 1, a check on the 12th gives the 20th, and a check on the 25th gives
                // the 5th of next month.
                if (j == alarmDays.size() - 1) {
                    result = getAlarmTimeFromNextMonth(alarmDays.get(0), rule.getIntervalValue());
                }
            }
        }

        return result;
    }
}
