/*
 * Holds a list of alarm times in epoch milliseconds and serializes it through Parcel with the time
 * zone offset in effect when it was written. The lookup methods keep only times after a reference
 * moment, sort them, and return the earliest one that AlarmTypeMapper does not report as skipped,
 * or 0 when none remains; mIsAlarmEnded records whether 0 came back. getClosestAlarmDate prunes
 * the stored list itself, while getAlarmDateFromTime works on a copy. getSelectedDaysSummary
 * applies the same future and skip filters before building a summary, and verifyAlarmData resets
 * the hour and minute of each stored time.
 */
package com.drabedex.alarmclock.alarmdata;

import util.LongListUtils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.alarm.prefs.DateTimeUtils;
import app.log.AppLog;
import app.window.insets.StringFormats;

import alarm.migration.TypeMigrator;

import util.FileUtils;

import alarmtype.AlarmTypeMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import data.AlarmDataSerializer;

public class AnyAlarmData implements Parcelable {
    /**
     * The closest-alarm searches return this 0 when no usable time remains.
     */
    public static final long ALARM_ENDED_TIME = 0;
    private static final int VERSION = 2;
    public long[] mAlarmTimes;
    private boolean mIsAlarmEnded;
    private int mTimezoneOffset;
    private int mVersion;
    public static final Parcelable.Creator<AnyAlarmData> CREATOR = new Parcelable.Creator<AnyAlarmData>() {
        @Override // android.os.Parcelable.Creator
        public AnyAlarmData createFromParcel(Parcel parcel) {
            return new AnyAlarmData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AnyAlarmData[] newArray(int i) {
            return new AnyAlarmData[i];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    private long[] updateEndedAlarms(long j, long[] jArr) {
        // Sorting changes the caller's array; when nothing is removed that same sorted array is
        // returned. For example, {300, 100, 200} with j = 150 gives a new array {200, 300}.
        Arrays.sort(jArr);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jArr.length; i++) {
            long j2 = jArr[i];
            if (j2 > j) {
                arrayList.add(Long.valueOf(j2));
            }
        }
        return jArr.length != arrayList.size() ? LongListUtils.toLongArray(arrayList) : jArr;
    }

    public AnyAlarmData(long[] jArr) {
        this.mIsAlarmEnded = false;
        this.mAlarmTimes = jArr;
        this.mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
        this.mVersion = 2;
    }

    public long getAlarmDateFromTime(long j, long[] jArr, Context context) throws AlarmDataException {
        long[] jArr2 = this.mAlarmTimes;
        if (jArr2 != null && jArr2.length != 0) {
            // updateEndedAlarms sorts in place, so a copy is passed
            long closestAlarm = findClosestAlarmFromDate(jArr2.clone(), j, jArr);
            // Only the copy is pruned, so here mAlarmTimes keeps its past entries.
            this.mIsAlarmEnded = closestAlarm == 0;
            return closestAlarm;
        }
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("W005: AnyAlarmData null or empty.");
        }
        throw new AlarmDataException("W005: AnyAlarmData null or empty.");
    }

    public Calendar getClosestAlarmDate(long[] jArr, Context context) throws AlarmDataException {
        // The flag is reset first and then set again on every path, including the throw for empty
        // data.
        this.mIsAlarmEnded = false;
        long[] jArr2 = this.mAlarmTimes;
        if (jArr2 == null || jArr2.length == 0) {
            if (AppLog.isContextReady(context)) {
                AppLog.logInfo("W005: AnyAlarmData null or empty.");
            }
            this.mIsAlarmEnded = true;
            throw new AlarmDataException("W005: AnyAlarmData null or empty.");
        }
        long closestAlarm = findClosestAlarm(jArr);
        Calendar calendar = Calendar.getInstance();
        // When no time remains, the returned calendar still holds the current time, so callers
        // must check isAlarmEnded rather than the calendar.
        if (closestAlarm == 0) {
            this.mIsAlarmEnded = true;
        } else {
            this.mIsAlarmEnded = false;
            calendar.setTimeInMillis(closestAlarm);
        }
        return calendar;
    }

    public String getSelectedDaysSummary(long[] jArr, Context context) {
        long[] jArr2 = this.mAlarmTimes;
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        ArrayList arrayList = new ArrayList();
        // A non-empty skip list adds the isSkipped test; otherwise only the future-time filter
        // applies. The kept times stay in their stored order.
        if (jArr != null && jArr.length != 0) {
            for (int i = 0; i < jArr2.length; i++) {
                long j = jArr2[i];
                if (j > timeInMillis && !AlarmTypeMapper.isSkipped(j, jArr)) {
                    arrayList.add(Long.valueOf(jArr2[i]));
                }
            }
            jArr2 = LongListUtils.toLongArray(arrayList);
        } else {
            for (int i2 = 0; i2 < jArr2.length; i2++) {
                long j2 = jArr2[i2];
                if (j2 > timeInMillis) {
                    arrayList.add(Long.valueOf(j2));
                }
            }
            jArr2 = LongListUtils.toLongArray(arrayList);
        }
        return new SelectedDaysSummary(jArr2).getSummary(context);
    }

    public boolean isAlarmEnded() {
        return this.mIsAlarmEnded;
    }

    public static AnyAlarmData getAlarmData(byte[] bArr) throws AlarmDataException {
        if (bArr != null && bArr.length != 0) {
            return AlarmDataSerializer.deserialize(bArr, CREATOR);
        }
        throw new AlarmDataException("Any alarm data empty.");
    }

    public AnyAlarmData(Parcel parcel) {
        this.mIsAlarmEnded = false;
        int i = parcel.readInt();
        // A negative count is reported, and the object gets an empty list and the current offset
        // without reading further.
        if (i < 0) {
            TypeMigrator.reportException(new Exception(StringFormats.appendNumber(i, "Any - negative days count: ")));
            this.mAlarmTimes = new long[0];
            this.mVersion = 2;
            this.mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
            return;
        }
        this.mAlarmTimes = new long[i];
        // readLongArray fills the array that was sized by the leading count.
        parcel.readLongArray(this.mAlarmTimes);
        String str = "";
        for (int i2 = 0; i2 < this.mAlarmTimes.length; i2++) {
            str = FileUtils.builderOf(str).append(this.mAlarmTimes[i2]).append(", ").toString();
        }
        this.mVersion = parcel.readInt();
        if (this.mVersion == 2) {
            this.mTimezoneOffset = parcel.readInt();
        } else {
            this.mTimezoneOffset = DateTimeUtils.getTimeZoneOffset();
        }
        // Each time is shifted by adjustToTimeZoneOffset, using the stored offset or, when the
        // version is not 2, the current one.
        for (int i3 = 0; i3 < this.mAlarmTimes.length; i3++) {
            this.mAlarmTimes[i3] = DateTimeUtils.adjustToTimeZoneOffset(this.mTimezoneOffset, this.mAlarmTimes[i3]);
        }
    }

    private long findClosestAlarmFromDate(long[] jArr, long j, long[] jArr2) {
        long[] jArrUpdateEndedAlarms = updateEndedAlarms(j, jArr);
        if (jArrUpdateEndedAlarms.length > 0) {
            for (int i = 0; i < jArrUpdateEndedAlarms.length; i++) {
                if (!AlarmTypeMapper.isSkipped(jArrUpdateEndedAlarms[i], jArr2)) {
                    return jArrUpdateEndedAlarms[i];
                }
            }
        }
        return 0L;
    }

    private long findClosestAlarm(long[] jArr) {
        // The pruned, sorted list replaces mAlarmTimes, so past times are dropped for good once
        // this runs.
        this.mAlarmTimes = updateEndedAlarms(System.currentTimeMillis(), this.mAlarmTimes);
        if (this.mAlarmTimes.length <= 0) {
            return 0L;
        }
        for (int i = 0; i < this.mAlarmTimes.length; i++) {
            if (!AlarmTypeMapper.isSkipped(this.mAlarmTimes[i], jArr)) {
                return this.mAlarmTimes[i];
            }
        }
        return 0L;
    }

    public void verifyAlarmData(int i, int i2) {
        long[] jArr = this.mAlarmTimes;
        if (jArr == null || jArr.length <= 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        for (int i3 = 0; i3 < this.mAlarmTimes.length; i3++) {
            calendar.setTimeInMillis(this.mAlarmTimes[i3]);
            // Only entries whose hour or minute differs are rewritten; their date, seconds and
            // milliseconds stay as they were.
            if (i != calendar.get(11) || i2 != calendar.get(12)) {
                calendar.set(11, i);
                calendar.set(12, i2);
                long[] jArr2 = this.mAlarmTimes;
                jArr2[i3] = calendar.getTimeInMillis();
            }
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        long[] jArr = this.mAlarmTimes;
        // The count comes before the array data and is 0 for a null or empty list; the Parcel
        // constructor uses it to size the array it reads.
        parcel.writeInt((jArr == null || jArr.length == 0) ? 0 : jArr.length);
        parcel.writeLongArray(this.mAlarmTimes);
        parcel.writeInt(2);
        parcel.writeInt(DateTimeUtils.getTimeZoneOffset());
    }
}
