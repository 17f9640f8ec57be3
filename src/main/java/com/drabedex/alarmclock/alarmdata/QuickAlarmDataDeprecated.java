/*
 * Holds a quick alarm as an end date plus an optional list of checked day timestamps, in a
 * version-tagged Parcel format. Version 2 data carries only the end date. Version 3 adds a time
 * zone offset and the checked days. verifyAlarms sets each checked day to a given hour and minute,
 * drops past days, sorts the rest and moves the end date to the latest one.
 */
package com.drabedex.alarmclock.alarmdata;

import util.LongListUtils;
import app.alarm.prefs.DateTimeUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import data.AlarmDataSerializer;

@Deprecated
public class QuickAlarmDataDeprecated implements Parcelable {
  @Deprecated
  public        long alarmEndDate;
  public        int  mTimezoneOffset;

  public long[] checkedDays;

  private int mVersion;

  @Deprecated
  public QuickAlarmDataDeprecated(long date){
    alarmEndDate = date;
    mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    mVersion = VERSION2_TIMEZONE_ADJUSTED;
  }

  /**
   * The offset is read only when the version is exactly 3; otherwise the device's current offset
   * is used. Checked days exist only for version 3 or later, and stay null for older data.
   */
  public QuickAlarmDataDeprecated(Parcel in){
    alarmEndDate = in.readLong();
    mVersion = in.readInt();

    if (mVersion == VERSION3_MULTIPLE_TIMES_SUPPORT) {
      mTimezoneOffset = in.readInt();
    } else {
      mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    }

    alarmEndDate = DateTimeUtils.adjustToTimeZoneOffset(mTimezoneOffset, alarmEndDate);

    if (mVersion >= VERSION3_MULTIPLE_TIMES_SUPPORT) {
      int days = in.readInt();
      checkedDays = new long[days];
      if (days > 0)
        in.readLongArray(checkedDays);
    }
  }

  /**
   * The last element becomes the end date, which assumes ascending order as verifyAlarms leaves
   * it. An empty array leaves the end date at 0.
   */
  public QuickAlarmDataDeprecated(long[] checkedDays) {
    this.checkedDays = checkedDays;
    mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
    if (checkedDays.length > 0)
      alarmEndDate = checkedDays[checkedDays.length - 1];
    mVersion = VERSION3_MULTIPLE_TIMES_SUPPORT;
  }

  /**
   * Missing bytes give an empty version-3 instance rather than an exception.
   */
  public static QuickAlarmDataDeprecated getQuickAlarmData(byte[] data){
    if(data == null || data.length == 0){
      return new QuickAlarmDataDeprecated(new long[0]);
    }
    else {
      return AlarmDataSerializer.deserialize(data, CREATOR);
    }
  }

  public int describeContents() {
    return 0;
  }

  public int getVersion() {
    return mVersion;
  }

  public boolean hasCheckedDays() {
    return checkedDays != null && checkedDays.length > 0;
  }

  /**
   * Does nothing for data older than version 3 or without checked days.
   */
  public void verifyAlarms(int hour, int minute) {
    if (getVersion() < VERSION3_MULTIPLE_TIMES_SUPPORT)
      return;

    if (checkedDays == null || checkedDays.length <= 0)
      return;

    Calendar _gc = Calendar.getInstance();

    for (int i = 0; i < checkedDays.length; i++) {
      _gc.setTimeInMillis(checkedDays[i]);

      _gc.set(Calendar.HOUR_OF_DAY, hour);
      _gc.set(Calendar.MINUTE, minute);

      checkedDays[i] = _gc.getTimeInMillis();
    }

    // Only days strictly after now are kept, and they are sorted ascending. For example, days set
    // for yesterday and tomorrow leave just tomorrow. If nothing remains, checkedDays becomes
    // empty but alarmEndDate keeps its old value.
    ArrayList<Long> validDays = new ArrayList<>();
    long _nowInMillis = System.currentTimeMillis();
    for (int i = 0; i < checkedDays.length; i++) {
      if (checkedDays[i] > _nowInMillis)
        validDays.add(checkedDays[i]);
    }

    Collections.sort(validDays);

    checkedDays = LongListUtils.toLongArray(validDays);

    if (checkedDays.length > 0) {
      alarmEndDate = checkedDays[checkedDays.length - 1];
    }
  }


  /**
   * Always writes the device's current offset and a checked-day count, whatever the version. The
   * order matches the version 3 branch of the Parcel constructor.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeLong(alarmEndDate);
    out.writeInt(mVersion);
    out.writeInt(DateTimeUtils.getTimeZoneOffset());

    int days = checkedDays == null || checkedDays.length == 0 ? 0 : checkedDays.length;
    out.writeInt(days);
    out.writeLongArray(checkedDays);
  }

  public static final Parcelable.Creator<QuickAlarmDataDeprecated>
          CREATOR = new Parcelable.Creator<QuickAlarmDataDeprecated>() {
    public QuickAlarmDataDeprecated createFromParcel(Parcel in) {
      return new QuickAlarmDataDeprecated(in);
    }

    public QuickAlarmDataDeprecated[] newArray(int size) {
      return new QuickAlarmDataDeprecated[size];
    }
  };


  private static final int VERSION3_MULTIPLE_TIMES_SUPPORT = 3;
  private static final int VERSION2_TIMEZONE_ADJUSTED = 2;
}
