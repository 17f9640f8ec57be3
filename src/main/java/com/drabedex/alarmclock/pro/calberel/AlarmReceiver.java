/*
 * Declares AlarmReceiver as a subclass of d, adding no members or behavior.
 */
package com.drabedex.alarmclock.pro.calberel;

import com.drabedex.alarmclock.calberel.d;

public class AlarmReceiver extends d
{
}
