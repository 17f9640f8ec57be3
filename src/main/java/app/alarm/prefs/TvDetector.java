/*
 * Device class checks for TV and large-screen layouts plus one preference lookup.
 * isTvOrLargeScreen decides once and caches the answer in the application preferences under "a_2"
 * and "ca", both written with the same value through apply(). Later calls read only "a_2". isTv
 * and isTablet perform the same two tests uncached on every call.
 */
package app.alarm.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabedex.alarmclock.application.AlarmClockApplication;

public final class TvDetector {
    public static boolean isTvOrLargeScreen(android.content.Context context) {

        boolean z;
        final String keyAndroidTv = "a_2";
        final String keyLargeScreen = "ca";
        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        // First call only: a leanback feature means true; otherwise the screen must report layout
        // size 3 or more and be at least 600dp wide.
        if (!prefs.contains(keyAndroidTv)) {
            z = false;
            try {
                if (context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                    prefs.edit().putBoolean(keyAndroidTv, true).putBoolean(keyLargeScreen, true).apply();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((context.getResources().getConfiguration().screenLayout & 15) >= 3 && context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                z = true;
            }
            prefs.edit().putBoolean(keyAndroidTv, z).putBoolean(keyLargeScreen, z).apply();
        } else {
            z = prefs.getBoolean(keyAndroidTv, false);
        }
        return z;
    }

    /** True on a device with the leanback (TV) feature. */
    public static boolean isTv(android.content.Context context) {
        return context.getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /** True on a large screen (screenLayout size 3 or more) at least 600dp wide. */
    public static boolean isTablet(android.content.Context context) {
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & 15) >= 3 && configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isAfEnabled(android.content.Context context) {
        // Reads from PreferenceManager's default preferences rather than
        // AlarmClockApplication.getPreferences, returning false when "af" is unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("af", false);
    }
}
