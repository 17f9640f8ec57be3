/*
 * Keeps a sticky background service that asks AlarmScheduler to schedule the next alert on each
 * start command. onCreate goes to the foreground when the device-protected preference "ae" is true
 * or absent. It then registers ScreenTimeReceiver for screen-on and time-tick broadcasts and
 * forwards each one to AlarmActionReceiver. When the task is removed or memory is trimmed,
 * scheduleRestart sets an alarm that starts the same concrete service class again five seconds
 * later.
 */
package alarm.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.appcompat.widget.t_2;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import app.log.AppLog;
import app.log2.Logger2;
import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import app.alarm4.AlarmScheduler;

public abstract class BaseAlarmService extends Service {
  public static final int DEFAULT_CODE = 0;
  public final ScreenTimeReceiver screenReceiver = new ScreenTimeReceiver();

  public final void scheduleRestart() {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("ACS: Try starting again.");

    // getClass() yields the concrete subclass, so the restart targets whichever service is
    // running.
    Intent intent = new Intent(getApplicationContext(), this.getClass());
    intent.setPackage(getPackageName());
    PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), DEFAULT_CODE + 1, intent, 1140850688);
    AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

    // From API 31 exact alarms need permission. Without it the inexact setAndAllowWhileIdle is
    // used, so the restart may come later than five seconds.
    if (Build.VERSION.SDK_INT >= 31) {
      if (alarmManager.canScheduleExactAlarms()) {
        // The delay is counted on elapsedRealtime, so changes to the wall clock do not move the
        // restart.
        alarmManager.setExactAndAllowWhileIdle(3, SystemClock.elapsedRealtime() + 5000L, pendingIntent);
        return;
      }

      alarmManager.setAndAllowWhileIdle(3, SystemClock.elapsedRealtime() + 5000L, pendingIntent);
      return;
    }

    alarmManager.setExactAndAllowWhileIdle(3, SystemClock.elapsedRealtime() + 5000L, pendingIntent);
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    AlarmClockApplication app = AlarmClockApplication.instance;

    // Device-protected storage can be read before the user unlocks the device, so this check also
    // works right after boot.
    if (createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("ae", true)) {
      if (Logger2.isLoggingEnabled(this))
        AppLog.logInfo("ACS: Create foreground service");

      if (Build.VERSION.SDK_INT >= 29) {
        if (Build.VERSION.SDK_INT >= 31) {
          // On API 31 and later, a failed foreground start is reported and replaced by the
          // launch-app notification.
          try {
            Notification notification = AlarmNotifications.createNextAlarmNotification(this);
            t_2.d(this, notification);

          } catch (Exception e) {
            TypeMigrator.reportExceptionIfUnlocked(e, this);
            AlarmNotifications.showLaunchAppNotification(this);
          }
        } else {
          t_2.d(this, AlarmNotifications.createNextAlarmNotification(this));
        }
      } else {
        startForeground(2246, AlarmNotifications.createNextAlarmNotification(this));
      }
    } else if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("ACS: Create standard service");

    // TIME_TICK is only delivered to receivers registered at runtime, which is why this receiver
    // is registered in code.
    IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    screenFilter.addAction(Intent.ACTION_TIME_TICK);
    registerReceiver(screenReceiver, screenFilter);
  }

  @Override
  public final void onDestroy() {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("ACS: Destroy");

    super.onDestroy();

    // Unregistering a receiver that is not registered throws, and that exception is ignored here.
    try {
      if (screenReceiver != null)
        unregisterReceiver(screenReceiver);
    } catch (Exception ignored) {
    }

  }

  @Override
  public final void onLowMemory() {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("ACS: LOW memory !!!");

    super.onLowMemory();
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    if (Logger2.isLoggingEnabled(this))
      if (flags == 1) {
        if (intent != null) {
          AppLog.logInfo("ACS: Service restarted. Intent redelivered.");
        } else {
          AppLog.logInfo("ACS: Service restarted.");
        }
      } else if (flags == 2) {
        AppLog.logInfo("ACS: Service retry");
      } else {
        AppLog.logInfo("ACS: Service started");
      }

    AlarmScheduler.scheduleNextAlert(this);
    // START_STICKY makes the system recreate the service after it is killed and call
    // onStartCommand again with a null intent, which reschedules the next alert.
    return START_STICKY;
  }

  @Override
  public final void onTaskRemoved(Intent rootIntent) {
    if (Logger2.isLoggingEnabled(this)) {
      AppLog.logInfo("ACS: Task removed.");
    }
    scheduleRestart();
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public final void onTrimMemory(int level) {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("ACS: Trim memory !!!");

    // Every trim level schedules a restart, not only the severe ones.
    scheduleRestart();
    super.onTrimMemory(level);
  }

  public static final class ScreenTimeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (AppLog.isContextReady(context)) {
        AppLog.logInfo("ACS: " + intent.getAction());
      }

      // Each broadcast is handled by a fresh AlarmActionReceiver, using the context this receiver
      // was given.
      new AlarmActionReceiver().handleAction(intent.getAction(), intent, context);
    }
  }
}
