/*
 * Empty subclass registered as launchServiceClass by AlarmClockProApplication; adds nothing.
 */
package com.drabedex.alarmclock.pro.service;

import alarm.receiver.LaunchAlarmService;

public class LaunchAlarmClockService extends LaunchAlarmService {
}
