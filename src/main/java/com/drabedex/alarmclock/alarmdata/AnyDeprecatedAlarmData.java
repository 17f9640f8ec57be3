/*
 * Holds a list of alarm timestamps in milliseconds and moves them to and from an Android Parcel,
 * with byte arrays turned back into instances through AlarmDataSerializer and the CREATOR below.
 * getClosestAlarmDate reads a repeat setting, hands the times to a monthly or weekly calculator,
 * and records whether the alarm has ended, which isAlarmEnded then reports. The two summary
 * methods render the same times as day-of-month numbers or as a set of weekdays. verifyAlarmData
 * rewrites the stored times in place to a given hour and minute.
 */
package com.drabedex.alarmclock.alarmdata;

import android.text.TextUtils;
import app.alarm.prefs.DateTimeUtils;
import app.alarm3.AlarmResult;
import app.alarm3.MonthlyAlarmCalculator;
import app.alarm3.RepeatRule;
import app.alarm3.WeeklyAlarmCalculator;
import app.log.AppLog;
import time.WeekdaySet;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import data.AlarmDataSerializer;

@Deprecated
public class AnyDeprecatedAlarmData implements Parcelable {
  /**
   * Reset at the start of every getClosestAlarmDate call, so it only reflects the most recent
   * call.
   */
  private boolean mIsAlarmEnded = false;
  public  long[]  mAlarmTimes;

  /**
   * writeLongArray stores its own length after the explicit count, so both must agree for
   * readLongArray to fill this array.
   */
  public AnyDeprecatedAlarmData(Parcel in) {
    int days = in.readInt();
    mAlarmTimes = new long[days];
    in.readLongArray(mAlarmTimes);
  }

  public AnyDeprecatedAlarmData(long[] times) {
    mAlarmTimes = times;
  }

  /**
   * Null or zero-length input is rejected with an exception instead of yielding an empty instance.
   */
  public static AnyDeprecatedAlarmData getAnyAlarmData(byte[] data) throws AlarmDataException {
    if (data == null || data.length == 0)
      throw new AlarmDataException("Any alarm data empty.");

    return AlarmDataSerializer.deserialize(data, CREATOR);
  }

  public int describeContents() {
    return 0;
  }

  /**
   * With no stored times this marks the alarm ended and throws. The context is used only to decide
   * whether the warning can be logged.
   */
  public Calendar getClosestAlarmDate(int repeatSetting, Context context) throws AlarmDataException {
    mIsAlarmEnded = false;

    if (mAlarmTimes == null || mAlarmTimes.length == 0) {
      if (AppLog.isContextReady(context))
        AppLog.logInfo("W005: AnyAlarmData null or empty.");

      mIsAlarmEnded = true;
      throw new AlarmDataException("W005: AnyAlarmData null or empty.");
    }

    RepeatRule repeatRule = new RepeatRule(repeatSetting);

    // The monthly path returns without touching mIsAlarmEnded, so it stays false after the reset
    // above.
    if (repeatRule.getRepeatInterval() == RepeatRule.RepeatInterval.MONTHLY) {
      return new MonthlyAlarmCalculator(mAlarmTimes).getMonthlyTimeToAlarm(repeatRule);
    }

    // The weekly calculator gets the raw setting rather than the parsed RepeatRule, and its result
    // supplies both the date and the ended flag.
    AlarmResult result = new WeeklyAlarmCalculator(mAlarmTimes).getWeeklyTimeToAlarm(repeatSetting);
    mIsAlarmEnded = result.isEnded();

    return result.getCalendar();
  }

  /**
   * Gives each time's day of month in the default time zone, in stored order. For example, times
   * on the 3rd and the 17th give "3, 17". Empty data gives an empty string.
   */
  public String getDaysOfMonthSummary(Context context) {
    if (mAlarmTimes == null || mAlarmTimes.length == 0) {
      return "";
    }

    Calendar _gc = Calendar.getInstance();
    String[] days = new String[mAlarmTimes.length];

    for (int i = 0; i < days.length; i++) {
      _gc.setTimeInMillis(mAlarmTimes[i]);

      days[i] = Integer.toString(_gc.get(Calendar.DAY_OF_MONTH));
    }

    return TextUtils.join(", ", days);
  }

  public String getDaysOfWeekSummary(Context context) {
    if (mAlarmTimes == null || mAlarmTimes.length == 0) {
      return "";
    }

    Calendar _gc = Calendar.getInstance();
    // One flag per weekday offset. The first time's offset also becomes the start day passed to
    // formatDays.
    boolean[] isCheckedDays = new boolean[7];
    _gc.setTimeInMillis(mAlarmTimes[0]);

    int startDayOfWeek = WeekdaySet.getFirstDayOffset(DateTimeUtils.useUsCalendarStyle(context), _gc);

    isCheckedDays[startDayOfWeek] = true;

    for (int i = 1; i < mAlarmTimes.length; i++) {
      _gc.setTimeInMillis(mAlarmTimes[i]);
      // The calendar-style flag for the remaining times is read from the device-protected shared
      // preferences.
      isCheckedDays[WeekdaySet.getFirstDayOffset(context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE).getBoolean("key_glob_useUScalendarStyle", false), _gc)] =
              true;
    }
    return WeekdaySet.formatDays(isCheckedDays, startDayOfWeek,
            context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE).getBoolean("key_glob_useUScalendarStyle", false));
  }

  public boolean isAlarmEnded() {
    return mIsAlarmEnded;
  }

  /**
   * Only the hour and minute of each time are replaced, keeping its date, seconds and
   * milliseconds. Null or empty data is left alone.
   */
  public void verifyAlarmData(int hour, int minute) {
    if (mAlarmTimes == null || mAlarmTimes.length <= 0)
      return;

    Calendar calendar = Calendar.getInstance();

    for (int i = 0; i < mAlarmTimes.length; i++) {
      calendar.setTimeInMillis(mAlarmTimes[i]);

      if (hour != calendar.get(Calendar.HOUR_OF_DAY) || minute != calendar.get(Calendar.MINUTE)) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        mAlarmTimes[i] = calendar.getTimeInMillis();
      }
    }
  }

  public void writeToParcel(Parcel out, int flags) {
    // A null or empty array is written with a count of 0.
    int days = mAlarmTimes == null || mAlarmTimes.length == 0 ? 0 : mAlarmTimes.length;
    out.writeInt(days);
    out.writeLongArray(mAlarmTimes);
  }

  public static final Parcelable.Creator<com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData> CREATOR =
          new Parcelable.Creator<com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData>() {
            public com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData createFromParcel(Parcel in) {
              return new com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData(in);
            }

            public com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData[] newArray(int size) {
              return new com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData[size];
            }
          };
}
