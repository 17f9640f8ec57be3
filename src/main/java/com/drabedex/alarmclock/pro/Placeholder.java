/*
 * Empty final class; AlarmClockProApplication stores a new instance of it as alarmConfig.
 */
package com.drabedex.alarmclock.pro;

public final class Placeholder {
}
