/*
 * Checks the fixed expiry moment on API 28 and later, shows a dialog through fragmentManager, and
 * returns true only when it has shown one. After expiry, while the "ag" preference is below 10
 * (missing counts as 0), an expired dialog tagged "r" is shown on every call. Otherwise a warning
 * tagged "ac" is shown within thirty days before expiry, at most once every three days. The last
 * warning time is kept under "a" in the "cap" preferences.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import androidx.fragment.app.FragmentManager;

import app.alarm.prefs.DateTimeUtils;
import app.dialogs.SimpleMessageDialog;
import app.res.ids.StringIds;

import com.google.android.play.core.appupdate.d_2;

import java.util.Calendar;

public final class ExpirationChecker {

    public static boolean checkExpiration(FragmentManager fragmentManager, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            // 1810116000000L is the moment this version expires
            if (System.currentTimeMillis() > 1810116000000L && PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("ag", 0) < 10) {
                SimpleMessageDialog dialog = SimpleMessageDialog.newInstance("", context.getString(StringIds.cx_appExpiration_ThisAppVersionHasExpired) + "\n" + context.getString(StringIds.cx_appExpiration_PleaseDownloadLatestAppVersion));
                dialog.positiveText = context.getString(StringIds.cx_appVersionUtils_Download);
                dialog.show(fragmentManager, "r");
                return true;
            }

            // warn at most every three days, starting thirty days before expiry
            long now = System.currentTimeMillis();
            SharedPreferences sharedPreferences = context.getSharedPreferences("cap", 0);
            if (!sharedPreferences.contains("a"))
                sharedPreferences.edit().putLong("a", System.currentTimeMillis() - 0x5265c00L * 3L - 60000L).commit();
            if (now > sharedPreferences.getLong("a", System.currentTimeMillis()) + 0x5265c00L * 3L) {
                // The time is stored whenever three days have passed, even outside the warning
                // window, so the first warning waits for a three-day boundary inside the window.
                context.getSharedPreferences("cap", 0).edit().putLong("a", System.currentTimeMillis()).commit();
                if (System.currentTimeMillis() > 1810116000000L - 0x5265c00L * 30L) {
                    String s = context.getString(StringIds.cx_appExpiration_ThisAppVersionWillExpireOn) + " ";
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(1810116000000L);
                    // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE, formatted with the
                    // device's 12- or 24-hour setting and followed by the date.
                    String s1 = d_2.b(calendar.get(11), calendar.get(12), Boolean.valueOf(DateFormat.is24HourFormat(context)), true) + " " + DateTimeUtils.formatDate(calendar.getTimeInMillis(), context);
                    String s2 = "\n\n" + context.getString(StringIds.cx_appExpiration_PleaseDownloadLatestAppVersion);
                    SimpleMessageDialog warningDialog = SimpleMessageDialog.newInstance("", s + s1 + s2);
                    warningDialog.positiveText = context.getString(StringIds.cx_appVersionUtils_Download);
                    warningDialog.show(fragmentManager, "ac");
                    return true;
                }
            }
        }
        return false;
    }
}
