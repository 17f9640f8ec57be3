package alarm.receiver;

import com.drabedex.alarmclock.pro.Placeholder;
import android.app.AlarmManager;
import android.app.BroadcastOptions;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDiskIOException;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;

import androidx.viewpager2.widget.d_2;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.x0_2;
import com.android.billingclient.api.y0_2;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.AlarmClockProApplication;
import com.google.android.play.core.appupdate.g;
import com.google.android.play.core.appupdate.n_2;
import com.google.android.play.core.appupdate.p_2;

import alarm.db.AlarmDao;
import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import app.actions.AlarmActionRunner;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.NotificationSettings;
import app.calberel.ui.AlarmDismissController;
import androidx.core.content.ContextCompat;
import reporting.ErrorReporter;
import app.dialog2.LicenseVerifier;
import app.inject.Providers;
import app.inject.ValueProvider;
import app.log.AppLog;
import app.media.player.MediaPlayerFactory;
import app.net.NetworkUtils;
import app.notify.NotificationBuilder;
import app.notify.NotificationHelper;
import app.rate.RateConfig;
import app.res.ids.StringIds;
import app.types.AlarmTypeMapper;
import app.utils.AppUtils;
import app.widget.WidgetSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import measurement.BroadcastOptionsCompat;
import measurement.MeasurementComponent;
import measurement.MeasurementContext;
import measurement.MeasurementLogger;
import measurement.MeasurementPrefs;
import measurement.NetworkCallback;

/**
 * Dispatches alarm-related broadcast actions in handleAction, and also acts as the network
 * callback for the deferred deep link request. appComponent holds a different object in each role.
 */
public final class AlarmActionReceiver implements NetworkCallback {
  public Object appComponent;

  public AlarmActionReceiver() {}

  /**
   * Each provider is memoized and built from the ones before it, so every dependency in the chain
   * is created at most once.
   */
  public AlarmActionReceiver(x0_2 source) {
    d_2 module =
        new d_2(source);
    ValueProvider baseProvider = Providers.memoize(new p_2(module));
    ValueProvider dependentProvider = Providers.memoize(new n_2(module, baseProvider));
    ValueProvider optionsProvider = Providers.memoize(new a_2(module, 1));
    ValueProvider managerProvider = Providers.memoize(new g(dependentProvider, optionsProvider, module));
    appComponent =
        Providers.memoize(new y0_2(managerProvider));
  }

