/*
 * Pins the next-ring arithmetic of the cyclic alarm providers, and the repeat-value encoding, to
 * fixed dates in one time zone. Each provider test builds a DailyAlarmData through data(), wraps
 * it in the daily, weekly or monthly provider, and asks for the next ring after a given instant.
 * The day matcher test instead walks a whole year. The default zone is process-wide state, so it
 * is set before any test runs and restored after all of them.
 */
package com.drabedex.alarmclock.alarmdata.cyclic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.alarm.schedule.CyclicDayMatcher;

public class NextOccurrenceTest {
    /**
     * The default zone found before this class ran, put back by restoreZone so later test classes
     * keep their own.
     */
    private static TimeZone saved;

    @BeforeClass
    public static void pinZone() {
        saved = TimeZone.getDefault();
        // at() builds its instants in the default zone, so this must run first; in Berlin the
        // summer-time switch falls between 27 and 30 Mar 2026.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static long at(int y, int m, int d, int h, int min) {
        // GregorianCalendar months start at 0, so m - 1 lets callers write 3 for March; seconds
        // and milliseconds stay 0.
        return new GregorianCalendar(y, m - 1, d, h, min).getTimeInMillis();
    }

    private static long noon(int y, int m, int d) {
        return at(y, m, d, 12, 0);
    }

    private static DailyCyclicAlarmTimeProvider.DailyAlarmData data(int repeat, long[] skipped, long... anchors) {
        DailyCyclicAlarmTimeProvider.DailyAlarmData data = new DailyCyclicAlarmTimeProvider.DailyAlarmData();
        data.daysToRepeat = repeat;
        data.alarmTimes = anchors;
        data.skippedDays = skipped;
        return data;
    }

    @Test
    public void everyThirdDayRingsOnTheNextCycleDayAcrossDaylightSaving() {
        // The range goes through the stored database value and back, so the provider sees what a
        // saved alarm would hold.
        RepeatValue value = new RepeatValue(new RepeatValue(RepeatValue.IntervalType.DAILY, 3).getDatabaseRepeatValue());
        AlarmTimeProvider provider = new DailyCyclicAlarmTimeProvider(
                data(value.getIntervalRange(), new long[0], at(2026, 3, 27, 7, 30)));
        // 27 Mar, 30 Mar (after the switch to summer time), 2 Apr: the wall-clock time stays 07:30
        assertEquals(at(2026, 3, 30, 7, 30), provider.getNextAlarmTimeFromDate(at(2026, 3, 28, 0, 0)));
        // 30 Mar 08:00 is past that day's 07:30 ring, so the next ring is three days on. From 27
        // to 30 Mar 07:30 is only 71 hours across the switch, so a fixed 72-hour step would answer
        // 08:30.
        assertEquals(at(2026, 4, 2, 7, 30), provider.getNextAlarmTimeFromDate(at(2026, 3, 30, 8, 0)));
    }

    @Test
    public void repeatValueEncodesEachIntervalType() {
        // Each row holds an interval type, a range and the stored value expected for them; the
        // loop checks both directions.
        Object[][] cases = {
                {RepeatValue.IntervalType.WEEKLY, 3, 14},
                {RepeatValue.IntervalType.MONTHLY, 2, -3},
                {RepeatValue.IntervalType.DAILY, 10, 1010},
                {RepeatValue.IntervalType.ANNUAL, 1, -100},
                {RepeatValue.IntervalType.DAY_OF_WEEK_IN_MONTH, 17, 2017},
        };
        for (Object[] c : cases) {
            RepeatValue encoded = new RepeatValue((RepeatValue.IntervalType) c[0], (Integer) c[1]);
            assertEquals(c[0].toString(), c[2], encoded.getDatabaseRepeatValue());
            RepeatValue decoded = new RepeatValue((Integer) c[2]);
            assertEquals(c[0], decoded.getIntervalType());
            assertEquals(c[0].toString(), c[1], decoded.getIntervalRange());
        }
        // 2017 is 2000 + 2 * 7 + 3, and it is expected to split into the third week and day 3.
        RepeatValue weekOfMonth = new RepeatValue(2017);
        assertEquals(RepeatValue.WeekInMonth.THIRD, weekOfMonth.getWeekInMonth());
        assertEquals(3, weekOfMonth.getDayOfWeekInMonth());
        // values with no code of their own fall back to a 2-day daily cycle
        assertEquals(RepeatValue.IntervalType.DAILY, new RepeatValue(1001).getIntervalType());
        assertEquals(2, new RepeatValue(1001).getIntervalRange());
    }

