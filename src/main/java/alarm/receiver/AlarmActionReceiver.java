/*
 * Routes alarm-related actions to separate branches by string compare. These branches dismiss a
 * snoozed alarm, clear missed marks, and refresh widgets and the next-alarm notification on
 * screen-on or clock ticks. Others run a skip-next-alarm countdown notification, run a throttled
 * check on reconnect, and dismiss or snooze with a reply broadcast. Any other action resets a flag
 * on every stored alarm and checks for missed ones. JobRunnerService builds a new receiver for
 * each job and calls handleAction with the action, an intent carrying the extras, and a context.
 * Several branches end in AlarmScheduler.scheduleNextAlert so the registered next alert reflects
 * their changes.
 */
package alarm.receiver;

import com.drabedex.alarmclock.pro.Placeholder;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDiskIOException;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;


import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import alarm.db.AlarmDao;
import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import actions.AlarmActionRunner;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.NotificationSettings;
import app.calberel.ui.AlarmDismissController;
import reporting.ErrorReporter;
import app.dialog2.LicenseVerifier;
import app.log.AppLog;
import app.net.NetworkUtils;
import app.rate.RateConfig;
import app.res.ids.StringIds;
import alarmtype.AlarmTypeMapper;
import app.utils.AppUtils;
import widgets.WidgetSettings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;



/**
 * Dispatches alarm-related broadcast actions in handleAction.
 */
public final class AlarmActionReceiver {
  /**
   * Set from the application's alarmConfig on every handleAction call; each cast and getClass() on
   * it throws when that config is missing or of another type, before the branch after it runs.
   */
  public Object appComponent;

  public AlarmActionReceiver() {}

