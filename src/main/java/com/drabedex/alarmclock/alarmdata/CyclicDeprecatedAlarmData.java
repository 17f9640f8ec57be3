/*
 * Holds a single alarm timestamp and rolls it forward in fixed steps of days to find the next
 * occurrence, which getAlarmDate formats as relative text. The Parcel holds just that one long,
 * and bytes are turned back into an instance through AlarmDataSerializer.
 */
package com.drabedex.alarmclock.alarmdata;

import app.shadow.AppHelpers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import data.AlarmDataSerializer;

@Deprecated
public class CyclicDeprecatedAlarmData implements Parcelable {
  public long mAlarmTime;

  public CyclicDeprecatedAlarmData(long date) {
    mAlarmTime = date;
  }

  public CyclicDeprecatedAlarmData(Parcel in) {
    mAlarmTime = in.readLong();
  }

  /**
   * Null or empty bytes throw instead of producing a default instance.
   */
  public static CyclicDeprecatedAlarmData getCyclicAlarmData(byte[] data) throws AlarmDataException {
    if (data == null || data.length == 0) {
      throw new AlarmDataException("Cyclic alarm data empty.");
    } else {
      return AlarmDataSerializer.deserialize(data, CREATOR);
    }
  }

  public int describeContents() {
    return 0;
  }

  public String getAlarmDate(int intervalDays, Context context) {
    return AppHelpers.formatRelativeTime(getClosestAlarmDate(intervalDays).getTimeInMillis(), context);
  }

  public long getAlarmTime() {
    return mAlarmTime;
  }

  /**
   * A future alarm is returned as is. Otherwise intervalDays days are added until the time reaches
   * now, so intervalDays must be positive. For example, an alarm three days ago with an interval
   * of 2 moves to one day ago, then to one day ahead, which is returned.
   */
  public Calendar getClosestAlarmDate(int intervalDays) {
    Calendar cal = Calendar.getInstance();
    if (mAlarmTime > cal.getTimeInMillis()) {
      cal.setTimeInMillis(mAlarmTime);
      return cal;
    }

    long now = cal.getTimeInMillis();
    long alarm = mAlarmTime;
    cal.setTimeInMillis(alarm);

    while (true) {
      if (alarm >= now) {
        cal.setTimeInMillis(alarm);
        return cal;
      }

      cal.add(Calendar.DAY_OF_MONTH, intervalDays);
      alarm = cal.getTimeInMillis();
    }
  }

  public void writeToParcel(Parcel out, int flags) {
    out.writeLong(mAlarmTime);
  }

  public static final Parcelable.Creator<CyclicDeprecatedAlarmData>
          CREATOR = new Parcelable.Creator<CyclicDeprecatedAlarmData>() {
    public com.drabedex.alarmclock.alarmdata.CyclicDeprecatedAlarmData createFromParcel(Parcel in) {
      return new com.drabedex.alarmclock.alarmdata.CyclicDeprecatedAlarmData(in);
    }

    public com.drabedex.alarmclock.alarmdata.CyclicDeprecatedAlarmData[] newArray(int size) {
      return new com.drabedex.alarmclock.alarmdata.CyclicDeprecatedAlarmData[size];
    }
  };
}
