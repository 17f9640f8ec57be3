/*
 * Click handler for the notification permission prompt. On API 33 and later it launches the
 * fragment's permission launcher for POST_NOTIFICATIONS. On older versions, which have no such
 * runtime permission, it opens the app settings instead.
 */
package com.drabedex.alarmclock.fragment;

import android.os.Build;
import android.view.View;

import app.alarms.AlarmBackupRestore;

public final class NotificationPermissionClickListener implements View.OnClickListener {
    public final AlarmsListFragment fragment;

    public NotificationPermissionClickListener(AlarmsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (Build.VERSION.SDK_INT >= 33) {
            fragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            AlarmBackupRestore.openAppSettings(fragment.getContext());
        }
    }
}
