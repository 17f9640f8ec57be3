package com.drabedex.alarmclock.calberel.options;

/** Options of an alarm's dismiss mode, stored in the alarm's disabler data. */
public interface ICalbeRelOptions {
}
