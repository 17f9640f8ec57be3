/*
 * Decides whether a time falls on a monthly alarm that starts at startMillis, fires on dayOfMonth
 * and repeats every monthStep months. When monthStep is not 1, match first steps forward from the
 * start month to see whether the current month is one of the stepped months. It then checks the
 * day, treating the last day of a short month as the target day. The one-hour start-window flag is
 * filled the same way IntervalSchedule fills it.
 */
package app.alarm.schedule3;

import java.util.Calendar;

public final class MonthlySchedule implements TimeMatcher
{
    public long startMillis;
    public int  monthStep;
    public int  dayOfMonth;

    @Override
    public final MatchResult match(long currentTime)
    {
        long initialTime         = startMillis;
        int  baseDayOfMonth      = dayOfMonth;
        Calendar currentCalendar = Calendar.getInstance();

        currentCalendar.setTimeInMillis(currentTime);
        MatchResult matchResult = new MatchResult();

        // With a step of 1 every month qualifies, so the month walk is skipped.
        if(monthStep != 1)
        {
            Calendar calendarRef = Calendar.getInstance();
            calendarRef.setTimeInMillis(currentTime);

            int currentYear  = calendarRef.get(Calendar.YEAR);
            int currentMonth = calendarRef.get(Calendar.MONTH);

            calendarRef.setTimeInMillis(initialTime);
            int year  = calendarRef.get(Calendar.YEAR);
            int month = calendarRef.get(Calendar.MONTH);

            // The start month itself always qualifies, so the walk runs only for other months.
            if(month != currentMonth || year != currentYear)
            {
                boolean matchFound = false;

                // step forward by monthStep until the current month is reached or passed
                while(true)
                {
                    calendarRef.add(Calendar.MONTH, monthStep);
                    year  = calendarRef.get(Calendar.YEAR);
                    month = calendarRef.get(Calendar.MONTH);

                    if(month == currentMonth && year == currentYear)
                    {
                        matchFound = true;
                        break;
                    }

                    // The walk stops once a stepped date reaches currentTime without landing on
                    // its month. For example, a January start with step 3 and a May currentTime
                    // visits April, then July, which is past, so May fails.
                    if(calendarRef.getTimeInMillis() >= currentTime)
                        break;
                }

                if(!matchFound)
                {
                    matchResult.isMatch = false;

                    matchResult.isHourBoundary = initialTime == currentTime
                            || initialTime + 3600000 == currentTime
                            || initialTime - 3600000 == currentTime;

                    return matchResult;
                }
            }
        }

        // A dayOfMonth beyond this month's length fires on the month's last day. For example, day
        // 31 in a 30-day April matches on April 30.
        if(currentTime >= initialTime
        && baseDayOfMonth > currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        && currentCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        {
            matchResult.isMatch = true;
        }
        else
            matchResult.isMatch = currentTime >= initialTime && currentCalendar.get(Calendar.DAY_OF_MONTH) == baseDayOfMonth;

        matchResult.isHourBoundary = initialTime == currentTime
                                  || initialTime + 3600000 == currentTime
                                  || initialTime - 3600000 == currentTime;
        return matchResult;
    }
}
