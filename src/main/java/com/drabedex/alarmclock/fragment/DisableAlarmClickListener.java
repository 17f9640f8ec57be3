/*
 * Click handler that cancels turn-off mode from the alarms list. It clears the turn-off flag and
 * time, hides the turn-off banner, refreshes the menu title and the list, schedules the next alert
 * and starts the application's service. The next-alarm notification is refreshed only when
 * preference "ae" is true or absent.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import alarm.notifications.AlarmNotifications;
import app.alarm.prefs.AlarmPreferences;
import app.alarm4.AlarmScheduler;

public final class DisableAlarmClickListener implements View.OnClickListener {
    public final AlarmsListFragment fragment;

    public DisableAlarmClickListener(AlarmsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlarmsListFragment f = this.fragment;
        AlarmPreferences.setTurnOffAlarms(f.getContext(), false);
        // A zero time is stored together with the false flag, the same pair that
        // OneTimeAlarmFragment.applyAlarmState writes when it disables.
        AlarmPreferences.setTurnOffTime(0L, f.getContext());
        f.turnOffLayout.setVisibility(8);
        AlarmsListFragment.updateTurnOffMenuTitle(f);
        f.adapter.notifyDataSetChanged();
        // Runs after both preferences are written, so the scheduler's view of the turn-off state
        // is already cleared.
        AlarmScheduler.scheduleNextAlert(f.getContext());
        Intent serviceIntent = new Intent(f.getContext(), AlarmClockApplication.instance.services.serviceClass);
        f.getContext().getApplicationContext().startService(serviceIntent);
        SharedPreferences prefs = AlarmClockApplication.getPreferences(f.getActivity());
        if (prefs.getBoolean("ae", true)) new AlarmNotifications().updateNextAlarmNotification(f.getActivity());
    }
}
