package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import alarm.notifications.AlarmNotifications;
import app.alarm.prefs.AlarmPreferences;
import app.alarm4.AlarmScheduler;

/**
 * The flag and time are cleared before the views refresh and the next alert is scheduled, so both
 * see the disabled state. These steps mirror the disable branch of applyAlarmState.
 */
public final class DisableAlarmClickListener implements View.OnClickListener {
    public final AlarmsListFragment fragment;

    public DisableAlarmClickListener(AlarmsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlarmsListFragment f = this.fragment;
        AlarmPreferences.setTurnOffAlarms(f.C(), false);
        AlarmPreferences.setTurnOffTime(0L, f.C());
        f.turnOffView.setVisibility(8);
        AlarmsListFragment.updateTurnOffState(f);
        f.alarmsAdapter.refresh();
        AlarmScheduler.scheduleNextAlert(f.C());
        Intent serviceIntent = new Intent(f.C(), AlarmClockApplication.instance.services.serviceClass);
        f.C().getApplicationContext().startService(serviceIntent);
        SharedPreferences prefs = AlarmClockApplication.getPreferences(f.y());
        // The notification refresh is skipped only when "ae" is explicitly false.
        if (prefs.getBoolean("ae", true)) new AlarmNotifications().updateNextAlarmNotification(f.y());
    }
}
