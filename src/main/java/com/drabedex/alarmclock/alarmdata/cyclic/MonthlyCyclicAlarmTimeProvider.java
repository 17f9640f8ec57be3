package com.drabedex.alarmclock.alarmdata.cyclic;

import alarmtype.AlarmTypeMapper;

import java.util.Calendar;

/**
 * Repeats every monthsToRepeat months, keeping each alarm's original day of month where possible.
 */
public class MonthlyCyclicAlarmTimeProvider implements AlarmTimeProvider
{
  MonthlyAlarmData mAlarmData;

  @Override
  public long getNextAlarmTimeFromDate(long aPrevTime)
  {
    long[] alarms = mAlarmData.alarmTimes.clone();
    updateEndedAlarms(aPrevTime, alarms, mAlarmData.monthsToRepeat);
    alarms = calculateNextAlarmTimes(aPrevTime, getAlarmTimesWithoutSkippedDays(alarms, mAlarmData.monthsToRepeat), mAlarmData.monthsToRepeat);
    
    // alarmTimes must be non-empty, or index 0 throws.
    long closest = alarms[0];

    for (int i = 1; i < alarms.length; i++) {
      if (alarms[i] < closest) {
        closest = alarms[i];
      }
    }

    return closest;
  }

  public static class MonthlyAlarmData
  {
    public int monthsToRepeat;
    public long[] alarmTimes;
    public long[] skippedDays;

    /**
     * daysToRepeat is reused as a month count. The arrays are shared with aDailyAlarmData, not
     * copied.
     */
    public MonthlyAlarmData(DailyCyclicAlarmTimeProvider.DailyAlarmData aDailyAlarmData)
    {
      alarmTimes = aDailyAlarmData.alarmTimes;
      skippedDays = aDailyAlarmData.skippedDays;
      monthsToRepeat = aDailyAlarmData.daysToRepeat;
    }
  }

  public MonthlyCyclicAlarmTimeProvider(MonthlyAlarmData aAlarmData)
  {
    this.mAlarmData = aAlarmData;
  }

  /**
   * Each time moves from its original value by a growing multiple of months, so clamping does not
   * build up. Jan 31 plus 2 months is Mar 31, whereas stepping through Feb 28 would give Mar 28.
   * The comparison is against aStartingTime.
   */
  private long[] calculateNextAlarmTimes(long aStartingTime, long[] aAlarmTimes, int aMonthsToRepeat)
  {
    long[] r = new long[aAlarmTimes.length];
    long time = aStartingTime;

    for (int i = 0; i < aAlarmTimes.length; i++)
    {
      long alarm = aAlarmTimes[i];
      int months = 0;
      while (alarm < time) {

        months += aMonthsToRepeat;
        alarm = getIncreaseAlarmTimeValue(aAlarmTimes[i], months);
      }
      r[i] = alarm;
    }

    return r;
  }

  /**
   * Steps are whole months, because getIncreaseAlarmTimeValue adds months.
   */
  private long[] getAlarmTimesWithoutSkippedDays(long[] aAlarmTimes, int aDaysToRepeat)
  {
    long[] r = aAlarmTimes.clone();

    for (int i = 0; i < aAlarmTimes.length; i++) {
      while (AlarmTypeMapper.isSkipped(r[i], this.mAlarmData.skippedDays))
        r[i] = getIncreaseAlarmTimeValue(r[i], aDaysToRepeat);
    }

    return r;
  }


  /**
   * Changes aAlarmTimes in place. The kept value may still be before aStartingTime. With Jan 31
   * and a start of Apr 15, it stays Mar 31, because Apr 30 lost the 31st.
   */
  private void updateEndedAlarms(long aStartingTime, long[] aAlarmTimes, int aMonthsToRepeat)
  {
    Calendar cal = Calendar.getInstance();
    for (int i = 0; i < aAlarmTimes.length; i++) {

      long alarm = aAlarmTimes[i];
      cal.setTimeInMillis(alarm);
      int defaultDay = cal.get(Calendar.DAY_OF_MONTH);

      // last time that still falls on the original day of month
      long updated = aAlarmTimes[i];

      int months = 0;
      while (alarm < aStartingTime) {

        months += aMonthsToRepeat;
        alarm = getIncreaseAlarmTimeValue(aAlarmTimes[i], months);
        cal.setTimeInMillis(alarm);
        if (cal.get(Calendar.DAY_OF_MONTH) == defaultDay) {
          updated = alarm;
        }
      }
      aAlarmTimes[i] = updated;
    }
  }

  @Override
  public long getTimeToAlarm()
  {
    long time = System.currentTimeMillis();
    // Advances the stored mAlarmData.alarmTimes in place, unlike getNextAlarmTimeFromDate.
    updateEndedAlarms(time,this.mAlarmData.alarmTimes, this.mAlarmData.monthsToRepeat);
    long[] alarm = calculateNextAlarmTimes(time, getAlarmTimesWithoutSkippedDays(this.mAlarmData.alarmTimes, mAlarmData.monthsToRepeat), this.mAlarmData.monthsToRepeat);

    long closest = alarm[0];

    for (int i = 1; i < alarm.length; i++) {
      if (alarm[i] < closest) {
        closest = alarm[i];
      }
    }

    return closest;
  }

  /**
   * The parameter counts months. Calendar clamps the day, so Jan 31 plus 1 gives the last day of
   * February.
   */
  public long getIncreaseAlarmTimeValue(long aAlarm, int aDaysToRepeat)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(aAlarm);
    c.add(Calendar.MONTH, aDaysToRepeat);
    return c.getTimeInMillis();
  }
}
