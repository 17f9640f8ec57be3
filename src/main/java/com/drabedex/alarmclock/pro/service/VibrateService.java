package com.drabedex.alarmclock.pro.service;

import alarm.receiver.VibrateService2;

/**
 * Empty subclass registered as vibrateServiceClass by AlarmClockProApplication; adds nothing.
 */
public class VibrateService extends VibrateService2 {
}
