/*
 * Holds the date of a yearly alarm as epoch milliseconds and serializes it through Parcel with the
 * time zone offset in effect when it was written. On reading, adjustToTimeZoneOffset is applied
 * with the stored offset, or with the current offset for data not at version 2.
 * getClosestAlarmDate moves the date forward one year at a time to find the next occurrence.
 * setTime and verifyAlarmData change only the hour and minute of the stored date.
 */
package com.drabedex.alarmclock.alarmdata;

import android.os.Parcel;
import android.os.Parcelable;

import app.alarm.prefs.DateTimeUtils;

import java.util.Calendar;
import data.AlarmDataSerializer;

@Deprecated
public class AnnualAlarmData implements Parcelable {
    private static final int VERSION = 2;
    private long mInitialDate;
    private int mTimezoneOffset;
    private int mVersion;
    public static final Parcelable.Creator<AnnualAlarmData> CREATOR = new Parcelable.Creator<AnnualAlarmData>() {
        @Override // android.os.Parcelable.Creator
        public AnnualAlarmData createFromParcel(Parcel parcel) {
            return new AnnualAlarmData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AnnualAlarmData[] newArray(int i) {
            return new AnnualAlarmData[i];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    private long getCurrentLeveledTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public AnnualAlarmData(int i, int i2) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(13, 0);
        calendar.set(14, 0);
        // Fields 13 and 14 are seconds and milliseconds, so the date starts as the current minute;
        // setTime then puts the given hour and minute on today's date.
        this.mInitialDate = calendar.getTimeInMillis();
        setTime(i, i2);
    }

    public AnnualAlarmData(long j) {
        this.mInitialDate = j;
        this.mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
        this.mVersion = 2;
    }

    public static AnnualAlarmData getAnnualAlarmData(byte[] bArr) throws AlarmDataException {
        if (bArr != null && bArr.length != 0) {
            return AlarmDataSerializer.deserialize(bArr, CREATOR);
        }
        throw new AlarmDataException("Annual alarm data empty.");
    }

    public AnnualAlarmData(Parcel parcel) {
        this.mInitialDate = parcel.readLong();
        this.mVersion = parcel.readInt();
        // The Parcel layout is date, version, then offset, and the offset is read only when the
        // version is 2.
        if (this.mVersion == 2) {
            this.mTimezoneOffset = parcel.readInt();
        } else {
            this.mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
        }
        this.mInitialDate = DateTimeUtils.adjustToTimeZoneOffset(this.mTimezoneOffset, this.mInitialDate);
    }

    public long getClosestAlarmDate() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.mInitialDate);
        // Adds one year per pass until the date is after now, for at most 2000 passes. An initial
        // date three years back whose anniversary this year is still ahead returns after three
        // additions. If no pass qualifies, the result is one minute from now.
        for (int i = 0; i < 2000; i++) {
            if (calendar.getTimeInMillis() > currentTimeMillis) {
                return calendar.getTimeInMillis();
            }
            calendar.add(1, 1);
        }
        return currentTimeMillis + 60000;
    }

    public long getInitialAlarmDate() {
        // A zero date is replaced by the start of the next minute: the current time truncated to
        // the minute, plus 60000 ms.
        if (this.mInitialDate == 0) {
            this.mInitialDate = getCurrentLeveledTime() + 60000;
        }
        return this.mInitialDate;
    }

    public long getYearsCount() {
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(1);
        calendar.setTimeInMillis(this.mInitialDate);
        // Only calendar years are compared, so the result is negative when the initial date lies
        // in a later year.
        return i - calendar.get(1);
    }

    public void setTime(int i, int i2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.mInitialDate);
        calendar.set(11, i);
        calendar.set(12, i2);
        calendar.set(13, 0);
        calendar.set(14, 0);
        this.mInitialDate = calendar.getTimeInMillis();
    }

    public void verifyAlarmData(int i, int i2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.mInitialDate);
        // Unlike setTime, seconds and milliseconds are kept, and nothing changes when hour and
        // minute already match.
        if (i != calendar.get(11) || i2 != calendar.get(12)) {
            calendar.set(11, i);
            calendar.set(12, i2);
            this.mInitialDate = calendar.getTimeInMillis();
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.mInitialDate);
        // Version 2 and the current offset are written whatever the fields hold, which keeps the
        // layout the Parcel constructor expects.
        parcel.writeInt(2);
        parcel.writeInt(DateTimeUtils.getTimeZoneOffset());
    }
}
