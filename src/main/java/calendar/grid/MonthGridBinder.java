/*
 * Paints a month into a table of rows of seven day cells. bindMonth writes the weekday names into
 * row 0 and then calls fillDays. fillDays walks the calendar one day at a time and hands each cell
 * to one of two stylers: one for days of the shown month and one for days of neighbouring months.
 * Row 1 is an optional extra week before the month. Row 2 holds the week with day 1, or, when
 * collapsed, the week from the selected day. Rows 3 to 7 continue from there, and every styler
 * call also gets the selector's minimum allowed time.
 */
package calendar.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.calendar.CalendarSelector;

import com.drabedex.preference.calendar.CalendarView;

import app.alarm.prefs.DateTimeUtils;

import styling.DayStateStyler;
import styling.DayStyler;

import time.WeekdaySet;

import java.util.Calendar;

public final class MonthGridBinder {
    public TableLayout weekTable;
    public CalendarView calendarView;
    public boolean mondayFirst;
    public DayStateStyler otherMonthStyle;
    public DayStyler currentMonthStyle;
    /**
     * Day of month the grid centres on; it is applied to clones of the passed Calendar and, when
     * collapsed, is the first painted day.
     */
    public int selectedDay;
    /**
     * True for single-week mode: row 1 is hidden and row 2 starts at selectedDay instead of at the
     * week holding day 1.
     */
    public boolean collapsed;

