/*
 * Finds the next alarm on a chosen weekday in weeks one to four, the penultimate week or the last
 * week of a month. Each calculate method sets the stored hour and minute with zero seconds and
 * places a candidate in the start month. It accepts that candidate if it is after the previous
 * time and not skipped; otherwise it moves forward a month at a time until a candidate is not
 * skipped.
 */
package com.drabedex.alarmclock.alarmdata.cyclic;

import alarmtype.AlarmTypeMapper;

import java.util.Calendar;

public class WeekOfMonthAlarmTimeProvider implements AlarmTimeProvider
{
  private WeekOfMonthAlarmData mAlarmData;

  public WeekOfMonthAlarmTimeProvider(WeekOfMonthAlarmData aRepeatValue)
  {
    this.mAlarmData = aRepeatValue;
  }

  /**
   * With minimal days in first week set to 1, the week holding the 1st counts as week one; the
   * month loop checks only skipped days.
   */
  private long calculateAlarmForLastWeek(long aPrevTime)
  {
    Calendar curretAlarmTime = Calendar.getInstance();
    curretAlarmTime.setTimeInMillis(aPrevTime);
    curretAlarmTime = setBaseCalendarSettings(curretAlarmTime);
    // getTimeInMillis() makes the calendar recompute its fields before the next change
    curretAlarmTime.getTimeInMillis();
    curretAlarmTime.setMinimalDaysInFirstWeek(1);
    curretAlarmTime = getClosestDateForLastWeek(curretAlarmTime);
    if ((curretAlarmTime.getTimeInMillis() > aPrevTime) && (!AlarmTypeMapper.isSkipped(curretAlarmTime.getTimeInMillis(), this.mAlarmData.skippedDays)))
    {
      return curretAlarmTime.getTimeInMillis();
    }
    do
    {
      curretAlarmTime.add(Calendar.MONTH, 1);
      curretAlarmTime.getTimeInMillis();
      curretAlarmTime = getClosestDateForLastWeek(curretAlarmTime);
    } while (AlarmTypeMapper.isSkipped(curretAlarmTime.getTimeInMillis(), this.mAlarmData.skippedDays));
    return curretAlarmTime.getTimeInMillis();
  }

  /**
   * Same steps as the last-week case, with the candidate one week earlier.
   */
  private long calculateAlarmForPenultimateWeek(long aPrevTime)
  {
    Calendar curretAlarmTime = Calendar.getInstance();
    curretAlarmTime.setTimeInMillis(aPrevTime);
    curretAlarmTime = setBaseCalendarSettings(curretAlarmTime);
    curretAlarmTime.getTimeInMillis();
    curretAlarmTime.setMinimalDaysInFirstWeek(1);
    curretAlarmTime = getClosestDateForPenultimateWeek(curretAlarmTime);
    if ((curretAlarmTime.getTimeInMillis() > aPrevTime) && (!AlarmTypeMapper.isSkipped(curretAlarmTime.getTimeInMillis(), this.mAlarmData.skippedDays)))
    {
      return curretAlarmTime.getTimeInMillis();
    }
    do
    {
      curretAlarmTime.add(Calendar.MONTH, 1);
      curretAlarmTime.getTimeInMillis();
      curretAlarmTime = getClosestDateForPenultimateWeek(curretAlarmTime);
    } while (AlarmTypeMapper.isSkipped(curretAlarmTime.getTimeInMillis(), this.mAlarmData.skippedDays));
    return curretAlarmTime.getTimeInMillis();
  }

  /**
   * Same steps, with the candidate in the week weekInMonth selects.
   */
  private long calculateAlarmForWeek1To4(long aPrevTime)
  {
    Calendar curretAlarmTime = Calendar.getInstance();
    curretAlarmTime.setTimeInMillis(aPrevTime);
    curretAlarmTime = setBaseCalendarSettings(curretAlarmTime);
    curretAlarmTime.getTimeInMillis();
    curretAlarmTime.setMinimalDaysInFirstWeek(1);
    curretAlarmTime = getClosestDateForWeek1To4(curretAlarmTime);
    if ((curretAlarmTime.getTimeInMillis() > aPrevTime) && (!AlarmTypeMapper.isSkipped(curretAlarmTime.getTimeInMillis(), this.mAlarmData.skippedDays)))
    {
      return curretAlarmTime.getTimeInMillis();
    }
    do
    {
      curretAlarmTime.add(Calendar.MONTH, 1);
      curretAlarmTime.getTimeInMillis();
      curretAlarmTime = getClosestDateForWeek1To4(curretAlarmTime);
    } while (AlarmTypeMapper.isSkipped(curretAlarmTime.getTimeInMillis(), this.mAlarmData.skippedDays));
    return curretAlarmTime.getTimeInMillis();
  }

