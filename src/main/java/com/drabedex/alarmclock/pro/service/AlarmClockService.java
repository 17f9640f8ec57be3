package com.drabedex.alarmclock.pro.service;

import alarm.receiver.BaseAlarmService;

/**
 * The pro build's next-alarm service, registered as the registry's serviceClass by
 * AlarmClockProApplication.
 */
public class AlarmClockService extends BaseAlarmService {
}
