package alarmtype;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.google.android.play.core.appupdate.d_2;

import java.util.Calendar;

/**
 * Shared alarm helpers used across the app: the skip-list test, the id of the screen shown now and
 * the editor screen of each alarm type. An instance is the licence check's callback.
 */
public final class AlarmTypeMapper {

    /** Id of the screen shown now (AlarmFragments' fragment types, a screen's ModuleId). */
    public static int currentScreenId;

    /** A licence check callback; kind 2 is the one LicenseVerifier's callers hand in. */
    public AlarmTypeMapper(int kind) {
    }

    /**
     * The licence check refused, for the given reason code: the check has answered (d_2.n) and the
     * app is not licensed (d_2.o).
     */
    public void map(int reason) {
        d_2.n = true;
        d_2.o = true;
    }

    /**
     * True when the day of aTime is in aSkipList. The list holds the noon of each skipped day; a
     * neighbouring hour also matches, as the day's noon moves by an hour across a DST change.
     */
    public static boolean isSkipped(long aTime, long[] aSkipList) {
        if (aSkipList == null || aSkipList.length == 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(aTime);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long noon = c.getTimeInMillis();
        for (long skipped : aSkipList) {
            if (noon == skipped || noon == skipped - DateUtils.HOUR_IN_MILLIS
                    || noon == skipped + DateUtils.HOUR_IN_MILLIS) {
                return true;
            }
        }
        return false;
    }

    /**
     * The editor screen of an alarm type: 0 every day, 1 working days, 6 annual, 7 cyclic, 8 any
     * dates, 9 timer, 10 quick. Every editor screen is a tab type.
     */
    public static int mapType(int alarmType) {
        switch (alarmType) {
            case 1:
                return 18;
            case 6:
                return 19;
            case 7:
                return 26;
            case 8:
                return 21;
            case 9:
                return 20;
            case 10:
                return 22;
            default:
                return 17;
        }
    }

    /** True for the screens shown in the alarm editor's tabs. */
    public static boolean isAlarmTabsType(int screenId) {
        return screenId >= 17 && screenId <= 23 || screenId == 26 || screenId == 27;
    }

    /** The e-mail subject: the text followed by the installed version name. */
    public static String buildSubject(Context context, String text) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return text + " " + version;
    }
}
