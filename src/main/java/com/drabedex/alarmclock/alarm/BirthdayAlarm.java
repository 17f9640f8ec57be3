/*
 * Models a yearly alarm keyed to one stored timestamp. A new instance starts at 10:00 on the
 * current date. `loadData` and `scheduleNext` both decode `BirthdayAlarmData` from the saved
 * bytes. If decoding fails, they rebuild the data from the alarm's own hour and minute and save
 * it. `scheduleNext` moves that timestamp forward a year at a time until it passes the current
 * time. `onStart` and `onReschedule` both call it with saving on.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.drabedex.alarmclock.alarmdata.BirthdayAlarmData;
import com.drabedex.alarmclock.alarmdata.BirthdayDataException;
import com.drabedex.alarmclock.localization.StringResolver;
import app.res.ids.StringIds;
import com.drabedex.utils.time.CalendarUtils;
import com.drabedex.utils.time.DateValue;

import java.util.Calendar;

public class BirthdayAlarm extends BaseAlarm {

  public BirthdayAlarm(Context context) {
    super(context);
    type = 6;
    // nextMillis and triggerMillis start equal to this 10:00 reading even when that time has
    // already passed today.
    Calendar calendar = CalendarUtils.newCalendar();
    calendar.set(Calendar.HOUR_OF_DAY, 10);
    calendar.set(Calendar.MINUTE, 0);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    nextMillis = calendar.getTimeInMillis();
    triggerMillis = nextMillis;
  }

  public BirthdayAlarm(Cursor cursor, boolean simpleLoading, Context context) {
    super(cursor, simpleLoading, context);
  }

  public BirthdayAlarm(Parcel in) {
    super(in);
  }

  @Override
  public final void loadData(byte[] dataBytes) {
    super.loadData(dataBytes);
    BirthdayAlarmData data;
    try {
      data = BirthdayAlarmData.fromBytes(dataBytes);
    } catch (BirthdayDataException e) {
      data = new BirthdayAlarmData(getHour(), getMinute());
      super.saveData(data);
    }
    DateValue date = getDate();
    long m = data.getTimeMillis();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(m);
    // Only the calendar date of the stored timestamp is copied into the alarm's date value.
    date.setDate(DateValue.fromCalendar(calendar, false), true);
  }

  @Override
  public final String getTitle(Context context) {
    return StringResolver.getString(StringIds.birthday_alarm_title, context);
  }

  @Override
  public final void scheduleNext(boolean save, Context context) {
    BirthdayAlarmData data;
    try {
      data = BirthdayAlarmData.fromBytes(savedData);
    } catch (BirthdayDataException e) {
      data = new BirthdayAlarmData(getHour(), getMinute());
      saveData(data);
    }

    Calendar now = Calendar.getInstance();
    long pretendingNowMillis = System.currentTimeMillis();
    // Falls back to one minute from now if no yearly occurrence is found
    long calcNextMillis = pretendingNowMillis + 60 * 1000;
    Calendar calendarAtBirthday = Calendar.getInstance();
    calendarAtBirthday.setTimeInMillis(data.timeMillis);
    // Step forward a year at a time until the date lies in the future
    for (int i = 0; i < 2000; i++) {
      // Example: for a timestamp about 2.5 years in the past, the loop adds three years and stops
      // at the first future occurrence.
      if (calendarAtBirthday.getTimeInMillis() > pretendingNowMillis) {
        calcNextMillis = calendarAtBirthday.getTimeInMillis();
        break;
      }
      calendarAtBirthday.add(Calendar.YEAR, 1);
    }
    now.setTimeInMillis(calcNextMillis);
    // Times are always updated in memory, but the alarm time is pushed through updateAlarmTime
    // only when save is true.
    if (save) updateAlarmTime(now, false, context);
    triggerMillis = now.getTimeInMillis();
    nextMillis = triggerMillis;
  }

  @Override
  public final void onReschedule(Context context) {
    scheduleNext(true, context);
  }

  @Override
  public final void onStart(Context context) {
    // Starting a disabled alarm enables it before scheduling.
    if (state.isDisabled()) state.setEnabled(true);
    scheduleNext(true, context);
  }
}
