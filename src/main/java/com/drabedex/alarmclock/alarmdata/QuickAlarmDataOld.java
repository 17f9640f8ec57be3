package com.drabedex.alarmclock.alarmdata;

import app.alarm.prefs.DateTimeUtils;

import java.io.Serializable;

/**
 * JSON layout of an older version under its short field names (days, then hour, offset and
 * version in an order QuickAlarm works out from the values).
 * Serialized layout with an hour field. Changing serialVersionUID stops stored objects from
 * loading.
 */
public class QuickAlarmDataOld implements Serializable
{
  private static final int VERSION = 1;

  private static final long serialVersionUID = 1L;

  public long[] b = new long[0];
  public int c;
  public int d;
  public int e;

  public QuickAlarmDataOld()
  {
    d = DateTimeUtils.getTimeZoneOffset();
    e = VERSION;
  }
}
