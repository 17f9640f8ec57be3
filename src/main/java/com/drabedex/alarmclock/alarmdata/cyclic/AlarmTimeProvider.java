/*
 * Contract for schedules that yield their next alarm time in milliseconds.
 */
package com.drabedex.alarmclock.alarmdata.cyclic;

public abstract interface AlarmTimeProvider
{
  public abstract long getNextAlarmTimeFromDate(long aPrevTime);
  
  public abstract long getTimeToAlarm();
}
