/*
 * Click handler that hides the fragment's snoozed banner and opens the application's alarms
 * activity class with extra "n" set to 2.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.view.View;

import com.drabedex.alarmclock.application.AlarmClockApplication;

public final class StartActivityClickListener implements View.OnClickListener {
    public final AlarmsListFragment fragment;

    public StartActivityClickListener(AlarmsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlarmsListFragment f = this.fragment;
        f.snoozedLayout.setVisibility(8);

        Intent intent = new Intent(f.getActivity(), AlarmClockApplication.instance.services.alarmsActivityClass);
        // The extra is stored as an int, so a reader must use getIntExtra with key "n".
        intent.putExtra("n", 2);
        f.getActivity().startActivity(intent);
    }
}
