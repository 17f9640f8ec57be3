/*
 * Finds the next firing time of a weekly alarm from stored timestamps and wraps it in an
 * AlarmResult. When the last timestamp is past, setAlarmBeforeNow either marks the alarm ended or
 * advances every timestamp in place and returns the earliest; otherwise setAlarmInTheMiddle
 * returns the first future one. The advanced timestamps stay in the array for later calls.
 */
package app.alarm3;

import java.util.Calendar;

@Deprecated
public class WeeklyAlarmCalculator {

    private long[] mAlarmTimes;

    public WeeklyAlarmCalculator(long[] alarmTimes) {
        mAlarmTimes = alarmTimes;
    }

    private long getIncreaseAlarmTimeValue(long current, int intervalValue) {
        final long ONE_DAY_IN_MS = 1000L * 60 * 60 * 24;
        // A code of 7 (two weeks) steps (7 + 7) days, i.e. 14 days, which matches RepeatRule's
        // weekly encoding.
        return (intervalValue + 7) * ONE_DAY_IN_MS;
    }

    private AlarmResult setAlarmAfterNow(Calendar cal, int intervalValue) {
        cal.setTimeInMillis(mAlarmTimes[0]);
        return new AlarmResult(cal);
    }

    private AlarmResult setAlarmBeforeNow(Calendar cal, int intervalValue) {
        if (intervalValue == RepeatRule.REPEAT_NEVER) {
            cal.setTimeInMillis(mAlarmTimes[0]);
            return new AlarmResult(true, cal);
        } else {
            Calendar today = Calendar.getInstance();
            for (int i = 0; i < mAlarmTimes.length; i++) {
                today.setTimeInMillis(mAlarmTimes[i]);
                int hour = today.get(Calendar.HOUR_OF_DAY);
                int minutes = today.get(Calendar.MINUTE);

                mAlarmTimes[i] += getIncreaseAlarmTimeValue(mAlarmTimes[i], intervalValue);

                // Repeats until the time is no longer in the past, so several missed periods are
                // skipped at once.
                while (mAlarmTimes[i] < System.currentTimeMillis())
                    mAlarmTimes[i] += getIncreaseAlarmTimeValue(mAlarmTimes[i], intervalValue);

                // Restores the original local hour and minute, which adding whole 24-hour days can
                // shift when the UTC offset changes in between.
                today.setTimeInMillis(mAlarmTimes[i]);
                today.set(Calendar.HOUR_OF_DAY, hour);
                today.set(Calendar.MINUTE, minutes);
                mAlarmTimes[i] = today.getTimeInMillis();
            }

            long earliest = mAlarmTimes[0];
            for (long time : mAlarmTimes)
                earliest = Math.min(earliest, time);
            cal.setTimeInMillis(earliest);

            return new AlarmResult(cal);
        }
    }

    /**
     * Takes the first entry after currentTime in array order; if there is none, cal still holds
     * the current time.
     */
    private AlarmResult setAlarmInTheMiddle(Calendar cal, long currentTime) {
        for (int i = 0; i < mAlarmTimes.length; i++) {
            if (mAlarmTimes[i] > currentTime) {
                cal.setTimeInMillis(mAlarmTimes[i]);
                return new AlarmResult(cal);
            }
        }

        return new AlarmResult(cal);
    }

    public AlarmResult getWeeklyTimeToAlarm(int intervalValue) {
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        if (mAlarmTimes[mAlarmTimes.length - 1] < currentTime) {
            return setAlarmBeforeNow(cal, intervalValue);
        }

        if (mAlarmTimes[0] > currentTime && mAlarmTimes[mAlarmTimes.length - 1] < currentTime) {
            return setAlarmAfterNow(cal, intervalValue);
        }

        return setAlarmInTheMiddle(cal, currentTime);
    }
}
