/*
 * Notification preference getters over the application's shared preferences, one boolean key per
 * method and each defaulting to true. Every getter follows the same steps: when the key is absent
 * it stores true with commit(), which writes synchronously, and returns true, so the default is
 * persisted on first read. Later calls find the key and return the stored value through
 * getBoolean. Callers therefore see true until a settings screen writes false.
 */
package app.alarm.prefs;

import android.content.SharedPreferences;

import com.drabedex.alarmclock.application.AlarmClockApplication;

public final class NotificationSettings {
    public static boolean isMissedNotificationSound(android.content.Context context) {

        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        String key = "key_glob_missedNotificationSound";
        boolean z = true;
        // Checking contains() first is what makes the default be saved, not just returned;
        // getBoolean alone would leave the key unset.
        if (!prefs.contains(key)) {
            prefs.edit().putBoolean(key, z).commit();
            return z;
        }
        return prefs.getBoolean(key, z);
    }

    public static boolean isShowInCallNotifications(android.content.Context context) {

        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        String key = "key_glob_showInCallNotifications";
        boolean z = true;
        if (!prefs.contains(key)) {
            // Same write-on-first-read step as isMissedNotificationSound, for the in-call
            // notification key.
            prefs.edit().putBoolean(key, z).commit();
            return z;
        }
        return prefs.getBoolean(key, z);
    }

    public static boolean isShowInCallTextOnStatusBar(android.content.Context context) {

        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        String key = "key_glob_showInCallTextOnStatusBar";
        boolean z = true;
        if (!prefs.contains(key)) {
            prefs.edit().putBoolean(key, z).commit();
            return z;
        }
        return prefs.getBoolean(key, z);
    }

    public static boolean isShowMissedNotifications(android.content.Context context) {

        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        String key = "key_glob_showMissedNotifications";
        boolean z = true;
        if (!prefs.contains(key)) {
            prefs.edit().putBoolean(key, z).commit();
            return z;
        }
        return prefs.getBoolean(key, z);
    }

    public static boolean isShowMissedTextOnStatusBar(android.content.Context context) {

        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        String key = "key_glob_showMissedTextOnStatusBar";
        boolean z = true;
        if (!prefs.contains(key)) {
            prefs.edit().putBoolean(key, z).commit();
            return z;
        }
        return prefs.getBoolean(key, z);
    }
}
