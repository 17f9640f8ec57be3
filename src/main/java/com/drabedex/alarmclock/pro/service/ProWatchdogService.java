package com.drabedex.alarmclock.pro.service;

import alarm.receiver.JobRunnerService;

/**
 * Empty subclass, registered as jobServiceClass by AlarmClockProApplication.
 */
public class ProWatchdogService extends JobRunnerService {
}
