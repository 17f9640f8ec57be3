/*
 * Decides whether a moment is an alarm time for a schedule that starts at startMillis and, when
 * repeatMode is nonzero, repeats every periodMillis. match returns a MatchResult holding both the
 * match flag and whether the moment is the start time or one hour from it.
 */
package app.alarm.schedule3;

import java.util.Calendar;

public final class IntervalSchedule implements TimeMatcher
{
    public int    repeatMode;
    public long   periodMillis;
    public long   startMillis;

    @Override
    public final MatchResult match(long currentTime)
    {
        MatchResult result = new MatchResult();
        long alarmTime     = startMillis;
        Calendar calendar  = Calendar.getInstance();
        calendar.setTimeInMillis(alarmTime);

        calendar.setTimeInMillis(currentTime);
        // a one-hour offset either way still counts as the same time
        result.isHourBoundary = alarmTime         == currentTime
                             || alarmTime + 3600000 == currentTime
                             || alarmTime - 3600000 == currentTime;

        // A one-shot schedule (repeatMode 0) matches only inside its start window. A repeating
        // schedule that is inside that window matches at once.
        if(repeatMode == 0 || result.isHourBoundary)
        {
            result.isMatch = result.isHourBoundary;
            return result;
        }

        // A repeat needs currentTime after the start, and the elapsed time, shifted by zero or one
        // hour, must be a multiple of periodMillis. For example, start 0, period 86400000 and
        // current 90000000 give 90000000 - 3600000 = 86400000, which divides evenly, so it
        // matches. periodMillis must be nonzero here, or % throws ArithmeticException.
        result.isMatch = currentTime > alarmTime
                   && (((currentTime - alarmTime)          % periodMillis == 0)
                    || ((currentTime - alarmTime - 3600000) % periodMillis == 0)
                    || ((currentTime - alarmTime + 3600000) % periodMillis == 0));

        return result;
    }
}
