/*
 * Empty subclass of AlarmIntentActivity that adds no behaviour of its own.
 */
package com.drabedex.alarmclock.pro;

public class ProStartupComponent extends com.drabedex.alarmclock.AlarmIntentActivity {
}
