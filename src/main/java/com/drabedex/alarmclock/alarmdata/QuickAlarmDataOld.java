package com.drabedex.alarmclock.alarmdata;

import app.alarm.prefs.DateTimeUtils;

import java.io.Serializable;

/**
 * Serialized layout with an hour field. Changing serialVersionUID stops stored objects from
 * loading.
 */
public class QuickAlarmDataOld implements Serializable
{
  private static final int VERSION = 1;

  private static final long serialVersionUID = 1L;

  public long[] checkedDays = new long[0];
  public int hour;
  public int timezoneOffset;
  public int version;

  public QuickAlarmDataOld()
  {
    timezoneOffset = DateTimeUtils.getTimeZoneOffset();
    version        = VERSION;
  }
}
