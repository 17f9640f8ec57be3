package com.drabedex.alarmclock.calberel.options;

import android.os.Parcelable;

/** Options of an alarm's dismiss mode, stored in the alarm's disabler data. */
public interface ICalbeRelOptions extends Parcelable {
}