    @Test
    public void monthlyNextDateIsAfterTheGivenDateAndKeepsTheDayOfMonth() {
        RepeatValue monthly = new RepeatValue(RepeatValue.IntervalType.MONTHLY, 1);
        MonthlyCyclicAlarmTimeProvider provider = new MonthlyCyclicAlarmTimeProvider(
                new MonthlyCyclicAlarmTimeProvider.MonthlyAlarmData(
                        data(monthly.getIntervalRange(), new long[0], at(2025, 1, 31, 6, 0))));
        // a date two years ahead: the answer must lie after it, not before
        assertEquals(at(2027, 2, 28, 6, 0), provider.getNextAlarmTimeFromDate(at(2027, 2, 1, 0, 0)));
        // Feb 2027 has 28 days, so the 31st anchor clamps to the 28th; March must return to the
        // 31st, not carry the clamp on.
        assertEquals(at(2027, 3, 31, 6, 0), provider.getNextAlarmTimeFromDate(at(2027, 3, 1, 0, 0)));
        assertTrue(provider.getNextAlarmTimeFromDate(at(2030, 5, 2, 0, 0)) > at(2030, 5, 2, 0, 0));
    }

    @Test
    public void skippedDaysMoveTheRingByWholeCycles() {
        AlarmTimeProvider weekly = new WeeklyCyclicAlarmTimeProvider(new WeeklyCyclicAlarmTimeProvider.WeeklyAlarmData(
                data(1, new long[] {noon(2026, 6, 8)}, at(2026, 6, 1, 9, 0))));
        // 1 Jun 2026 is a Monday. The skipped entry at noon on 8 Jun removes that day's 09:00
        // ring, so the ring moves a whole week to 15 Jun.
        assertEquals(at(2026, 6, 15, 9, 0), weekly.getNextAlarmTimeFromDate(at(2026, 6, 2, 0, 0)));
    }

    @Test
    public void weekOfMonthMatcherFindsTheLastFridayOfEachMonth() {
        CyclicDayMatcher matcher = new CyclicDayMatcher();
        // This has the same form as 2017 above; the loop below checks that it means the last
        // Friday.
        RepeatValue lastFriday = new RepeatValue(2000 + 5 * 7 + 4);
        matcher.dayOfWeek = lastFriday.getDayOfWeekInMonth();
        matcher.weekInMonth = lastFriday.getWeekInMonth();
        int hits = 0;
        // Starting at 09:00 and adding whole days keeps the wall time across the summer-time
        // switch, with one probe per day of 2026.
        Calendar c = new GregorianCalendar(2026, Calendar.JANUARY, 1, 9, 0);
        for (int i = 0; i < 365; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (matcher.match(c.getTimeInMillis()).isMatch) {
                hits++;
                assertEquals(Calendar.FRIDAY, c.get(Calendar.DAY_OF_WEEK));
                // A day is in the last week of its month when seven days on would pass the month's
                // length, e.g. 30 Jan: 37 > 31.
                assertTrue(c.get(Calendar.DAY_OF_MONTH) + 7 > c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        }
        // Exactly one hit per month shows that no month is missed or matched twice.
        assertEquals(12, hits);
    }
}
