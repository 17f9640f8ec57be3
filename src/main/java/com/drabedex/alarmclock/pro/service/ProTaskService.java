package com.drabedex.alarmclock.pro.service;

import alarm.receiver.AlarmServiceConfig;

/**
 * Empty subclass of AlarmServiceConfig that adds no behaviour of its own.
 */
public class ProTaskService extends AlarmServiceConfig {
}
