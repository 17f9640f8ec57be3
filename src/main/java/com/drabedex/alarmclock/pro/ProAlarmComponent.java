package com.drabedex.alarmclock.pro;

/**
 * Empty subclass, registered as alarmsActivityClass by AlarmClockProApplication.
 */
public class ProAlarmComponent extends com.drabedex.alarmclock.SelectableListActivity {
}
