/*
 * Holds a mutable reference to the main activity for shared use.
 */
package app.alarm;

import com.drabedex.alarmclock.MainActivityBase;

public final class ActivityHolder {
    public MainActivityBase activity;
}
