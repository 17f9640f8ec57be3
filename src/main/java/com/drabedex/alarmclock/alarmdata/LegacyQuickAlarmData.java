package com.drabedex.alarmclock.alarmdata;

import app.alarm.prefs.DateTimeUtils;

import java.io.Serializable;

/**
 * JSON layout of an older version under its short field names (days, then hour, offset and
 * version in an order QuickAlarm works out from the values).
 * Serialized layout with an hour field. Keep serialVersionUID 1 so stored objects still load.
 */
public class LegacyQuickAlarmData implements Serializable
{
  private static final int VERSION = 1;

  private static final long serialVersionUID = 1L;

  public long[] c = new long[0];
  public int b;
  public int d;
  public int e;

  public LegacyQuickAlarmData()
  {
    d = DateTimeUtils.getTimeZoneOffset();
    this.e = VERSION;
  }
}
