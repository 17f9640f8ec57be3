/*
 * Handles clicks on the phone-state preference. If READ_PHONE_STATE is already granted, it opens
 * the app settings screen; otherwise it starts the fragment's permission launcher. Returns true on
 * both paths.
 */
package com.drabedex.alarmclock.fragment;

import com.drabedex.preference.Preference;

public final class PhoneStatePermissionListener implements com.drabedex.preference.ToggleInterceptor {
    public final PreferencesFragment fragment;

    public PhoneStatePermissionListener(PreferencesFragment preferencesFragment) {
        this.fragment = preferencesFragment;
    }

    @Override
    public final boolean intercept(Preference preference) {
        PreferencesFragment preferencesFragment = this.fragment;
        // 0 is PERMISSION_GRANTED. Launching the request instead sends the answer to the
        // PermissionResultListener registered in the PreferencesFragment constructor.
        if (androidx.core.content.ContextCompat.checkSelfPermission(preferencesFragment.getContext(), "android.permission.READ_PHONE_STATE") == 0) {
            app.alarms.AlarmBackupRestore.openAppSettings(preferencesFragment.getContext());
        } else {
            preferencesFragment.permissionLauncher.launch("android.permission.READ_PHONE_STATE");
        }
        return true;
    }
}
