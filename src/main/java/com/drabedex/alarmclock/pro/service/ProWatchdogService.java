package com.drabedex.alarmclock.pro.service;

import alarm.receiver.JobRunnerService;

/**
 * Empty subclass, registered as watchdogServiceClass by AlarmClockProApplication.
 */
public class ProWatchdogService extends JobRunnerService {
}
