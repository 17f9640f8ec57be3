/*
 * Returns the integer stored under preference key "j". On the first call, commit synchronously
 * writes 120200 there, so the key exists from then on.
 */
package alarm.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabedex.alarmclock.MainActivityBase;

public final class VersionPrefs {
    public static int loadVersion(MainActivityBase activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        if (!preferences.contains("j")) {
            preferences.edit().putInt("j", 120200).commit();
        }

        return preferences.getInt("j", 120200);
    }
}
