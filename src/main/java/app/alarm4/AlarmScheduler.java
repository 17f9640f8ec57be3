/*
 * Keeps one system alarm registered for the next due alarm and clears it when there is none.
 * scheduleNextAlert loads the next alarm from BaseAlarm and registers a broadcast to the app's
 * alarm receiver at its snoozeTime. It then makes sure the alarm service is running and posts the
 * next-alarm notification. disableAlarm pushes that same broadcast out to Long.MAX_VALUE. Both
 * build their PendingIntent with request code 13 and the same receiver class, so they match and
 * each call replaces the previous registration. Several steps depend on the "ae" boolean in
 * device-protected preferences (default true), and both paths end by refreshing widgets.
 */
package app.alarm4;

import reporting.ErrorReporter;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;


import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import androidx.core.app.NotificationManagerCompat;

import widgets.WidgetSettings;

import java.util.List;

import alarm.migration.TypeMigrator;
import app.log.AppLog;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.log2.Logger2;
import alarm.notifications.AlarmNotifications;

public final class AlarmScheduler {
    public static void disableAlarm(Context context) {
        if (AppLog.isContextReady(context)) {
            AppLog.logInfo("cx_cac_ASch: Disable alert");
        }
        // This intent carries no extras, but extras are not part of PendingIntent matching, so it
        // still matches the one registered by scheduleNextAlert.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmClockApplication.instance.services.alarmReceiverClass);
        intent.addFlags(32);
        // The "ae" preference lives in device-protected storage, so it can be read before the user
        // unlocks the device; when true the broadcast gets one more intent flag.
        if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true))
            intent.addFlags(268435456);
        // The PendingIntent flags switch at API 31; scheduleNextAlert uses the same pair, so both
        // sides build an equal PendingIntent.
        int i = 134217728;
        if (Build.VERSION.SDK_INT >= 31) {
            i = 167772160;
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 13, intent, i);
        // Instead of cancelling, the matching PendingIntent is set again at Long.MAX_VALUE, which
        // replaces the pending alert with one that does not come due.
        alarmManager.set(0, Long.MAX_VALUE, broadcast);
        WidgetSettings.refreshWidgets(context);
    }

    public static void scheduleNextAlert(Context context) {
        BaseAlarm alarm = null;
        // A database failure is reported and leaves alarm null, so control drops into the disable
        // branch at the end.
        try {
            alarm = BaseAlarm.getNextAlarm(context);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorReporter.report(e, context);
        }
        if (alarm != null) {
            if (AlarmPreferences.isTurnOffActive(context)) { // Alarms are turned off: cancel the pending alert
                int level = AppLog.DEFAULT_LEVEL;
                if (Logger2.isLoggingEnabled(context)) {
                    // A positive turn-off time is logged as the moment the turn-off ends; zero or
                    // less is logged as turned off with no end time.
                    long turnOffTime = AlarmPreferences.getTurnOffTime(context);
                    if (turnOffTime > 0L) {
                        AppLog.logInfo("setNextAlert: disable alarm (turned off alarms until: " + DateTimeUtils.formatTimestamp(turnOffTime)
                                + ")");
                    } else {
                        AppLog.logInfo("cx_cac_ASch: setNextAlert: disable alarm (turned off alarms)");
                    }
                }
                // Only the system alarm is cancelled here; the service check and the next-alarm
                // notification below still run for this alarm.
                disableAlarm(context);
            } else {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmClockApplication.instance.services.alarmReceiverClass);
                // The receiver gets the whole alarm, parcelled inside a bundle, plus its rowId as
                // a separate extra.
                Bundle bundle = new Bundle(1);
                bundle.putParcelable("KEY_AlarmRawData", alarm);
                intent.putExtra("KEY_Container_AlarmRawData", bundle);
                intent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
                intent.addFlags(32);
                if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                        .getBoolean("ae", true)) {
                    intent.addFlags(268435456);
                }
                int level = AppLog.DEFAULT_LEVEL;
                if (Logger2.isLoggingEnabled(context)) {
                    AppLog.logInfo("cx_cac_ASch: Enable alarm '" + alarm.description + "' with id: " + alarm.rowId);
                }
                int i = 134217728;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S /* 31 */) {
                    i = 167772160;
                }
                // Request code 13 and the same receiver class as disableAlarm, so this
                // registration replaces any earlier one.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 13, intent, i);

                // From API 31 exact alarms need the app to be allowed to schedule them; without
                // that permission the alert uses setAndAllowWhileIdle, whose timing is not exact.
                // Below API 31, setAlarmClock is used unconditionally.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S /* 31 */) {
                    if (alarmManager.canScheduleExactAlarms()) {
                        if (Logger2.isLoggingEnabled(context)) {
                            AppLog.logInfo("Allow to set exact alarm");
                        }
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarm.snoozeTime, broadcast), broadcast);
                    } else {
                        if (Logger2.isLoggingEnabled(context)) {
                            AppLog.logInfo("DON'T allow to set exact alarm");
                        }
                        alarmManager.setAndAllowWhileIdle(0, alarm.snoozeTime, broadcast);
                    }
                } else {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarm.snoozeTime, broadcast), broadcast);
                }

            }

            // The service counts as running only if its class name appears in getRunningServices;
            // a null manager or an empty list leaves the flag false.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean runingOnThisProcess = false;
            if (activityManager != null) {
                List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (serviceList != null && !serviceList.isEmpty()) {
                    final String clazzName = AlarmClockApplication.instance.services.serviceClass.getName();
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
                        if (clazzName.equals(runningServiceInfo.service.getClassName())) {
                            runingOnThisProcess = true;
                            break;
                        }
                    }
                }
            }
            // The service is started only when it was not found running and "ae" is true.
            if (!runingOnThisProcess) {
                int level = AppLog.DEFAULT_LEVEL;
                if (Logger2.isLoggingEnabled(context)) {
                    AppLog.logInfo("cx_cac_ASch: setNextAlert: AlarmClockService not running. Start.");
                }
                if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                        .getBoolean("ae", true)) {
                    startAlarmClockService(context);
                }
            }
            if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                    .getBoolean("ae", true)) {
                new AlarmNotifications().showNextAlarmNotification(alarm, context);
            }
        } else {
            // With no next alarm: the system alarm is pushed out, the service is stopped unless
            // AlarmReceiver reports itself disabled, and notification 2246 is cancelled.
            if (AppLog.isContextReady(context))
                AppLog.logInfo("cx_cac_ASch: setNextAlert: disable alarm and stop alarm service.");
            disableAlarm(context);
            if (!AlarmReceiver.isDisabled()) {
                context.stopService(new Intent(context, AlarmClockApplication.instance.services.serviceClass));
            }
            NotificationManagerCompat.from(context).cancel(2246);
        }
        // Runs on both paths; when there is no alarm, widgets are refreshed twice because
        // disableAlarm also refreshes them.
        WidgetSettings.refreshWidgets(context);
    }

    /**
     * Starts the service in the foreground. Any exception is reported and answered with a
     * notification that asks the user to open the app.
     */
    private static void startAlarmClockService(Context context) {
        TypeMigrator.logToCrashlyticsIfUnlockedCtx(context, "Start foreground AlarmClockService");
        try {
            context.startForegroundService(new Intent(context, AlarmClockApplication.instance.services.serviceClass));
        } catch (Exception e) {
            TypeMigrator.reportExceptionIfUnlocked(e, context);
            AlarmNotifications.showLaunchAppNotification(context);
        }
    }
}