    // Row 0 holds the weekday names, rows 1-7 the day cells.
    public final void fillDays(Calendar calendar) {
        // Works on a clone, so the caller's Calendar keeps its fields; noon keeps each +86400000
        // step on the next date even across a one-hour daylight-saving shift.
        Calendar copy = (Calendar) calendar.clone();
        copy.set(Calendar.DAY_OF_MONTH, selectedDay);
        DateTimeUtils.setNoon(copy);
        long timeInMillis;
        CalendarSelector calendarSelector = calendarView.todayProvider;
        // Both arrays are sized by the calendar's greatest possible month length, 31 for
        // Gregorian.
        calendarView.setCalendarDays(new TextView[calendarView.getCurrentCalendar().getMaximum(Calendar.DAY_OF_MONTH)]);
        calendarView.setPreviousCalendarDays(new TextView[calendarView.getCurrentCalendar().getMaximum(Calendar.DAY_OF_MONTH)]);

        final Calendar currentCalendar = Calendar.getInstance();
        // The extra leading week appears only while today lies in week 1, the view still shows the
        // month it opened on, the selected day is after the minimum time, and the grid is
        // expanded.
        if (currentCalendar.get(Calendar.WEEK_OF_MONTH) == 1 &&
                calendarView.initialMonth == calendarView.currentMonth &&
                calendarView.initialYear == calendarView.currentYear &&
                copy.getTimeInMillis() > calendarSelector.minimumAllowedTime() && !collapsed) {

            // Row 1 shows one more full week of the previous month
            ViewGroup firstWeekRow = (TableRow) weekTable.getChildAt(1);
            firstWeekRow.setVisibility(View.VISIBLE);
            int startDay = DateTimeUtils.monthStartWeekdayIndex(mondayFirst, copy);
            Calendar prevMonth = (Calendar) copy.clone();
            prevMonth.add(Calendar.MONTH, -1);

            long timeFirst = calendarSelector.minimumAllowedTime();

            // Starts seven days before the first leading day of row 2. Example: a 30-day previous
            // month with day 1 at index 2 gives 30 - 2 - 6 = 22, so row 1 shows 22 to 28 and row 2
            // begins with 29 and 30.
            int day = prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - startDay - 6;
            DateTimeUtils.setNoon(prevMonth);
            prevMonth.set(Calendar.DAY_OF_MONTH, day);
            timeInMillis = prevMonth.getTimeInMillis();
            for (int i = 0; i < 7; i++) {
                TextView day1 = (TextView) firstWeekRow.getChildAt(i);
                day1.setBackgroundResource(0);
                otherMonthStyle.applyDayState(day1, timeInMillis, timeFirst);
                timeInMillis += 86400000L;
            }
        } else {
            View child = weekTable.getChildAt(1);
            child.setVisibility(View.GONE);
        }

        boolean firstMonthIsNotFirstMonthOfWeek = false;
        if (!collapsed) {
            copy.set(Calendar.DAY_OF_MONTH, 1);
            timeInMillis = copy.getTimeInMillis();
            int firstDayWeekday = DateTimeUtils.monthStartWeekdayIndex(mondayFirst, copy);
            Calendar previous = (Calendar) copy.clone();
            previous.add(Calendar.MONTH, -1);

            // Example: a 31-day previous month with day 1 at index 3 gives 29, so cells 0 to 2
            // show 29, 30 and 31.
            int previousDay = previous.getActualMaximum(Calendar.DAY_OF_MONTH) - firstDayWeekday + 1;
            ViewGroup secondWeek = (TableRow) weekTable.getChildAt(2);
            secondWeek.setVisibility(View.VISIBLE);

            long millis2 = calendarSelector.minimumAllowedTime();
            DateTimeUtils.setNoon(previous);
            previous.set(Calendar.DAY_OF_MONTH, previousDay);
            long previousTime = previous.getTimeInMillis();
            for (int i = 0; i < 7; ++i) {
                TextView child1 = (TextView) secondWeek.getChildAt(i);
                if (i >= firstDayWeekday) {
                    currentMonthStyle.applyStyle(child1, timeInMillis, millis2);
                    timeInMillis += 86400000L;
                } else {
                    otherMonthStyle.applyDayState(child1, previousTime, millis2);
                    previousTime += 86400000L;
                }

            }
            // Moves copy to the day after the last cell of row 2, where rows 3 to 7 continue.
            copy.setTimeInMillis(timeInMillis);

        } else {
            int currentMonthDay = copy.get(5);
            long timeInMillis3 = copy.getTimeInMillis();
            long minimumAllowedTime = calendarSelector.minimumAllowedTime();
            // Example: selected day 30 of a 31-day month at index 2 makes cells 0 and 1 invisible,
            // puts 30 and 31 in cells 2 and 3, and puts the next month's 1 to 3 in cells 4 to 6 as
            // other-month days.
            int firstDayWeekday = DateTimeUtils.weekdayIndex(mondayFirst, copy);
            boolean isCurrentMonthDay = true;
            int totalDay = copy.getActualMaximum(Calendar.DAY_OF_MONTH);
            long timeInMillis2 = timeInMillis3;
            ViewGroup fourthWeek = (TableRow) weekTable.getChildAt(2);
            for (int i = 0; i < 7; i++) {
                TextView child = (TextView) fourthWeek.getChildAt(i);
                if (currentMonthDay > totalDay) {
                    currentMonthDay = 1;
                    isCurrentMonthDay = false;
                }

                if (i >= firstDayWeekday && isCurrentMonthDay) {
                    currentMonthStyle.applyStyle(child, timeInMillis2, minimumAllowedTime);
                    currentMonthDay++;
                    timeInMillis2 += 86400000L;
                } else if (!isCurrentMonthDay) {
                    otherMonthStyle.applyDayState(child, timeInMillis2, minimumAllowedTime);
                    timeInMillis2 += 86400000L;
                    currentMonthDay++;
                } else {
                    child.setVisibility(View.INVISIBLE);
                }

                if (currentMonthDay > totalDay) {
                    isCurrentMonthDay = false;
                }
            }
            copy.setTimeInMillis(timeInMillis2);

            // True when the collapsed row already ran into the following month.
            firstMonthIsNotFirstMonthOfWeek = !isCurrentMonthDay;
        }

        copy.get(Calendar.DAY_OF_MONTH);
        timeInMillis = copy.getTimeInMillis();

        boolean wantedMonthIsLastMonthOfWeek = false;

        // Checks whether selectedDay falls in the last week of copy's month; if so, painting stops
        // at the first month change below.
        if(!firstMonthIsNotFirstMonthOfWeek) {
            Calendar wantedMonth = (Calendar) copy.clone();
            wantedMonth.set(Calendar.DAY_OF_MONTH, selectedDay);

            if (wantedMonth.get(Calendar.WEEK_OF_MONTH) == wantedMonth.getActualMaximum(Calendar.WEEK_OF_MONTH)) {
                wantedMonthIsLastMonthOfWeek = true;
            }
        }

        long minimumAllowedTime = calendarSelector.minimumAllowedTime();
        int monthNumber = copy.get(Calendar.MONTH);
        boolean monthFinished = false;
        for (int h = 3; h < 8; h++) {
            ViewGroup week = (TableRow) weekTable.getChildAt(h);
            week.setVisibility(View.VISIBLE);
            // When row 2 already crossed into the next month and selectedDay is 1, this row is
            // hidden and the method returns, leaving later rows as they were.
            if (firstMonthIsNotFirstMonthOfWeek && !monthFinished && selectedDay == 1) {
                week.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < 7; i++) {
                TextView child2 = (TextView) week.getChildAt(i);
                if (monthFinished) {
                    child2.setVisibility(View.INVISIBLE);
                } else {
                    if (!firstMonthIsNotFirstMonthOfWeek) {
                        currentMonthStyle.applyStyle(child2, timeInMillis, minimumAllowedTime);
                    } else {
                        otherMonthStyle.applyDayState(child2, timeInMillis, minimumAllowedTime);
                    }
                    timeInMillis += 86400000L;
                    copy.add(Calendar.DAY_OF_MONTH, 1);
                    copy.getTimeInMillis();
                    // After the first month change the remaining days use the other-month style; a
                    // second change, or the first one when the selected day is in the last week,
                    // ends painting, and later cells turn invisible.
                    if (monthNumber != copy.get(Calendar.MONTH)) {
                        monthNumber = copy.get(Calendar.MONTH);
                        if (firstMonthIsNotFirstMonthOfWeek) {
                            monthFinished = true;
                        }

                        firstMonthIsNotFirstMonthOfWeek = true;

                        if (wantedMonthIsLastMonthOfWeek) {
                            monthFinished = true;
                        }
                    }
                }
            }
        }
    }


    public final void bindMonth(Calendar wantedMonth) {
        // The header order is chosen by the same mondayFirst flag that fillDays uses to place day
        // columns.
        String weekdayNames[] = WeekdaySet.getShortWeekdayNames(mondayFirst);
        ViewGroup viewGroup = (TableRow) weekTable.getChildAt(0);
        for (int i = 0; i < 7; i++) {
            ((TextView) viewGroup.getChildAt(i)).setText(weekdayNames[i]);
        }
        fillDays(wantedMonth);
    }
}
