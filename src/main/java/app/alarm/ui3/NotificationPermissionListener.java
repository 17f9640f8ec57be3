/*
 * Handles a click on the notification permission row. On API 33 and up it requests
 * POST_NOTIFICATIONS through the fragment's registered launcher. Older versions have no such
 * runtime permission, so there it opens the app's settings instead.
 */
package app.alarm.ui3;

import android.os.Build;

import app.alarms.AlarmBackupRestore;

import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

public final class NotificationPermissionListener implements ToggleInterceptor {
    public final NotificationSettingsFragment fragment;

    public NotificationPermissionListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean intercept(Preference preference) {
        if (Build.VERSION.SDK_INT >= 33) {
            this.fragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            AlarmBackupRestore.openAppSettings(this.fragment.getContext());
        }
        // Returns true in both branches, whichever path was taken.
        return true;
    }
}
