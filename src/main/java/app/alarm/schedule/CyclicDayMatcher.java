/*
 * Decides whether an instant falls on a chosen weekday in a chosen week of its month, either one
 * of the first four weeks, the penultimate one or the last one. It builds a Calendar for the
 * instant and returns a MatchResult whose isMatch is set only when both the week and the weekday
 * agree.
 */
package app.alarm.schedule;

import app.alarm.schedule3.MatchResult;
import app.alarm.schedule3.TimeMatcher;

import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;

import time.WeekdaySet;

public final class CyclicDayMatcher
        implements TimeMatcher
{

    /**
     * Must be non-null, because match calls weekInMonth.toInt() before any other check; dayOfWeek
     * is compared with the value returned by WeekdaySet.getFirstDayOffset.
     */
    public RepeatValue.WeekInMonth weekInMonth;
    public int dayOfWeek;

    @Override
    public final MatchResult match(long timeMillis)
    {
        int dayOfWeek;
        java.util.Calendar calendar;
        dayOfWeek = this.dayOfWeek;
        // Calendar.getInstance uses the default time zone, so the same millis can land on a
        // different day, and match differently, under another zone.
        calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        MatchResult matchresult = new MatchResult();
        if (weekInMonth.toInt() <= RepeatValue.WeekInMonth.FOURTH.toInt())
        {
            // Field 8 is Calendar.DAY_OF_WEEK_IN_MONTH, which counts from 1, so toInt() is
            // compared plus one; a toInt() of 2 matches the third such weekday of the month.
            if ((calendar.get(8) == weekInMonth.toInt() + 1) && WeekdaySet.getFirstDayOffset(false, calendar) == dayOfWeek)
            {
                matchresult.isMatch = true;
            }
        } else
        if (weekInMonth == RepeatValue.WeekInMonth.PENULTIMATE)
        {
            // getActualMaximum of that field is the highest occurrence count this month allows,
            // and subtracting one selects the occurrence before it.
            if (calendar.get(8) == calendar.getActualMaximum(8) - 1 && WeekdaySet.getFirstDayOffset(false, calendar) == dayOfWeek)
            {
                matchresult.isMatch = true;
            }
        } else
        if (weekInMonth == RepeatValue.WeekInMonth.LAST && calendar.get(8) == calendar.getActualMaximum(8) && WeekdaySet.getFirstDayOffset(false, calendar) == dayOfWeek)
        {
            matchresult.isMatch = true;
        }
        return matchresult;
    }
}