  private Calendar getClosestDateForLastWeek(Calendar aCurretAlarmTime)
  {
    aCurretAlarmTime.getTimeInMillis();
    // Starts from the month's last day so the weekday is chosen within its final week.
    aCurretAlarmTime.set(Calendar.DAY_OF_MONTH, aCurretAlarmTime.getActualMaximum(Calendar.DAY_OF_MONTH));
    aCurretAlarmTime.getTimeInMillis();
    // Maps dayOfWeek to Calendar numbering: 0 becomes 2 (MONDAY), 4 becomes 6 (FRIDAY).
    aCurretAlarmTime.set(Calendar.DAY_OF_WEEK, (this.mAlarmData.dayOfWeek + 2) % 7);
    // E.g. a Friday target in a month ending on Wednesday puts that week's Friday in the next
    // month, so the code steps back to the previous week.
    if (aCurretAlarmTime.get(Calendar.WEEK_OF_MONTH) != aCurretAlarmTime.getActualMaximum(Calendar.WEEK_OF_MONTH)) {
      aCurretAlarmTime.add(Calendar.DAY_OF_MONTH, -7);
    }
    aCurretAlarmTime.getTimeInMillis();
    return aCurretAlarmTime;
  }

  private Calendar getClosestDateForPenultimateWeek(Calendar aCurretAlarmTime)
  {
    aCurretAlarmTime.set(Calendar.DAY_OF_MONTH, aCurretAlarmTime.getActualMaximum(Calendar.DAY_OF_MONTH));
    aCurretAlarmTime.getTimeInMillis();
    aCurretAlarmTime.set(Calendar.DAY_OF_WEEK, (this.mAlarmData.dayOfWeek + 2) % 7);
    // Steps back 14 days when the weekday fell outside the last week and 7 when inside, one week
    // before the last-week pick.
    if (aCurretAlarmTime.get(Calendar.WEEK_OF_MONTH) != aCurretAlarmTime.getActualMaximum(Calendar.WEEK_OF_MONTH)) {
      aCurretAlarmTime.add(Calendar.DAY_OF_MONTH, -14);
    }
    else
    {
      aCurretAlarmTime.add(Calendar.DAY_OF_MONTH, -7);
    }
    aCurretAlarmTime.getTimeInMillis();
    return aCurretAlarmTime;
  }

  private Calendar getClosestDateForWeek1To4(Calendar aCurretAlarmTime)
  {
    aCurretAlarmTime.set(Calendar.DAY_OF_MONTH, 1);
    aCurretAlarmTime.getTimeInMillis();
    // Targets week 1 + weekInMonth.toInt(), so toInt 0 means week one.
    aCurretAlarmTime.set(Calendar.WEEK_OF_MONTH, 1 + this.mAlarmData.weekInMonth.toInt());
    aCurretAlarmTime.getTimeInMillis();
    aCurretAlarmTime.set(Calendar.DAY_OF_WEEK, (this.mAlarmData.dayOfWeek + 2) % 7);
    // If week one begins in the previous month, the weekday can miss the wanted ordinal; e.g.
    // toInt 0 with a Monday target in a month starting on Thursday moves forward to the first
    // Monday.
    if (aCurretAlarmTime.get(Calendar.DAY_OF_WEEK_IN_MONTH) != 1 + this.mAlarmData.weekInMonth.toInt()) {
      aCurretAlarmTime.add(Calendar.DAY_OF_MONTH, 7);
    }
    aCurretAlarmTime.getTimeInMillis();
    return aCurretAlarmTime;
  }

  private Calendar setBaseCalendarSettings(Calendar aCurretAlarmTime)
  {
    aCurretAlarmTime.set(Calendar.HOUR_OF_DAY, this.mAlarmData.hour);
    aCurretAlarmTime.set(Calendar.MINUTE, this.mAlarmData.minutes);
    aCurretAlarmTime.set(Calendar.SECOND, 0);
    aCurretAlarmTime.set(Calendar.MILLISECOND, 0);
    return aCurretAlarmTime;
  }

  @Override
  public long getNextAlarmTimeFromDate(long aPrevTime)
  {
    // Ordinals up to FOURTH take the week-counting path, PENULTIMATE its own, and any other value
    // the last-week path.
    if (this.mAlarmData.weekInMonth.toInt() <= RepeatValue.WeekInMonth.FOURTH.toInt()) {
      return calculateAlarmForWeek1To4(aPrevTime);
    }
    if (this.mAlarmData.weekInMonth == RepeatValue.WeekInMonth.PENULTIMATE) {
      return calculateAlarmForPenultimateWeek(aPrevTime);
    }
    return calculateAlarmForLastWeek(aPrevTime);
  }

  @Override
  public long getTimeToAlarm()
  {
    if (this.mAlarmData.weekInMonth.toInt() <= RepeatValue.WeekInMonth.FOURTH.toInt()) {
      return calculateAlarmForWeek1To4(System.currentTimeMillis());
    }
    if (this.mAlarmData.weekInMonth == RepeatValue.WeekInMonth.PENULTIMATE) {
      return calculateAlarmForPenultimateWeek(System.currentTimeMillis());
    }
    return calculateAlarmForLastWeek(System.currentTimeMillis());
  }

  /**
   * weekInMonth has no default and must be set before use, since the provider calls toInt on it;
   * skippedDays starts empty.
   */
  public static class WeekOfMonthAlarmData
  {
    public long[] skippedDays = new long[0];
    public RepeatValue.WeekInMonth weekInMonth;
    public int hour;
    public int minutes;
    public int dayOfWeek;

    public WeekOfMonthAlarmData(int aHour, int aMinutes)
    {
      this.hour = aHour;
      this.minutes = aMinutes;
    }
  }
}
