package com.drabedex.alarmclock.pro;

/**
 * Empty subclass, registered as mainActivityClass by AlarmClockProApplication.
 */
public class ProListComponent extends com.drabedex.alarmclock.SplashActivity {
}