  /**
   * The action from the parameter is compared against each known string in a fixed order, and the
   * first match handles it and returns; extras are read from in. An action that matches none, an
   * empty one included, falls to the last branch.
   */
  public void handleAction(String action, Intent in, Context context) {
    (this.appComponent = AlarmClockApplication.instance.services.alarmConfig).getClass();
    if ("com.drabedex.alarmclock.pro.DISMISS_SNOOZED_ALARM".equals(action)) {
      // -1 means the id extra is absent; then nothing is dismissed and only an info line is
      // logged, and only when the log context is ready.
      long alarmId = in.getLongExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", -1L);
      if (alarmId != -1L) {
        try {
          // If the alarm can't be loaded the exception is printed and the scheduler still runs, so
          // a next alert is still registered.
          BaseAlarm alarm = AlarmFactory.getAlarmById(alarmId, context, false);
          new AlarmActionRunner(alarm).run(context, false);
        } catch (AlarmException e) {
          e.printStackTrace();
        }
        AlarmScheduler.scheduleNextAlert(context);
        return;
      }
      if (AppLog.isContextReady(context)) {
        AppLog.logInfo("Can't dismiss snoozing alarm - missing alarm id");
        return;
      }
      return;
    } else {
      ((Placeholder) this.appComponent).getClass();
      if ("com.drabedex.alarmclock.pro.CLEAR_MISSED_ALARMS".equals(action)) {
        AlarmDao alarmDao = new AlarmDao(context);
        // With an id extra only that alarm changes, and an id with no stored alarm changes
        // nothing; without an id, every stored alarm gets the same treatment.
        if (in.getExtras() != null && in.getExtras().containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId")) {
          BaseAlarm alarm = alarmDao.getAlarm(false, in.getExtras().getLong("com.drabedex.alarmclock.KEYWORD_AlarmId", -1L));
          if (alarm == null) {
            return;
          }
          // Timers and any-type alarms are marked cleared. Other alarms have both missed marks (8, 64)
          // reset.
          if (!alarm.isTimer() && !alarm.isAnyType()) {
            alarm.flags.setStoredInProtectedStorage(false);
            alarm.flags.setFlag64(false);
          } else {
            alarm.flags.setFlag16(true);
          }
          alarmDao.updateAlarm(alarm);
        } else {
          // Each alarm is written back on its own; an empty list writes nothing.
          ArrayList alarms = alarmDao.getAlarms();
          if (!alarms.isEmpty()) {
            Iterator iterator = alarms.iterator();
            while (iterator.hasNext()) {
              BaseAlarm alarm = (BaseAlarm) iterator.next();
              if (!alarm.isTimer() && !alarm.isAnyType()) {
                alarm.flags.setStoredInProtectedStorage(false);
                alarm.flags.setFlag64(false);
              } else {
                alarm.flags.setFlag16(true);
              }
              alarmDao.updateAlarm(alarm);
            }
            return;
          }
          return;
        }
      } else if ("android.intent.action.SCREEN_ON".equals(action)) {
        WidgetSettings.refreshWidgets(context);
        AlarmScheduler.scheduleNextAlert(context);
        // The switch is read from device-protected storage, which is readable before the user
        // unlocks; an unset "ae" counts as on.
        if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true)) {
          new AlarmNotifications().updateNextAlarmNotification(context);
          return;
        }
        return;
      } else {
        if ("android.intent.action.TIME_TICK".equals(action)) {
          DisplayManager displayManager = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
          Display[] displays = displayManager.getDisplays();
          // Only react while at least one display is on.
          for (Display display : displays) {
            if(display.getState() != Display.STATE_OFF) {
              if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true)) {
                new AlarmNotifications().updateNextAlarmNotification(context);
              }
              WidgetSettings.refreshWidgets(context);
              // break keeps the work to once per tick however many displays are on; with every
              // display off nothing happens.
              break;
            }
          }
          return;
        }
        ((Placeholder) this.appComponent).getClass();
        if ("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM".equals(action)) {
          // With SkipAlarm present this is a press on one of the notification's two buttons;
          // without it, this is a countdown step that posts the notification or times it out.
          if (in.hasExtra("SkipAlarm")) {
            boolean booleanExtra = in.getBooleanExtra("SkipAlarm", false);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            ((Placeholder) this.appComponent).getClass();
            // Request code 14, component and action match the countdown step set below, so this
            // cancels that pending step; extras play no part in the match.
            alarmManager.cancel(PendingIntent.getBroadcast(context, 14, new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass).setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM"), 335544320));
            // false is the first button: the skip is dropped, the countdown notification removed
            // and the next-alarm notification refreshed.
            if (!booleanExtra) {
              NotificationManagerCompat.from(context).cancel(2251);
              new AlarmNotifications().updateNextAlarmNotification(context);
              return;
            }
            long longExtra = in.getLongExtra("AlarmId", -1L);
            try {
              // true applies the skip through addAlarmTime on the alarm named by AlarmId, then
              // reschedules; a load failure is reported and rescheduling still runs.
              AlarmFactory.getAlarmById(longExtra, context, false).addAlarmTime(context);
            } catch (AlarmException e) {
              TypeMigrator.reportExceptionIfUnlocked(e, context);
            }
            AlarmScheduler.scheduleNextAlert(context);
            NotificationManagerCompat.from(context).cancel(2251);
          } else {
            NotificationManagerCompat.from(context).cancel(2246);
            // SkipProgress is 0 when the extra is absent, as on a first step.
            int intExtra = in.getIntExtra("SkipProgress", 0);
            String intent = in.getStringExtra("AlarmTitle");
            long alarmId = in.getLongExtra("AlarmId", -1L);
            String title = AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzAacrq, context);
            Placeholder proActions = AlarmClockApplication.instance.services.alarmConfig;
            // Without the notification permission nothing is posted, but the countdown below still
            // runs; any failure while building or posting is swallowed.
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
              try {
                NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cxcac_skip_alarm");
                builder.setContentTitle(title);
                builder.setContentText(intent);
                int iconRes = AlarmNotifications.getNotificationIcon(context);
                builder.setSmallIcon(iconRes);
                builder.setWhen(0);
                builder.setNumber(0);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                // Indeterminate, so the bar animates instead of showing intExtra out of 10.
                builder.setProgress(10, intExtra, true);
                builder.setPriority(2);
                Class<?> receiverClass = AlarmClockApplication.instance.services.actionReceiverClass;
                Intent dismissIntent = new Intent(context, receiverClass);
                proActions.getClass();
                dismissIntent.setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");
                dismissIntent.putExtra("SkipAlarm", false);
                dismissIntent.putExtra("AlarmId", alarmId);
                // Request codes 12 and 11 keep the two button intents apart, since they differ
                // only in extras and would otherwise resolve to the same PendingIntent.
                PendingIntent dismissPending = PendingIntent.getBroadcast(context, 12, dismissIntent, 436207616);
                builder.addAction(0, AppUtils.getLocalizedString(StringIds.wd, context), dismissPending);
                Class<?> skipReceiverClass = AlarmClockApplication.instance.services.actionReceiverClass;
                Intent skipIntent = new Intent(context, skipReceiverClass);
                skipIntent.setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");
                skipIntent.putExtra("SkipAlarm", true);
                skipIntent.putExtra("AlarmId", alarmId);
                PendingIntent skipPending = PendingIntent.getBroadcast(context, 11, skipIntent, 436207616);
                builder.addAction(0, AppUtils.getLocalizedString(StringIds.htu, context), skipPending);
                builder.setSound(null);
                builder.setVisibility(1);
                notificationHelper.notify(2251, builder.build());
              } catch (Exception e) {
              }
            }
            // Re-post the progress notification until the countdown is over.
            if (intExtra <= 10) {
              // Example: a step with progress 0 posts the notification and sets a step carrying 11
              // for 10000 ms later. That step posts again, skips this block since 11 > 10, and
              // removes the notification. A button press before then cancels it through code 14.
              AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
              Class<?> receiverClass = AlarmClockApplication.instance.services.actionReceiverClass;
              Intent progressIntent = new Intent(context, receiverClass);
              ((Placeholder) this.appComponent).getClass();
              progressIntent.setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");
              progressIntent.putExtra("SkipProgress", 11);
              progressIntent.putExtra("AlarmTitle", intent);
              progressIntent.putExtra("AlarmId", alarmId);
              if (in.hasExtra("SkipAlarm")) {
                progressIntent.putExtra("SkipAlarm", in.getBooleanExtra("SkipAlarm", false));
              }
              PendingIntent progressPending = PendingIntent.getBroadcast(context, 14, progressIntent, 335544320);
              alarmManager.set(0, System.currentTimeMillis() + 10000, progressPending);
              return;
            }
            NotificationManagerCompat.from(context).cancel(2251);
            new AlarmNotifications().updateNextAlarmNotification(context);
            return;
          }
          return;
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
          // Nothing happens unless the device is connected.
          if (NetworkUtils.isConnected(context)) {
            RateConfig rateConfig = new RateConfig();
            // 7776000000 ms is 90 days.
            rateConfig.intervalMillis = 7776000000L;
            rateConfig.enabled = true;
            String combined = AppUtils.getLocalizedString(StringIds.LxeercfKrxOhk, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxTqu, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxTbxvr, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxFiai, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxFcbv, context);
            AlarmTypeMapper alarmTypeMapper = new AlarmTypeMapper(2);
            // Key "a" is seeded with 0 if absent, so the first check below passes. After that it
            // passes only when the stored time plus 129600000 ms (36 hours) lies in the past.
            SharedPreferences sharedPreferences = context.getSharedPreferences("cxl", 0);
            if (!sharedPreferences.contains("a")) {
              sharedPreferences.edit().putLong("a", 0L).commit();
            }
            if (sharedPreferences.getLong("a", 0L) + 129600000 < System.currentTimeMillis()) {
              LicenseVerifier.verifyLicense(combined, rateConfig, alarmTypeMapper, context);
              return;
            }
            return;
          }
          return;
        } else {
          ((Placeholder) this.appComponent).getClass();
          if ("com.drabedex.alarmclock.pro.DISMISS_ALARM".equals(action)) {
            TypeMigrator.logToCrashlyticsIfUnlocked(context, "Handle receiver action: dismiss alarm");
            BaseAlarm alarm = AlarmFactory.getAlarmFromIntent(context, in);
            AlarmDismissController dismissController = new AlarmDismissController(alarm);
            dismissController.testMode = in.getBooleanExtra("INTENT_IsInTestMode", false);
            // Test mode and the missed mark are both false when their extras are absent.
            dismissController.dismissAlarm(context, in.getBooleanExtra("INTENT_MarkAlarmAsMissed", false));
            Intent resultIntent = new Intent();
            // Sent after dismissing, so a listener for the action plus "_act", e.g.
            // com.drabedex.alarmclock.pro.DISMISS_ALARM_act, hears of it once it is done.
            resultIntent.setAction(in.getAction() + "_act");
            context.sendBroadcast(resultIntent);
            return;
          }
          ((Placeholder) this.appComponent).getClass();
          if ("com.drabedex.alarmclock.pro.SNOOZE_ALARM".equals(action)) {
            TypeMigrator.logToCrashlyticsIfUnlocked(context, "Handle receiver action: snooze alarm");
            BaseAlarm alarm = AlarmFactory.getAlarmFromIntent(context, in);
            AlarmDismissController alarmDismissController = new AlarmDismissController(alarm);
            alarmDismissController.testMode = in.getBooleanExtra("INTENT_IsInTestMode", false);
            long snooze = alarmDismissController.snooze(context);
            Intent resultIntent = new Intent();
            resultIntent.setAction(in.getAction() + "_act");
            // The long that snooze returns travels back in the reply's INTENT_SetSnoozeTime extra.
            resultIntent.putExtra("INTENT_SetSnoozeTime", snooze);
            context.sendBroadcast(resultIntent);
            return;
          }
          // Every action not matched above ends here, not only the system ones named next; all of
          // them clear bit 256 on each alarm and reschedule.
          boolean bootCompleted = "android.intent.action.BOOT_COMPLETED".equals(action);
          boolean booted = bootCompleted || "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action) || "android.intent.action.QUICKBOOT_POWERON".equals(action) || "com.htc.intent.action.QUICKBOOT_POWERON".equals(action);
          boolean timeSet = "android.intent.action.TIME_SET".equals(action);
          boolean timezoneChanged = "android.intent.action.TIMEZONE_CHANGED".equals(action);
          boolean exactAlarmPermissionChanged = "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED".equals(action);
          try {
            // Only boot, clock, timezone and exact-alarm permission changes look for missed
            // alarms.
            boolean shouldCheckMissed = booted || timeSet || timezoneChanged || exactAlarmPermissionChanged;
            AlarmDao alarmDao = new AlarmDao(context);
            ArrayList alarms = alarmDao.getAlarms();
            if (!alarms.isEmpty()) {
              Iterator iterator = alarms.iterator();
              while (iterator.hasNext()) {
                BaseAlarm alarm = (BaseAlarm) iterator.next();
                // A disk I/O failure on one alarm is printed and the loop goes on with the rest.
                alarm.flags.setFlagBits(256, false);
                try {
                  alarmDao.updateAlarm(alarm);
                } catch (SQLiteDiskIOException e) {
                  e.printStackTrace();
                }
              }
            }
            // All three later conditions must hold: updateMissedAlarmsTime returns true, missed
            // notifications are on, and turn-off isn't active. The && order skips
            // updateMissedAlarmsTime entirely when shouldCheckMissed is false.
            if (shouldCheckMissed && alarmDao.updateMissedAlarmsTime() && NotificationSettings.isShowMissedNotifications(context) && !AlarmPreferences.isTurnOffActive(context)) {
              new AlarmNotifications().showMissedAlarmsNotification(alarmDao.getAlarmIndex(context), context);
            }
            if (timeSet || timezoneChanged) {
              // Alarm times are recomputed only for clock and timezone changes, and widgets are
              // redrawn with them.
              alarmDao.updateAlarmTimes();
              WidgetSettings.refreshWidgets(context);
            }
          } catch (SQLException e) {
            e.printStackTrace();
            // A database error skips the rest of the block but not the reschedule below.
            ErrorReporter.report(e, context);
          }
          AlarmScheduler.scheduleNextAlert(context);
        }
      }
    }
  }
}