  @Override
  public void onNetworkResponse(int responseCode, Throwable error, byte[] body) {
    // This cast requires that appComponent holds a MeasurementContext, as set up by the
    // constructor that takes a source.
    MeasurementContext measurement = (MeasurementContext) appComponent;
    MeasurementLogger logger = measurement.logger;
    // The code stays 304 only when a 304 arrives with an error. A 200 or 204 with an error logs
    // its own code, and any other status is logged as received.
    int code = 304;
    if (responseCode == 200 || responseCode == 204 || responseCode == 304) {
      if (error == null) {
        MeasurementPrefs prefs = measurement.prefs;
        MeasurementContext.checkInitialized(prefs);
        // Set before the body is checked, so an empty or unparsable response still counts as
        // retrieved.
        prefs.deepLinkRetrieved.set(true);
        if (body == null || body.length == 0) {
          MeasurementContext.checkLogger(logger);
          logger.verbose.log("Deferred Deep Link response empty.");
          return;
        }
        // Decoded with the platform default charset.
        String response = new String(body);
        try {
          JSONObject json = new JSONObject(response);
          String deepLink = json.optString("deeplink", "");
          if (TextUtils.isEmpty(deepLink)) {
            MeasurementContext.checkLogger(logger);
            logger.verbose.log("Deferred Deep Link is empty.");
            return;
          }
          String gclid = json.optString("gclid", "");
          String gbraid = json.optString("gbraid", "");
          String adSource = json.optString("gad_source", "");
          // A missing timestamp becomes 0.0.
          double optDouble = json.optDouble("timestamp", 0.0d);
          Bundle bundle = new Bundle();
          MeasurementComponent component = measurement.component;
          MeasurementContext.checkInitialized(component);
          MeasurementContext owner = (MeasurementContext) component.owner;
          if (!TextUtils.isEmpty(deepLink)) {
            Context context = owner.context;
            // Continue only if some activity can handle VIEW on the link. Otherwise fall through
            // to the validation warning below.
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
            if (activities != null && !activities.isEmpty()) {
              if (!TextUtils.isEmpty(gbraid)) {
                bundle.putString("gbraid", gbraid);
              }
              if (!TextUtils.isEmpty(adSource)) {
                bundle.putString("gad_source", adSource);
              }
              // gclid is always added, even when empty. gbraid and gad_source are added only when
              // non-empty.
              bundle.putString("gclid", gclid);
              bundle.putString("_cis", "ddp");
              // The campaign event is logged before persisting, so it is kept even if the write
              // below fails.
              measurement.eventLogger.logEvent("auto", "_cmp", bundle);
              if (TextUtils.isEmpty(deepLink)) {
                return;
              }
              try {
                SharedPreferences.Editor edit = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit();
                edit.putString("deeplink", deepLink);
                // Stored as the raw bits of the double, so a reader must use
                // Double.longBitsToDouble. For example, 0.0 is stored as 0.
                edit.putLong("timestamp", Double.doubleToRawLongBits(optDouble));
                // commit() is synchronous. The broadcast is sent only after a successful write, so
                // receivers can read the stored link.
                if (!edit.commit()) {
                  return;
                }
              } catch (RuntimeException e) {
                MeasurementLogger ownerLogger = ((MeasurementContext) component.owner).logger;
                MeasurementContext.checkLogger(ownerLogger);
                ownerLogger.error.logCause(e, "Failed to persist Deferred Deep Link. exception");
                return;
              }
              Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
              Context broadcastContext = owner.context;
              // Below API 34 this is a plain broadcast. From 34 it is sent with BroadcastOptions
              // prepared by the compat helper.
              if (Build.VERSION.SDK_INT < 34) {
                broadcastContext.sendBroadcast(intent);
                return;
              } else {
                MediaPlayerFactory.broadcastIntent(broadcastContext, intent, BroadcastOptionsCompat.configure(BroadcastOptions.makeBasic()).toBundle());
                return;
              }
            }
          }
          MeasurementContext.checkLogger(logger);
          logger.warning.logThreeArgs("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
          return;
        } catch (JSONException e) {
          MeasurementContext.checkLogger(logger);
          logger.error.logCause(e, "Failed to parse the Deferred Deep Link response. exception");
          return;
        }
      }
      if (responseCode == 200 || responseCode == 204) {
        code = responseCode;
      }
    } else {
      code = responseCode;
    }
    MeasurementContext.checkLogger(logger);
    logger.warning.logTwoArgs("Network Request for Deferred Deep Link failed. response, exception", Integer.valueOf(code), error);
  }

  /**
   * Every named action returns from its own branch. Any action not matched below falls through to
   * the final block, which resets alarm flags and reschedules.
   */
  public void handleAction(String action, Intent in, Context context) {
    (this.appComponent = AlarmClockApplication.instance.services.alarmConfig).getClass();
    if ("com.drabedex.alarmclock.pro.DISMISS_SNOOZED_ALARM".equals(action)) {
      long alarmId = in.getLongExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", -1L);
      if (alarmId != -1L) {
        try {
          BaseAlarm alarm = AlarmFactory.getAlarmById(alarmId, context, false);
          // Rescheduling below runs even if loading or running the alarm failed.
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
        // With an id, only that alarm is updated. Without one, every alarm is.
        if (in.getExtras() != null && in.getExtras().containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId")) {
          BaseAlarm alarm = alarmDao.getAlarm(false, in.getExtras().getLong("com.drabedex.alarmclock.KEYWORD_AlarmId", -1L));
          if (alarm == null) {
            return;
          }
          // Timers and any-type alarms are marked cleared. Other alarms have their missed flag
          // reset.
          if (!alarm.isTimer() && !alarm.isAnyType()) {
            alarm.flags.setStoredInProtectedStorage(false);
          } else {
            alarm.flags.setFlag16(true);
          }
          alarmDao.updateAlarm(alarm);
        } else {
          ArrayList alarms = alarmDao.getAlarms();
          if (!alarms.isEmpty()) {
            Iterator iterator = alarms.iterator();
            while (iterator.hasNext()) {
              BaseAlarm alarm = (BaseAlarm) iterator.next();
              if (!alarm.isTimer() && !alarm.isAnyType()) {
                alarm.flags.setStoredInProtectedStorage(false);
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
        if (AlarmClockApplication.hasWidgets(context)) {
          WidgetSettings.updateWidgets(context);
        }
        AlarmScheduler.scheduleNextAlert(context);
        // The "ae" flag lives in device-protected storage, so it is readable before unlock. It
        // defaults to on.
        if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true)) {
          new AlarmNotifications().refresh(context);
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
                new AlarmNotifications().refresh(context);
              }
              if (AlarmClockApplication.hasWidgets(context)) {
                WidgetSettings.updateWidgets(context);
              }
              // Refresh at most once per tick, however many displays are on.
              break;
            }
          }
          return;
        }
        ((Placeholder) this.appComponent).getClass();
        if ("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM".equals(action)) {
          // SkipAlarm is present only when the user chose an action on the notification. Without
          // it, this is a progress tick.
          if (in.hasExtra("SkipAlarm")) {
            boolean booleanExtra = in.getBooleanExtra("SkipAlarm", false);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            ((Placeholder) this.appComponent).getClass();
            alarmManager.cancel(PendingIntent.getBroadcast(context, 14, new Intent("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM"), 335544320));
            // false means the user dismissed: remove the progress notification and leave the alarm
            // unchanged.
            if (!booleanExtra) {
              new NotificationHelper(context).cancel(2251);
              new AlarmNotifications().refresh(context);
              return;
            }
            // true means skip the alarm's next occurrence, then reschedule alerts.
            long longExtra = in.getLongExtra("AlarmId", -1L);
            try {
              AlarmFactory.getAlarmById(longExtra, context, false).addAlarmTime(context);
            } catch (AlarmException e) {
              TypeMigrator.reportExceptionIfUnlocked(e, context);
            }
            AlarmScheduler.scheduleNextAlert(context);
            new NotificationHelper(context).cancel(2251);
          } else {
            new NotificationHelper(context).cancel(2246);
            int intExtra = in.getIntExtra("SkipProgress", 0);
            String intent = in.getStringExtra("AlarmTitle");
            long alarmId = in.getLongExtra("AlarmId", -1L);
            String title = AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzAacrq, context);
            Placeholder proActions = AlarmClockApplication.instance.services.alarmConfig;
            // The notification is posted only when POST_NOTIFICATIONS is granted. The countdown
            // below is scheduled regardless.
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
              try {
                NotificationHelper notificationHelper = new NotificationHelper(context);
                NotificationBuilder builder = new NotificationBuilder(context, "cxcac_skip_alarm");
                builder.setContentTitle(title);
                builder.setContentText(intent);
                int iconRes = AlarmNotifications.getSmallIconRes(context);
                Notification notification = builder.notification;
                notification.icon = iconRes;
                notification.when = 0;
                builder.number = 0;
                builder.setAutoCancel(false);
                builder.setFlag(2, true);
                builder.progressMax = 10;
                builder.progress = intExtra;
                builder.progressIndeterminate = true;
                builder.priority = 2;
                Class<?> receiverClass = AlarmClockApplication.instance.services.actionReceiverClass;
                Intent dismissIntent = new Intent(context, receiverClass);
                proActions.getClass();
                dismissIntent.setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");
                dismissIntent.putExtra("SkipAlarm", false);
                dismissIntent.putExtra("AlarmId", alarmId);
                // Request codes 12 and 11 differ so the two actions keep separate PendingIntents
                // with their own extras.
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
                builder.visibility = 1;
                notificationHelper.notify(2251, builder.build());
              } catch (Exception e) {
              }
            }
            // Re-post the progress notification until the countdown is over.
            if (intExtra <= 10) {
              AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
              Class<?> receiverClass = AlarmClockApplication.instance.services.actionReceiverClass;
              Intent progressIntent = new Intent(context, receiverClass);
              ((Placeholder) this.appComponent).getClass();
              progressIntent.setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");
              // The next tick carries 11, which exceeds 10. A first tick at 0 therefore
              // reschedules once, and 10 s later the tick at 11 removes the notification.
              progressIntent.putExtra("SkipProgress", 11);
              progressIntent.putExtra("AlarmTitle", intent);
              progressIntent.putExtra("AlarmId", alarmId);
              if (in.hasExtra("SkipAlarm")) {
                progressIntent.putExtra("SkipAlarm", in.getBooleanExtra("SkipAlarm", false));
              }
              PendingIntent progressPending = PendingIntent.getBroadcast(context, 14, progressIntent, 335544320);
              // 10000 ms from now.
              alarmManager.set(0, System.currentTimeMillis() + 10000, progressPending);
              return;
            }
            new NotificationHelper(context).cancel(2251);
            new AlarmNotifications().refresh(context);
            return;
          }
          return;
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
          if (NetworkUtils.isConnected(context)) {
            RateConfig rateConfig = new RateConfig();
            // 7,776,000,000 ms is 90 days (90 × 86,400,000).
            rateConfig.intervalMillis = 7776000000L;
            rateConfig.enabled = true;
            String combined = AppUtils.getLocalizedString(StringIds.LxeercfKrxOhk, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxTqu, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxTbxvr, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxFiai, context)
                + AppUtils.getLocalizedString(StringIds.LxeercfKrxFcbv, context);
            AlarmTypeMapper alarmTypeMapper = new AlarmTypeMapper(2);
            SharedPreferences sharedPreferences = context.getSharedPreferences("cxl", 0);
            // Seeds "a" with 0 on first use, so the age check below passes on the first
            // connection.
            if (!sharedPreferences.contains("a")) {
              sharedPreferences.edit().putLong("a", 0L).commit();
            }
            // 129,600,000 ms is 36 hours. Verification runs only when the stored time is older
            // than that.
            if (sharedPreferences.getLong("a", 0L) + 129600000 < System.currentTimeMillis()) {
              LicenseVerifier.verify(combined, rateConfig, alarmTypeMapper, context);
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
            new AlarmDismissController(alarm).dismissAlarm(context, in.getBooleanExtra("INTENT_MarkAlarmAsMissed", false));
            Intent resultIntent = new Intent();
            // The reply action is the incoming action plus "_act", for example
            // "...DISMISS_ALARM_act".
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
            // The snooze time returned here is sent back in INTENT_SetSnoozeTime.
            long snooze = alarmDismissController.snooze(context);
            Intent resultIntent = new Intent();
            resultIntent.setAction(in.getAction() + "_act");
            resultIntent.putExtra("INTENT_SetSnoozeTime", snooze);
            context.sendBroadcast(resultIntent);
            return;
          }
          boolean bootCompleted = "android.intent.action.BOOT_COMPLETED".equals(action);
          // Covers normal boot, locked (direct boot) boot and the quick-boot variants.
          boolean booted = bootCompleted || "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action) || "android.intent.action.QUICKBOOT_POWERON".equals(action) || "com.htc.intent.action.QUICKBOOT_POWERO".equals(action);
          boolean timeSet = "android.intent.action.TIME_SET".equals(action);
          boolean timezoneChanged = "android.intent.action.TIMEZONE_CHANGED".equals(action);
          boolean exactAlarmPermissionChanged = "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED".equals(action);
          try {
            // Missed-alarm checks run only for boot, clock, timezone and exact-alarm permission
            // changes. Any other unmatched action still clears flag 256 and reschedules.
            boolean shouldCheckMissed = booted || timeSet || timezoneChanged || exactAlarmPermissionChanged;
            AlarmDao alarmDao = new AlarmDao(context);
            ArrayList alarms = alarmDao.getAlarms();
            if (!alarms.isEmpty()) {
              Iterator iterator = alarms.iterator();
              while (iterator.hasNext()) {
                BaseAlarm alarm = (BaseAlarm) iterator.next();
                // Flag 256 is cleared on every alarm. A disk I/O failure on one alarm is printed
                // and the loop continues.
                alarm.flags.setFlagBits(256, false);
                try {
                  alarmDao.updateAlarm(alarm);
                } catch (SQLiteDiskIOException e) {
                  e.printStackTrace();
                }
              }
            }
            // updateMissedAlarms runs only when shouldCheckMissed is true. The notification
            // appears only if it reported newly missed alarms and notifications are enabled and
            // not suppressed.
            if (shouldCheckMissed && alarmDao.updateMissedAlarmsTime() && NotificationSettings.isEnabled(context) && !AlarmPreferences.isSuppressed(context)) {
              new AlarmNotifications().showMissedAlarms(alarmDao.getAlarmIndex(context), context);
            }
            if (timeSet || timezoneChanged) {
              // After a clock or timezone change, stored alarm times are recomputed.
              alarmDao.updateAlarmTimes();
              if (AlarmClockApplication.hasWidgets(context)) {
                WidgetSettings.updateWidgets(context);
              }
            }
          } catch (SQLException e) {
            e.printStackTrace();
            ErrorReporter.report(e, context);
          }
          // Runs even after a database failure.
          AlarmScheduler.scheduleNextAlert(context);
        }
      }
    }
  }
}
