/*
 * Stores a cyclic alarm as either a list of timestamps or a single initial annual date, and works
 * out its next fire time. getClosestAlarmDate decodes the repeat setting into a RepeatValue.
 * Annual alarms step the initial date forward by years. All other types wrap the times and the
 * skipped list in a DailyAlarmData and pass it to a monthly, weekly or daily provider. The Parcel
 * layout is versioned and holds a count, the times, the version, a time zone offset and the annual
 * date. Setting a real annual date clears the times, and annual values strictly between 0 and
 * 82799999 are treated as no date.
 */
package com.drabedex.alarmclock.alarmdata;

import alarm.migration.TypeMigrator;
import app.alarm.prefs.DateTimeUtils;
import alarmtype.AlarmTypeMapper;
import com.drabedex.alarmclock.alarmdata.cyclic.DailyCyclicAlarmTimeProvider;
import com.drabedex.alarmclock.alarmdata.cyclic.MonthlyCyclicAlarmTimeProvider;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.alarmdata.cyclic.WeeklyCyclicAlarmTimeProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import data.AlarmDataSerializer;

public class CyclicAlarmData implements Parcelable {
  private long[] mAlarmTimes;
  private int    mVersion;
  private int    mTimezoneOffset;

  /**
   * Long.MIN_VALUE means no annual date is set.
   */
  public long mInitialAnnualDate;

  /**
   * Starts with no times and no annual date, tagged with the current VERSION and the device's
   * current time zone offset.
   */
  public CyclicAlarmData() {
    mInitialAnnualDate = Long.MIN_VALUE;
    mAlarmTimes = new long[0];
    mVersion = VERSION;
    mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    mInitialAnnualDate = Long.MIN_VALUE;
  }

  /**
   * Unlike setInitialAnnualDate, this stores the value without the range check and without
   * clearing anything.
   */
  public CyclicAlarmData(long initialAnnualDate) {
    mInitialAnnualDate = initialAnnualDate;
    mAlarmTimes = new long[0];
    mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    mVersion = VERSION;
  }

  /**
   * Reads the fields in the order writeToParcel writes them. A negative count is reported through
   * TypeMigrator and replaced with empty data. In that case the annual date is 0, which
   * hasInitialAnnualDate treats as absent.
   */
  public CyclicAlarmData(Parcel in) {
    mInitialAnnualDate = Long.MIN_VALUE;
    int days = in.readInt();
    if (days < 0) {
      TypeMigrator.reportException(new Exception("Cyclic - negative days count: " + days));
      mAlarmTimes = new long[0];
      mVersion = VERSION;
      mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
      mInitialAnnualDate = 0;
      return;
    }

    mAlarmTimes = new long[days];
    in.readLongArray(mAlarmTimes);

    String str = "";
    for (int i = 0; i < mAlarmTimes.length; i++)
      str += mAlarmTimes[i] + ", ";

    // Data of version 2 or later carries the offset it was written with. Older data falls back to
    // the device's current offset.
    mVersion = in.readInt();
    if (mVersion >= 2) {
      mTimezoneOffset = in.readInt();
    } else {
      mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    }

    // Each stored time is passed through adjustToTimeZoneOffset with the offset chosen above.
    for (int i = 0; i < mAlarmTimes.length; i++)
      mAlarmTimes[i] = DateTimeUtils.adjustToTimeZoneOffset(mTimezoneOffset, mAlarmTimes[i]);

    // Only version 3 or later carries the annual date; older data keeps Long.MIN_VALUE.
    if (mVersion >= 3) {
      mInitialAnnualDate = in.readLong();
    }
  }

  /**
   * A null array becomes an empty one, so later code never sees null times.
   */
  public CyclicAlarmData(long[] times) {
    mInitialAnnualDate = Long.MIN_VALUE;
    mAlarmTimes = times;
    if (mAlarmTimes == null)
      mAlarmTimes = new long[0];

    mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    mInitialAnnualDate = Long.MIN_VALUE;
    mVersion = VERSION;
  }

  /**
   * Missing or empty bytes yield an empty instance instead of an error.
   */
  public static CyclicAlarmData getAlarmData(byte[] data) {
    if (data != null && data.length != 0) {
      return AlarmDataSerializer.deserialize(data, CREATOR);
    } else {
      return new CyclicAlarmData();
    }
  }

