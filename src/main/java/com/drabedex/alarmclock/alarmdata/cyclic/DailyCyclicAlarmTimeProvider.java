/*
 * Computes the next alarm of a schedule repeating every daysToRepeat days. Each stored time is
 * stepped forward until it is not before the start time, then stepped again while AlarmTypeMapper
 * marks it skipped, and the earliest result wins. getIncreaseAlarmTimeValue is the single step,
 * which subclasses can replace.
 */
package com.drabedex.alarmclock.alarmdata.cyclic;

import alarmtype.AlarmTypeMapper;

import java.util.Calendar;

public class DailyCyclicAlarmTimeProvider implements AlarmTimeProvider
{
  private static final String TAG = "cx_cac_DailyCyclicAlarmTimeProvider";
  private DailyCyclicAlarmTimeProvider.DailyAlarmData mAlarmData;
  
  public DailyCyclicAlarmTimeProvider(DailyCyclicAlarmTimeProvider.DailyAlarmData aAlarmData)
  {
    this.mAlarmData = aAlarmData;
  }

  /**
   * Expects at least one element; an empty array throws ArrayIndexOutOfBoundsException.
   */
  private long findClosestAlarm(long[] aTimes)
  {
    long closest = aTimes[0];
    
    for (int i = 1; i < aTimes.length; i++) {
      if (aTimes[i] < closest) {
        closest = aTimes[i];
      }
    }

    return closest;
  }

  private long[] getAlarmTimesWithoutSkippedDays(long[] aAlarmTimes, int aDaysToRepeat)
  {
    long[] r = aAlarmTimes.clone();

    for (int i = 0; i < r.length; i++) {
      while (AlarmTypeMapper.isSkipped(r[i], this.mAlarmData.skippedDays))
        r[i] = getIncreaseAlarmTimeValue(r[i], aDaysToRepeat);
    }

    return r;
  }

  /**
   * Rewrites aTimes in place; e.g. with daysToRepeat 2, a Monday 07:00 time and a Thursday noon
   * start, Wednesday 07:00 is still earlier, so it ends on Friday 07:00.
   */
  private void updateEndedAlarms(long aStartingTime, long[] aTimes, int aDaysToRepeat)
  {
    for (int i = 0; i < aTimes.length; i++) {
      while (aTimes[i] < aStartingTime) {
        aTimes[i] = getIncreaseAlarmTimeValue(aTimes[i], aDaysToRepeat);
      }
    }
  }



  public long getIncreaseAlarmTimeValue(long aAlarm, int aDaysToRepeat)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(aAlarm);
    c.add(Calendar.DAY_OF_MONTH, aDaysToRepeat);
    return c.getTimeInMillis();
  }

  @Override
  public long getNextAlarmTimeFromDate(long aPrevTime)
  {
    long[] alarms = this.mAlarmData.alarmTimes.clone();
    updateEndedAlarms(aPrevTime, alarms, this.mAlarmData.daysToRepeat);
    return findClosestAlarm(getAlarmTimesWithoutSkippedDays(alarms, this.mAlarmData.daysToRepeat));
  }

  @Override
  public long getTimeToAlarm()
  {
    long time = System.currentTimeMillis();
    // Unlike getNextAlarmTimeFromDate, this advances the stored alarmTimes themselves, so the
    // moved times persist in the shared data.
    updateEndedAlarms(time, this.mAlarmData.alarmTimes, this.mAlarmData.daysToRepeat);
    return findClosestAlarm(getAlarmTimesWithoutSkippedDays(this.mAlarmData.alarmTimes, this.mAlarmData.daysToRepeat));
  }

  public static class DailyAlarmData
  {
    public int daysToRepeat;
    public long[] alarmTimes;
    public long[] skippedDays;
  }
}
