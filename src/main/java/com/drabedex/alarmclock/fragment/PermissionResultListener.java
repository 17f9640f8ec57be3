package com.drabedex.alarmclock.fragment;

import androidx.activity.result.ActivityResultCallback;

import app.alarm.ui3.NotificationSettingsFragment;

/**
 * Result of a screen's runtime permission request: the screen shows or hides what depends on
 * the permission. Kind 0: the settings hub (phone state); kind 2: the notification settings.
 */
public final class PermissionResultListener implements ActivityResultCallback<Boolean> {
    public final Object fragment;
    public final int kind;

    public PermissionResultListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        switch (kind) {
            case 0:
                ((PreferencesFragment) fragment).updatePhoneStateVisibility();
                break;
            default:
                ((NotificationSettingsFragment) fragment).updateEnabledState();
                break;
        }
    }
}