  /**
   * Starting from the initial date, this tries each anniversary in turn and returns the first one
   * after currentTime that is not in skippedAlarms. For example, if the initial date falls two
   * years ago, later in the year than today, tries 0 and 1 are in the past and try 2 is returned
   * unless it is skipped. After 100 failed tries it returns the date 100 years on.
   */
  private long getClosestAlarmDateForAnnualAlarm(long currentTime, long[] skippedAlarms) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(mInitialAnnualDate);

    for (int i = 0; i < 100; ++i) {
      if (cal.getTimeInMillis() > currentTime && !AlarmTypeMapper.isSkipped(cal.getTimeInMillis(), skippedAlarms)) {
        return cal.getTimeInMillis();
      }
      cal.add(Calendar.YEAR, 1);
    }

    return cal.getTimeInMillis();
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Counts only the difference in calendar years, ignoring month and day.
   */
  public long getAnnualYearsCount() {
    Calendar now = Calendar.getInstance();
    int nowYear = now.get(Calendar.YEAR);

    Calendar alarmDate = Calendar.getInstance();
    alarmDate.setTimeInMillis(mInitialAnnualDate);

    return nowYear - alarmDate.get(Calendar.YEAR);
  }

  public long getClosestAlarmDate(int repeatSetting, long[] skippedAlarms) {
    return getClosestAlarmDate(System.currentTimeMillis(), repeatSetting, skippedAlarms);
  }

  /**
   * The annual check comes before the empty-times check, so annual alarms work with no times.
   * Every other type returns 0 when there are no times.
   */
  public long getClosestAlarmDate(long currentTime, int repeatSetting, long[] skippedAlarms) {
    RepeatValue repeatValue = new RepeatValue(repeatSetting);

    if (repeatValue.getIntervalType() == RepeatValue.IntervalType.ANNUAL) {
      return getClosestAlarmDateForAnnualAlarm(currentTime, skippedAlarms);
    }

    if (mAlarmTimes == null || mAlarmTimes.length == 0)
      return 0L;

    DailyCyclicAlarmTimeProvider.DailyAlarmData dailyAlarmData = new DailyCyclicAlarmTimeProvider.DailyAlarmData();
    dailyAlarmData.alarmTimes = mAlarmTimes;
    // The interval range from the repeat setting becomes the provider's repeat length.
    dailyAlarmData.daysToRepeat = repeatValue.getIntervalRange();
    dailyAlarmData.skippedDays = skippedAlarms;

    // MONTHLY and WEEKLY get their own providers. Every other type falls through to the daily
    // provider.
    return (repeatValue.getIntervalType() == RepeatValue.IntervalType.MONTHLY
            ? new MonthlyCyclicAlarmTimeProvider(new MonthlyCyclicAlarmTimeProvider.MonthlyAlarmData(dailyAlarmData))
            : repeatValue.getIntervalType() == RepeatValue.IntervalType.WEEKLY
            ? new WeeklyCyclicAlarmTimeProvider(new WeeklyCyclicAlarmTimeProvider.WeeklyAlarmData(dailyAlarmData))
            : new DailyCyclicAlarmTimeProvider(dailyAlarmData))
            .getNextAlarmTimeFromDate(currentTime);
  }

  /**
   * Values strictly between 0 and 82799999 are reported as unset, which matches
   * setInitialAnnualDate.
   */
  public long getInitialAnnualDate() {
    if (mInitialAnnualDate > 0 && mInitialAnnualDate < 82799999) {
      return Long.MIN_VALUE;
    }

    return mInitialAnnualDate;
  }

  /**
   * Monthly, daily and annual types all get the day-of-month summary, and every other type gets
   * the weekday summary.
   */
  public String getSelectedDaysSummary(RepeatValue.IntervalType intervalType, Context context) {
    SelectedDaysSummary summary = new SelectedDaysSummary(mAlarmTimes);

    if (intervalType == RepeatValue.IntervalType.MONTHLY)
      return summary.getDaysOfMonthSummary(context);

    if (intervalType == RepeatValue.IntervalType.DAILY)
      return summary.getDaysOfMonthSummary(context);

    if (intervalType == RepeatValue.IntervalType.ANNUAL)
      return summary.getDaysOfMonthSummary(context);

    return summary.getDaysOfWeekSummary(context);
  }

