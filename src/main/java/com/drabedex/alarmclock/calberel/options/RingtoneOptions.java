package com.drabedex.alarmclock.calberel.options;

/** The plain dismiss mode: it has no options. */
public class RingtoneOptions implements ICalbeRelOptions {
}
