/*
 * Turns an array of selected dates, in epoch milliseconds, into display text. The week form flags
 * the weekday slots the dates fall on and hands them to WeekdaySet.formatDays when
 * DateTimeUtils.isSameWeek accepts both the earliest and latest date; otherwise each date is
 * listed through DateTimeUtils.formatDate.
 */
package com.drabedex.alarmclock.alarmdata;

import android.text.TextUtils;

import android.content.Context;

import app.alarm.prefs.DateTimeUtils;

import java.util.Calendar;

import time.WeekdaySet;

public class SelectedDaysSummary
{
  long[] mSelectedDays;

  public SelectedDaysSummary(long[] selectedDates)
  {
    this.mSelectedDays = selectedDates;
  }

  /**
   * Null or empty input yields an empty string; otherwise dates keep array order, joined with a
   * comma and a space.
   */
  public String getDaysOfMonthSummary(Context context)
  {
    String summary = "";
    if (this.mSelectedDays != null) {
      if (this.mSelectedDays.length == 0) {
        return summary;
      }
      String[] dates = new String[this.mSelectedDays.length];
      for (int i = 0; i < this.mSelectedDays.length; ++i) {
        dates[i] = DateTimeUtils.formatDate(this.mSelectedDays[i], context);
      }
      summary = TextUtils.join(", ", dates);
    }
    return summary;
  }

  public String getDaysOfWeekSummary(Context context)
  {
    String summary = "";
    if (this.mSelectedDays != null) {
      if (this.mSelectedDays.length == 0) {
        return summary;
      }
      Calendar calendar = Calendar.getInstance();
      // One flag per weekday slot, indexed by WeekdaySet.getFirstDayOffset for the calendar-style
      // setting; the first date's slot is also passed to formatDays.
      boolean[] weekDays = new boolean[7];
      calendar.setTimeInMillis(this.mSelectedDays[0]);
      int dayOfWeek = WeekdaySet.getFirstDayOffset(DateTimeUtils.useUsCalendarStyle(context), calendar);
      weekDays[dayOfWeek] = true;
      long minDate = this.mSelectedDays[0];
      long maxDate = minDate;
      calendar = Calendar.getInstance();
      // Each later date flags its weekday, and a new extreme is stored moved to noon by
      // DateTimeUtils.setNoon before the range check.
      for (int i = 1; i < this.mSelectedDays.length; ++i) {
        if ((this.mSelectedDays[i] > maxDate)) {
          calendar.setTimeInMillis(this.mSelectedDays[i]);
          DateTimeUtils.setNoon(calendar);
          maxDate = calendar.getTimeInMillis();
        }
        else if ((this.mSelectedDays[i] < minDate)) {
          calendar.setTimeInMillis(this.mSelectedDays[i]);
          DateTimeUtils.setNoon(calendar);
          minDate = calendar.getTimeInMillis();
        }
        calendar.setTimeInMillis(this.mSelectedDays[i]);
        Context context2 = context.createDeviceProtectedStorageContext();
        // The calendar-style flag is read here from device-protected preferences for each date,
        // not through DateTimeUtils.useUsCalendarStyle.
        boolean useUsCalendarStyle = context2.getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false);
        weekDays[WeekdaySet.getFirstDayOffset(useUsCalendarStyle, calendar)] = true;
      }
      Calendar minCalendar = Calendar.getInstance();
      minCalendar.setTimeInMillis(minDate);
      Calendar maxCalendar = Calendar.getInstance();
      maxCalendar.setTimeInMillis(maxDate);
      // Both ends must pass the week check; otherwise the summary falls back to the per-date list.
      if ((DateTimeUtils.isSameWeek(minCalendar) && DateTimeUtils.isSameWeek(maxCalendar)))
      {
        boolean useUsCalendarStyle = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false);
        return WeekdaySet.formatDays(weekDays, dayOfWeek, useUsCalendarStyle);
      }
      return getDaysOfMonthSummary(context);
    }
    return summary;
  }

  public String getSummary(Context context)
  {
    return getDaysOfWeekSummary(context);
  }
}
