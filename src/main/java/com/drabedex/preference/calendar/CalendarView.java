/*
 * Shows a month grid of day views with back and forward arrows, and keeps a list of selected day
 * timestamps plus a list of repeat schedules built from them. The constructor inflates the layout
 * and builds the grid binder and the selector objects, which point back at this view. It then
 * binds the month that contains today, moved to its first day at noon. setSelectedDays, selectDay
 * and removeDay each change selectedDays and repeatedDays together. refreshDays updates every day
 * tag against the selector's minimum allowed time and then repaints the selected days through
 * refreshSelection.
 */
package com.drabedex.preference.calendar;

import util.LongListUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.alarm.prefs.DateTimeUtils;
import app.alarm.schedule3.IntervalSchedule;
import app.alarm.schedule3.MonthlySchedule;
import app.alarm.schedule3.TimeMatcher;
import app.calendar.CalendarSelector;
import app.calendar.SelectionState;
import app.calendar.SelectorHost;

import calendar.grid.CalendarDay;
import calendar.grid.CalendarMode;
import calendar.grid.MonthGridBinder;
import calendar.grid.NoCurrentDayException;
import calendar.grid.ThemeColors;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;

import condition.AlarmCondition;

import styling.DayState;
import styling.DayStateManager;
import styling.DayStateStyler;
import styling.DayStyler;
import styling.SelectionHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarView extends LinearLayout
{
    /**
     * Set to 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_FLAG;
    public AlarmCondition selectableDay;
    /**
     * Day views of the shown month, indexed by day of month minus one; supplied through
     * setCalendarDays and read by getDayView.
     */
    public TextView[] calendarDays;
    /**
     * Selected days as Long millisecond timestamps. setSelectedDays stores them moved to noon,
     * while selectDay stores the value it is given unchanged.
     */
    public final ArrayList selectedDays;
    /**
     * TimeMatcher schedules from createRepeatedDays, one per selected day when the repeat mode is
     * cyclic or monthly.
     */
    public final ArrayList repeatedDays;
    /**
     * The shown month, held at day 1 and noon, so adding or subtracting a month never has to clamp
     * the day of month.
     */
    public final Calendar currentCalendar;
    /**
     * Month and year of today, taken once in the constructor.
     */
    public final int initialMonth;
    public final int initialYear;
    public final ThemeColors calendarColors;
    public final DayStyler currentMonthDayPainter;
    public final DayStateStyler otherMonthDayPainter;
    public final SelectionHandler selectionHandler;
    public final DayStateManager dayStateManager;
    public final MonthGridBinder calendarAdapter;
    public final CalendarSelector todayProvider;
    public final TextView monthTitle;
    /**
     * Day views of the neighbouring month shown in the grid, indexed by day of month minus one;
     * read by getPreviousMonthDay.
     */
    public TextView[] previousCalendarDays;
    public CalendarMode repeatMode;
    /**
     * Day count for cyclic schedules or month step for monthly ones; 0 until set.
     */
    public int repeatInterval;
    /**
     * Calendar.MONTH of currentCalendar (0-based); updated by each arrow press and compared with a
     * selected day's month in refreshSelection.
     */
    public int currentMonth;
    public int currentYear;
    public boolean started;

    public CalendarView(Context context, AttributeSet set) {
        super(context, set);
        repeatMode = CalendarMode.CYCLIC;
        repeatInterval = 0;
        final View.OnClickListener previousMonthListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field 2 is Calendar.MONTH and field 1 is Calendar.YEAR. add rolls the year, so
                // going back from January lands on December of the year before, and currentYear
                // follows.
                currentCalendar.add(2, -1);
                currentMonth = currentCalendar.get(2);
                currentYear = currentCalendar.get(1);
                // The grid is refilled before the title is set, and both read the moved calendar.
                calendarAdapter.fillDays(currentCalendar);
                refreshMonth(CalendarView.this, currentCalendar);
            }
        };

        final View.OnClickListener nextMonthListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the back arrow with a step of +1; December rolls over to January
                // of the next year.
                currentCalendar.add(2, 1);
                currentMonth = currentCalendar.get(2);
                currentYear = currentCalendar.get(1);
                calendarAdapter.fillDays(currentCalendar);
                refreshMonth(CalendarView.this, currentCalendar);
            }
        };
        started = false;
        setOrientation(1);
        selectedDays = new ArrayList<>();
        repeatedDays = new ArrayList<>();
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // are looked up from it.
        LinearLayout inflatedLayout = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.preference_control_calendar, this, true);
        final TableLayout calendarLayout = (TableLayout) inflatedLayout.findViewById(ViewIds.calendar_layCalendar);
        ((ImageView) inflatedLayout.findViewById(ViewIds.calendar_imgBack)).setOnClickListener(previousMonthListener);
        ((ImageView) inflatedLayout.findViewById(ViewIds.calendar_imgForward)).setOnClickListener(nextMonthListener);
        monthTitle = (TextView) inflatedLayout.findViewById(ViewIds.calendar_txtMonth);
        currentCalendar = Calendar.getInstance();
        calendarColors = new ThemeColors(getContext());
        currentMonthDayPainter = new DayStyler(this);
        otherMonthDayPainter = new DayStateStyler(this);
        selectionHandler = new SelectionHandler(this);
        dayStateManager = new DayStateManager(this);
        // The binder gets this view and both painters before bindMonth runs at the end of the
        // constructor. It starts uncollapsed with selected day 1, and setStartDay changes both.
        final MonthGridBinder adapter = new MonthGridBinder();
        adapter.selectedDay = 1;
        adapter.collapsed = false;
        adapter.calendarView = this;
        getContext();
        adapter.weekTable = calendarLayout;
        adapter.currentMonthStyle = this.getCurrentMonthDayPainter();
        adapter.otherMonthStyle = this.getOtherMonthDayPainter();
        this.calendarAdapter = adapter;
        // The selector, its host and its selection state point to each other and to this view;
        // setSelectedDays later writes the selection range into selectionState.
        final CalendarSelector selector = new CalendarSelector();
        selector.calendarView = this;
        final SelectorHost host = new SelectorHost();
        host.owner = selector;
        host.calendarView = this;
        selector.state = host;
        final SelectionState state = new SelectionState();
        state.owner = selector;
        state.calendarView = this;
        selector.selectionState = state;
        todayProvider = selector;
        setMonthName(currentCalendar);
        currentCalendar.get(5);
        // Field 1 is YEAR and field 2 is MONTH; the current and initial values start equal.
        currentYear = (initialYear = currentCalendar.get(1));
        currentMonth = (initialMonth = currentCalendar.get(2));
        // Field 5 is DAY_OF_MONTH. Moving to the first day at noon before binding gives the fixed
        // day that the arrow handlers rely on.
        currentCalendar.set(5, 1);
        DateTimeUtils.setNoon(currentCalendar);
        calendarAdapter.bindMonth(currentCalendar);
    }

    /**
     * Only updates the month title; callers refill the grid first.
     */
    public static void refreshMonth(final CalendarView calendarView, final Calendar calendar) {
        calendarView.setMonthName(calendar);
    }

    private void setMonthName(final Calendar calendar) {
        // The pattern LLLL yyyy gives the standalone full month name and four-digit year in the
        // default locale.
        String monthName = new SimpleDateFormat("LLLL yyyy").format(new Date(calendar.getTimeInMillis()));
        monthTitle.setText(monthName);
    }

    /**
     * For each timestamp, adds one schedule to repeatedDays that starts at noon of that day. Any
     * other repeat mode adds nothing. Existing entries are kept, so a caller that replaces the
     * selection clears the list first.
     */
    public final void createRepeatedDays(final long[] array) {
        final ArrayList repeatedDays = this.repeatedDays;
        if (repeatMode == CalendarMode.CYCLIC) {
            for (final long time : array) {
                final int interval = repeatInterval;
                final IntervalSchedule schedule = new IntervalSchedule();
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(time);
                DateTimeUtils.setNoon(instance);
                // Days converted to milliseconds; for example, an interval of 3 gives 3 × 86400000
                // = 259200000.
                schedule.periodMillis = interval * 86400000L;
                schedule.repeatMode = interval;
                schedule.startMillis = instance.getTimeInMillis();
                instance.get(5);
                repeatedDays.add(schedule);
            }
        }
        else if (repeatMode == CalendarMode.MONTHLY) {
            for (final long time2 : array) {
                final int interval = repeatInterval;
                final MonthlySchedule schedule = new MonthlySchedule();
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(time2);
                DateTimeUtils.setNoon(instance);
                schedule.monthStep = interval;
                schedule.startMillis = instance.getTimeInMillis();
                // The monthly schedule records the start's day of month (field 5) alongside the
                // month step.
                schedule.dayOfMonth = instance.get(5);
                repeatedDays.add(schedule);
            }
        }
    }

    /**
     * Adds the timestamp and its schedule only when the value is not already listed, so calling
     * twice with the same value leaves one entry of each. The value is not moved to noon here.
     */
    public final void selectDay(final long l) {
        final Long value = l;
        final ArrayList selectedDays = this.selectedDays;
        if (!selectedDays.contains(value)) {
            selectedDays.add(l);
            createRepeatedDays(new long[]{l});
        }
    }

    /**
     * Accepts days 1 to getMaximum(DAY_OF_MONTH), which is 31 for the Gregorian calendar whatever
     * month is shown. Throws NoCurrentDayException when the day is out of range or its slot holds
     * no view.
     */
    public final TextView getPreviousMonthDay(final int n) throws NoCurrentDayException {
        if (n <= 0 || n > this.currentCalendar.getMaximum(5)) {
            throw new NoCurrentDayException(n);
        }
        final TextView textView = this.previousCalendarDays[n - 1];
        if (textView == null) {
            throw new NoCurrentDayException(n);
        }
        return textView;
    }

    /**
     * Unlike getPreviousMonthDay, the upper bound is the actual length of the shown month, such as
     * 28 or 29 for February, so day 30 throws there.
     */
    public final TextView getDayView(final int n) throws NoCurrentDayException {
        if (n <= 0 || n > this.currentCalendar.getActualMaximum(5)) {
            throw new NoCurrentDayException(n);
        }
        final TextView textView = this.calendarDays[n - 1];
        if (textView == null) {
            throw new NoCurrentDayException(n);
        }
        return textView;
    }

    /**
     * Returns the CalendarDay tag of the current-month view when b is true, or of the
     * neighbouring-month view when false. A missing view or a missing tag yields a fresh tag with
     * highlighted set, which refreshSelection skips.
     */
    public final CalendarDay getDayTag(final int i, final boolean b) {
        TextView dayView;
        try {
            if (b) {
                dayView = this.getDayView(i);
            } else {
                dayView = this.getPreviousMonthDay(i);
            }
        } catch (NoCurrentDayException ex) {
            final CalendarDay tag = new CalendarDay();
            tag.highlighted = true;
            return tag;
        }
        CalendarDay tag;
        if ((tag = (CalendarDay) dayView.getTag()) == null) {
            tag = new CalendarDay();
            tag.highlighted = true;
        }
        return tag;
    }

    /**
     * Visits days 1 to 31 (getMaximum) in both grids, so days past the month's length get
     * placeholder tags from getDayTag instead of failing. The selection is repainted only after
     * every day state has been updated.
     */
    public final void refreshDays() {
        final int maximum = this.currentCalendar.getMaximum(5);
        final long minimumAllowedTime = this.todayProvider.minimumAllowedTime();
        for (int i = 1; i <= maximum; ++i) {
            this.dayStateManager.updateDay(this.getDayTag(i, true), minimumAllowedTime);
            this.dayStateManager.updateDay(this.getDayTag(i, false), minimumAllowedTime);
        }
        this.refreshSelection();
    }

    public ThemeColors getCalendarColors() {
        return this.calendarColors;
    }

    public TextView[] getCalendarDays() {
        return this.calendarDays;
    }

    public Calendar getCurrentCalendar() {
        return this.currentCalendar;
    }

    public DayStyler getCurrentMonthDayPainter() {
        return this.currentMonthDayPainter;
    }

    public DayStateStyler getOtherMonthDayPainter() {
        return this.otherMonthDayPainter;
    }

    public TextView[] getPreviousCalendarDays() {
        return this.previousCalendarDays;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this view's schedules.
     */
    public List<TimeMatcher> getRepeatedDays() {
        final ArrayList repeatedDays = this.repeatedDays;
        if (repeatedDays == null) {
            return new ArrayList<TimeMatcher>();
        }
        return repeatedDays;
    }

    /**
     * Sorts selectedDays in place before copying it into a new array, so the stored list is
     * ascending after this call.
     */
    public long[] getSelectedDays() {
        final ArrayList selectedDays = this.selectedDays;
        if (selectedDays == null) {
            return new long[0];
        }
        Collections.sort(selectedDays);
        return LongListUtils.toLongArray(selectedDays);
    }

    /**
     * Sorts in place and returns the live list itself.
     */
    public List<Long> getSelectedDaysList() {
        final ArrayList selectedDays = this.selectedDays;
        if (selectedDays == null) {
            return new ArrayList<Long>();
        }
        Collections.sort(selectedDays);
        return selectedDays;
    }

    /**
     * Takes each selected time that the selection handler reports as displayed, finds its day tag
     * and paints it as selected. The month test compares month numbers only, not years.
     */
    public final void refreshSelection() {
        for (int i = 0; i < this.selectedDays.size(); ++i) {
            final long longValue = (long) this.selectedDays.get(i);
            final SelectionHandler selectionHandler = this.selectionHandler;
            if (selectionHandler.isDisplayed(longValue)) {
                final long time = (long) this.selectedDays.get(i);
                final DayState state = DayState.SELECTED_DAY;
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(time);
                final int dayOfMonth = instance.get(5);
                final CalendarView calendarView = selectionHandler.calendarView;
                final boolean isCurrentMonth = calendarView.currentMonth == instance.get(2);
                final CalendarDay day = calendarView.getDayTag(dayOfMonth, isCurrentMonth);
                final boolean highlighted = day.highlighted;
                // Placeholder tags are skipped, and a tag is painted only when its timeInMillis
                // equals the selected time exactly.
                if (!highlighted && day.timeInMillis == time) {
                    day.currentMonth = isCurrentMonth;
                    day.repeated = false;
                    day.selected = true;
                    try {
                        final int dayNumber = day.dayOfMonth;
                        if (highlighted) {
                            throw new NoCurrentDayException(0);
                        }
                        selectionHandler.paintDay(isCurrentMonth ? calendarView.getDayView(dayNumber) : calendarView.getPreviousMonthDay(dayNumber), true, state);
                    } catch (NoCurrentDayException ex) {
                        // Days without a view in the grid are left unpainted.
                    }
                }
            }
        }
    }

    /**
     * Removes the timestamp and the values one hour before and after it, so an entry stored an
     * hour away from l is removed too. Each remove call gets a Long, not an int, so it removes by
     * value rather than by index.
     */
    public final void removeDay(final long l) {
        final Long value = l;
        final ArrayList selectedDays = this.selectedDays;
        selectedDays.remove(value);
        selectedDays.remove(l + 3600000L);
        selectedDays.remove(l - 3600000L);
        final long[] array = {l, l + 3600000L, l - 3600000L};
        final ArrayList repeatedDays = this.repeatedDays;
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // break stops after a removal so the same index is not removed twice.
        for (int i = repeatedDays.size() - 1; i >= 0; --i) {
            for (int j = 0; j < 3; ++j) {
                if (((TimeMatcher) repeatedDays.get(i)).match(array[j]).isMatch) {
                    repeatedDays.remove(i);
                    break;
                }
            }
        }
    }

    public void setCalendarDays(final TextView[] calendarDays) {
        this.calendarDays = calendarDays;
    }

    public void setPreviousCalendarDays(final TextView[] previousCalendarDays) {
        this.previousCalendarDays = previousCalendarDays;
    }

    /**
     * Rebinds the month only when a different object (by reference) is passed; passing the same
     * one again does nothing.
     */
    public void setSelectableDay(final AlarmCondition selectableDay) {
        final boolean b = this.selectableDay != selectableDay;
        this.selectableDay = selectableDay;
        if (b) {
            this.calendarAdapter.bindMonth(this.currentCalendar);
        }
    }

    /**
     * A null or empty array returns early and leaves the current selection as it is. Otherwise the
     * selection, its range and all schedules are replaced.
     */
    public void setSelectedDays(final long[] array) {
        if (array == null || array.length == 0) {
            return;
        }
        final ArrayList selectedDays = this.selectedDays;
        selectedDays.clear();
        final CalendarSelector todayProvider = this.todayProvider;
        // Both ends reset to 0; a startTime of 0 below means no start has been found yet.
        todayProvider.selectionState.startTime = (todayProvider.selectionState.endTime = 0L);
        this.repeatedDays.clear();
        final Calendar instance = Calendar.getInstance();
        for (int i = 0; i < array.length; ++i) {
            instance.setTimeInMillis(array[i]);
            DateTimeUtils.setNoon(instance);
            // Each value is moved to noon and written back into the caller's array, so
            // createRepeatedDays below also gets the noon times.
            selectedDays.add(array[i] = instance.getTimeInMillis());
            final Context context = this.getContext();
            DateTimeUtils.formatDate(instance.getTimeInMillis(), context);
            // endTime keeps the largest value and startTime the smallest. For example, noon times
            // t2 then t1 with t1 < t2 first set both to t2, and then startTime becomes t1.
            if ((long) selectedDays.get(i) >= todayProvider.selectionState.endTime) {
                todayProvider.selectionState.endTime = (long) selectedDays.get(i);
            }
            if ((long) selectedDays.get(i) <= todayProvider.selectionState.startTime || todayProvider.selectionState.startTime == 0L) {
                todayProvider.selectionState.startTime = (long) selectedDays.get(i);
            }
        }
        this.createRepeatedDays(array);
        this.refreshDays();
    }

    /**
     * Collapses the grid to the given day through the binder, rebinds the current month and
     * repaints the selection.
     */
    public void setStartDay(final int selectedDay) {
        final MonthGridBinder calendarAdapter = this.calendarAdapter;
        calendarAdapter.collapsed = true;
        calendarAdapter.selectedDay = selectedDay;
        calendarAdapter.bindMonth(calendarAdapter.calendarView.getCurrentCalendar());
        this.refreshSelection();
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
