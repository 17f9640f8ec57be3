/*
 * Schedules and cancels an automatic snooze or dismiss broadcast, due once the alarm's length has
 * passed after its snoozeTime. Both actions go to the app's action receiver under request code 15
 * and differ only by intent action. Because of that, each action has its own PendingIntent and
 * cancelAutoAction can target one of them. scheduleAutoSnoozeDismiss first clears both through
 * disableAutoSnoozeDismiss and then registers exactly one.
 */
package app.alarm4;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;


import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import app.log.AppLog;
import app.alarm.prefs.DateTimeUtils;
import app.log2.Logger2;

public final class AutoSnoozeScheduler {
    public static void disableAutoSnoozeDismiss(Context context) {
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("cx_cac_ASch2: Disable auto snooze/dismiss");
        }
        // Both actions are cleared, because either one may be pending.
        String snoozeAction1 = "com.drabedex.alarmclock.pro.SNOOZE_ALARM";
        cancelAutoAction(context, snoozeAction1);

        String dismissAction3 = "com.drabedex.alarmclock.pro.DISMISS_ALARM";
        cancelAutoAction(context, dismissAction3);
    }

    public static void cancelAutoAction(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);
        intent.setAction(action);
        intent.addFlags(32);
        if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true)) {
            intent.addFlags(268435456);
        }
        // The intent action is part of PendingIntent matching, so this reaches only the
        // registration for the given action.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 15, intent, Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728);
        // The matching registration is moved to Long.MAX_VALUE rather than cancelled, so it does
        // not come due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, Long.MAX_VALUE, broadcast);
    }

    public static void scheduleAutoSnoozeDismiss(BaseAlarm baseAlarm, boolean isInTest, ContextWrapper contextWrapper) {
        // Clearing first ensures that a switch from snooze to dismiss, or back, leaves at most one
        // auto action pending.
        disableAutoSnoozeDismiss(contextWrapper);
        AlarmManager alarmManager = (AlarmManager) contextWrapper.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(contextWrapper, AlarmClockApplication.instance.services.actionReceiverClass);
        Bundle bundle = new Bundle(3);
        bundle.putParcelable("KEY_AlarmRawData", baseAlarm);
        intent.putExtra("KEY_Container_AlarmRawData", bundle);
        intent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", baseAlarm.rowId);
        intent.addFlags(32);
        if (contextWrapper.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true)) {
            intent.addFlags(268435456);
        }
        String formatTimestamp;
        int i = 0;

        // Auto-snooze is chosen only if flag 2 is set and retryCount is at least 1. For example,
        // flag 2 set with retryCount 0 gives dismiss, and the alarm is marked as missed.
        if (!baseAlarm.flags.hasFlag(2) || baseAlarm.retryCount < 1) {
            intent.putExtra("INTENT_MarkAlarmAsMissed", true);
            String dismissAction = "com.drabedex.alarmclock.pro.DISMISS_ALARM";
            intent.setAction(dismissAction);
            formatTimestamp = "dismiss";
        } else {
            String snoozeAction = "com.drabedex.alarmclock.pro.SNOOZE_ALARM";
            intent.setAction(snoozeAction);
            formatTimestamp = "snooze";
        }
        // The test-mode flag travels with the broadcast for the receiver to read.
        intent.putExtra("INTENT_IsInTestMode", isInTest);
        if (Logger2.isLoggingEnabled(contextWrapper)) {
            StringBuilder sb = new StringBuilder("cx_cac_ASch2: Schedule alarm '");
            sb.append(baseAlarm.description).append("' ").append(formatTimestamp).append(" at: ");
            // The due time is snoozeTime plus alarmLength; for example, snoozeTime T with
            // alarmLength 60000 fires at T + 60000 ms.
            sb.append(DateTimeUtils.formatTimestamp(baseAlarm.snoozeTime + baseAlarm.alarmLength));
            AppLog.logInfo(sb.toString());
        }
        int i2 = Build.VERSION.SDK_INT;
        if (i2 >= 31) {
            i = 167772160;
        } else {
            i = 134217728;
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(contextWrapper, 15, intent, i);

        // Same exact-alarm permission check as AlarmScheduler: without the permission the
        // broadcast is set inexactly with setAndAllowWhileIdle.
        if (i2 >= 31) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(baseAlarm.snoozeTime + baseAlarm.alarmLength, broadcast), broadcast);
            } else {
                alarmManager.setAndAllowWhileIdle(0, baseAlarm.snoozeTime + baseAlarm.alarmLength, broadcast);
            }
        } else {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(baseAlarm.snoozeTime + baseAlarm.alarmLength, broadcast), broadcast);
        }
    }
}
