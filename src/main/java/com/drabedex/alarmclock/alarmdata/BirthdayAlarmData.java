/*
 * Holds one millisecond timestamp for a birthday alarm and carries it through a Parcel as a single
 * long. `fromBytes` rejects null or empty input. Other input goes to `AlarmDataSerializer` with
 * `CREATOR`. The hour/minute constructor starts from now with seconds cleared, then
 * `setHourMinute` replaces the hour and minute while keeping the date.
 */
package com.drabedex.alarmclock.alarmdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import data.AlarmDataSerializer;

public class BirthdayAlarmData implements Parcelable {

  public long timeMillis;

  public BirthdayAlarmData(Parcel in) {
    timeMillis = in.readLong();
  }

  public BirthdayAlarmData(long ms) {
    timeMillis = ms;
  }

  public BirthdayAlarmData(int hour, int minute) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    timeMillis = c.getTimeInMillis();
    setHourMinute(hour, minute);
  }

  public static BirthdayAlarmData fromBytes(byte[] dataBytes) throws BirthdayDataException {
    // Callers catch this exception and rebuild the data from hour and minute.
    if (dataBytes == null || dataBytes.length == 0) throw new BirthdayDataException("Annual alarm data empty.");
    return AlarmDataSerializer.deserialize(dataBytes, CREATOR);
  }

  public final void setHourMinute(int hour, int min) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(timeMillis);
    c.set(Calendar.HOUR_OF_DAY, hour);
    c.set(Calendar.MINUTE, min);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    timeMillis = c.getTimeInMillis();
  }

  public final long getTimeMillis() {
    // Zero counts as unset. It is replaced by the next whole minute and stored. For example, a
    // call at 09:15:42 yields 09:16:00, and later calls return that same value.
    if (timeMillis == 0) {
      Calendar c = Calendar.getInstance();
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      timeMillis = c.getTimeInMillis() + 60 * 1000;
    }
    return timeMillis;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Writes exactly one long, matching the single readLong in the Parcel constructor.
    out.writeLong(timeMillis);
  }

  public static final Parcelable.Creator<BirthdayAlarmData> CREATOR = new Parcelable.Creator<BirthdayAlarmData>() {
    @Override
    public BirthdayAlarmData createFromParcel(Parcel in) {
      return new BirthdayAlarmData(in);
    }

    @Override
    public BirthdayAlarmData[] newArray(int size) {
      return new BirthdayAlarmData[size];
    }
  };
}
