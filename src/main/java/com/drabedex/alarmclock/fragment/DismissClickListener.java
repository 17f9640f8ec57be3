/*
 * Click handler that stores alarm type -2 through AlarmPreferences and then reloads its fragment's
 * alarm list.
 */
package com.drabedex.alarmclock.fragment;

import android.view.View;

import app.alarm.prefs.AlarmPreferences;

public final class DismissClickListener implements View.OnClickListener {
    public final AlarmsListFragment fragment;

    public DismissClickListener(AlarmsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlarmsListFragment f = this.fragment;

        AlarmPreferences.setAlarmType(-2, f.getActivity());
        // The reload comes after the write, so the list reflects the new type.
        f.reloadAlarms();
    }
}
