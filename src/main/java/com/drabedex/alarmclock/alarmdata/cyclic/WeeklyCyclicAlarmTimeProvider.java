/*
 * Runs the daily stepping but measures each repeat step in weeks: daysToRepeat 2 moves an alarm by
 * 14 days.
 */
package com.drabedex.alarmclock.alarmdata.cyclic;

import java.util.Calendar;

public class WeeklyCyclicAlarmTimeProvider extends DailyCyclicAlarmTimeProvider
{
  public WeeklyCyclicAlarmTimeProvider(WeeklyAlarmData aAlarmData)
  {
    super(aAlarmData);
  }

  @Override
  public long getIncreaseAlarmTimeValue(long aAlarm, int aDaysToRepeat)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(aAlarm);
    c.add(Calendar.DAY_OF_MONTH, aDaysToRepeat * 7);
    return c.getTimeInMillis();
  }

  public static class WeeklyAlarmData extends DailyCyclicAlarmTimeProvider.DailyAlarmData
  {
    /**
     * Copies array references, so this data shares alarmTimes and skippedDays with the source, and
     * getTimeToAlarm's in-place advance shows in both.
     */
    public WeeklyAlarmData(DailyCyclicAlarmTimeProvider.DailyAlarmData aDailyAlarmData)
    {
      alarmTimes = aDailyAlarmData.alarmTimes;
      skippedDays = aDailyAlarmData.skippedDays;
      daysToRepeat = aDailyAlarmData.daysToRepeat;
    }
  }
}
