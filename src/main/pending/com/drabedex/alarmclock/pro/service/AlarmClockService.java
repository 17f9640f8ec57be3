package com.drabedex.alarmclock.pro.service;

import alarm.receiver.BaseAlarmService;

/**
 * Empty subclass, registered as serviceClass (the next-alarm service) by AlarmClockProApplication.
 */
public class AlarmClockService extends BaseAlarmService {
}
