/*
 * Holds the days picked for a quick alarm as epoch-millisecond values, along with the time-zone
 * offset and format version captured at creation. The array constructor shifts each day through
 * DateTimeUtils.adjustToTimeZoneOffset. verifyAlarms later puts the alarm's hour and minute on
 * each day and keeps only future times, in ascending order.
 */
package com.drabedex.alarmclock.alarmdata;

import util.LongListUtils;

import app.alarm.prefs.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class QuickAlarmData implements Serializable {
  private static final int VERSION = 1;

  private static final long serialVersionUID = 1L;

  public long[] checkedDays = new long[0];
  public int timezoneOffset;
  public int version;

  public QuickAlarmData() {
    this.timezoneOffset = DateTimeUtils.getTimeZoneOffset();
    this.version = VERSION;
  }

  /**
   * Keeps the caller's array itself, so the adjustment below rewrites the caller's values in
   * place; a null array stays null and hasCheckedDays then reports false.
   */
  public QuickAlarmData(long[] aCheckedDays) {
    checkedDays = aCheckedDays;
    this.timezoneOffset = DateTimeUtils.getTimeZoneOffset();
    this.version = VERSION;
    if (aCheckedDays != null) {
      for (int i = 0; i < aCheckedDays.length; i++) {
        aCheckedDays[i] = DateTimeUtils.adjustToTimeZoneOffset(this.timezoneOffset, aCheckedDays[i]);
      }
    }
  }

  public int getVersion() {
    return version;
  }

  public boolean hasCheckedDays() {
    return checkedDays != null && checkedDays.length > 0;
  }

  @Override
  public String toString() {
    return "QuickAlarmData{" + "checkedDays=" + Arrays.toString(this.checkedDays) + ", version=" + this.version + ", timezoneOffset=" + this.timezoneOffset + '}';
  }

  /**
   * Seconds and milliseconds stay as stored; e.g. days for yesterday and tomorrow with aHour 7,
   * aMinutes 30 leave only tomorrow at 07:30, and an empty array is left untouched.
   */
  public void verifyAlarms(int aHour, int aMinutes) {
    if (hasCheckedDays()) {
      Calendar cal = Calendar.getInstance();

      for (int i = 0; i < checkedDays.length; i++) {
        cal.setTimeInMillis(checkedDays[i]);
        cal.set(Calendar.HOUR_OF_DAY, aHour);
        cal.set(Calendar.MINUTE, aMinutes);
        checkedDays[i] = cal.getTimeInMillis();
      }

      ArrayList<Long> r = new ArrayList<Long>();
      long now = System.currentTimeMillis();
      for (int i = 0; i < checkedDays.length; i++) {
        if (checkedDays[i] > now) {
          r.add(checkedDays[i]);
        }
      }

      Collections.sort(r);
      checkedDays = LongListUtils.toLongArray(r);
    }
  }
}
