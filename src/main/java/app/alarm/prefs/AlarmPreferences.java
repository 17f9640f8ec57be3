/*
 * Reads and writes alarm settings kept in two stores. The global preferences from
 * AlarmClockApplication.getPreferences hold the turn-off flag and its expiry, the button sizes and
 * the "bk" switch, while the default SharedPreferences hold the list sort order and the alarm
 * type. Several getters repair what they read: isTurnOffActive clears an expired turn-off,
 * getSortOrder and getAlarmType seed a missing key, and the button-size getters raise values below
 * 60.
 */
package app.alarm.prefs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import service.ServiceHelper;

public final class AlarmPreferences
{
    /**
     * Returns true while the flag is set and the expiry is zero or negative (no end) or still
     * ahead of the current time. Once the clock reaches the expiry, both the flag and the time are
     * cleared and false is returned, so the reset happens on the first read after expiry.
     */
    public static boolean isTurnOffActive(Context context) {
        SharedPreferences globPref = AlarmClockApplication.getPreferences(context);
        if (globPref.getBoolean("key_glob_turnOffAlarms", false)) {
            long timeUp = getTurnOffTime(context);
            if (timeUp <= 0 || System.currentTimeMillis() < timeUp) {
                return true;
            }
            setTurnOffAlarms(context, false);
            setTurnOffTime(0, context);
        }
        return false;
    }

    /**
     * A missing key is written as 1 with commit, a synchronous write. A stored value outside 1 to
     * 3, such as 5, reads as 1 but stays stored.
     */
    public static int getSortOrder(Context context) {
		SharedPreferences sp_ = PreferenceManager.getDefaultSharedPreferences(context);
		int aSort;
		if (sp_.contains("selected_alarm_sort")) {
		    aSort= sp_.getInt("selected_alarm_sort", 1);
		} else {
		    sp_.edit().putInt("selected_alarm_sort", 1).commit();
		    aSort= 1;
		}
		if(aSort >= 1 && aSort <= 3){
		    return aSort;
		}
		return 1;
    }

    /**
     * Stored values come back unchecked; only a missing key is seeded, with -2.
     */
    public static int getAlarmType(Context context) {
		SharedPreferences sp_ = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp_.contains("selected_alarm_type")) {
		    return sp_.getInt("selected_alarm_type", -2);
		}
		sp_.edit().putInt("selected_alarm_type", -2).commit();
		return -2;
    }

    public static int getDismissButtonSize(Context context) {
        SharedPreferences globalPref = AlarmClockApplication.getPreferences(context);

        int size = globalPref.getInt("key_glob_dismissButtonSize", 60);

        // Any stored size below 60, for example 40, reads as 60, and 60 is written to the
        // device-protected store named cac_dp_pref.
        if (size < 60) {
            SharedPreferences dp = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE);
            dp.edit().putInt("key_glob_dismissButtonSize", 60).apply();
            size = 60;
        }

        return size;
    }

    public static int getSnoozeButtonSize(Context context) {
        SharedPreferences pref = AlarmClockApplication.getPreferences(context);
        int size = pref.getInt("key_glob_snoozeButtonSize2", 60);

        if (size < 60) {
            SharedPreferences dp = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE);
            dp.edit().putInt("key_glob_snoozeButtonSize2", 60).apply();
            size = 60;
        }

        return size;
    }

    public static long getTurnOffTime(Context context) {
        // Holds epoch milliseconds, as compared with System.currentTimeMillis in isTurnOffActive;
        // 0 when no expiry is set.
        return AlarmClockApplication.getPreferences(context).getLong("bw", 0L);
    }

    public static void setSortOrder(int sortOrder, FragmentActivity activity) {
        // Applies the same 1 to 3 range that getSortOrder enforces on read.
        if (sortOrder < 1 || sortOrder > 3) {
            sortOrder = 1;
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("selected_alarm_sort", sortOrder).commit();
    }

    public static void setAlarmType(int alarmType, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("selected_alarm_type", alarmType).commit();
    }

    public static void setTurnOffTime(long turnOffTime, Context context) {
        AlarmClockApplication.getPreferences(context).edit().putLong("bw", turnOffTime).apply();
    }

    public static void setTurnOffAlarms(Context context, boolean turnOffAlarms) {
        AlarmClockApplication.getPreferences(context).edit().putBoolean("key_glob_turnOffAlarms", turnOffAlarms).apply();
    }

    public static boolean isBkEnabled(ContextWrapper contextWrapper) {
        SharedPreferences pref = AlarmClockApplication.getPreferences(contextWrapper);

        // When "bk" was never stored, the default comes from ServiceHelper.
        return pref.getBoolean("bk", ServiceHelper.getBkDefault());
    }
}
