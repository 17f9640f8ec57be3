package com.drabedex.alarmclock.pro.service;

import alarm.receiver.WakeLockReceiver;

/**
 * Empty subclass, registered as actionReceiverClass by AlarmClockProApplication.
 */
public class AlarmClockMonitor extends WakeLockReceiver {
}