  /**
   * Replaces a null array with an empty one on the way out, so callers never receive null.
   */
  public long[] getTimes() {
    if (mAlarmTimes == null)
      mAlarmTimes = new long[0];
    return mAlarmTimes;
  }

  public boolean hasData() {
    return hasTimesData() || hasInitialAnnualDate();
  }

  /**
   * True only for a value that is not Long.MIN_VALUE, not 0, and outside 0 to 82799999 exclusive.
   * Negative values count as set.
   */
  public boolean hasInitialAnnualDate() {
    return mInitialAnnualDate > Long.MIN_VALUE
            && mInitialAnnualDate != 0
            && (mInitialAnnualDate <= 0 || mInitialAnnualDate >= 82799999);
  }

  public boolean hasTimesData() {
    return getTimes().length > 0;
  }

  /**
   * An in-range value clears the annual date. Any other value except Long.MIN_VALUE drops the
   * times, leaving the alarm annual-only.
   */
  public void setInitialAnnualDate(long initialAnnualDate) {
    if (initialAnnualDate > 0 && initialAnnualDate < 82799999) {
      mInitialAnnualDate = Long.MIN_VALUE;
      return;
    }

    mInitialAnnualDate = initialAnnualDate;
    if (initialAnnualDate != Long.MIN_VALUE) {
      mAlarmTimes = new long[0];
    }
  }

  public void setTimes(long[] times) {
    if (times == null)
      mAlarmTimes = new long[0];
    else
      mAlarmTimes = times;
  }

  /**
   * The times take priority. The annual date is adjusted only when there are no times and an
   * annual date is set.
   */
  public void verifyAlarmData(int hour, int minute) {
    if (mAlarmTimes != null && mAlarmTimes.length > 0) {
      Calendar calendar = Calendar.getInstance();

      for (int i = 0; i < mAlarmTimes.length; i++) {
        calendar.setTimeInMillis(mAlarmTimes[i]);

        if (hour != calendar.get(Calendar.HOUR_OF_DAY) || minute != calendar.get(Calendar.MINUTE)) {
          calendar.set(Calendar.HOUR_OF_DAY, hour);
          calendar.set(Calendar.MINUTE, minute);
          mAlarmTimes[i] = calendar.getTimeInMillis();
        }
      }

      return;
    }

    if (mInitialAnnualDate == Long.MIN_VALUE || mInitialAnnualDate == 0)
      return;

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(mInitialAnnualDate);

    if (hour != calendar.get(Calendar.HOUR_OF_DAY) || minute != calendar.get(Calendar.MINUTE)) {
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, minute);
      mInitialAnnualDate = calendar.getTimeInMillis();
    }
  }

  /**
   * Writes the current VERSION and the device's current offset rather than the stored ones. The
   * order must match the Parcel constructor.
   */
  public void writeToParcel(Parcel out, int flags) {
    int days = mAlarmTimes == null || mAlarmTimes.length == 0 ? 0 : mAlarmTimes.length;
    out.writeInt(days);
    out.writeLongArray(mAlarmTimes);
    out.writeInt(VERSION);
    out.writeInt(DateTimeUtils.getTimeZoneOffset());
    out.writeLong(mInitialAnnualDate);
  }

  public static final Parcelable.Creator<com.drabedex.alarmclock.alarmdata.CyclicAlarmData>
          CREATOR = new Parcelable.Creator<com.drabedex.alarmclock.alarmdata.CyclicAlarmData>() {
    public com.drabedex.alarmclock.alarmdata.CyclicAlarmData createFromParcel(Parcel in) {
      return new com.drabedex.alarmclock.alarmdata.CyclicAlarmData(in);
    }

    public com.drabedex.alarmclock.alarmdata.CyclicAlarmData[] newArray(int size) {
      return new com.drabedex.alarmclock.alarmdata.CyclicAlarmData[size];
    }
  };

  /**
   * Current Parcel format version; the reader gates the offset on 2 and the annual date on 3.
   */
  private static final int VERSION = 3;
}
