/*
 * Empty subclass registered as mediaPlayerServiceClass by AlarmClockProApplication; adds nothing.
 */
package com.drabedex.alarmclock.pro.service;

import alarm.receiver.ApplicationBootstrap;

public class MediaPlayerService extends ApplicationBootstrap {
}
