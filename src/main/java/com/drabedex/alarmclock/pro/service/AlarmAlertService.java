/*
 * Empty subclass registered as alarmAlertServiceClass by AlarmClockProApplication; adds nothing.
 */
package com.drabedex.alarmclock.pro.service;

import alarm.receiver.AlarmAlertService2;

public class AlarmAlertService extends AlarmAlertService2 {
}
