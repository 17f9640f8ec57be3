/*
 * Handles a fired alarm on the IntentService worker thread and decides its outcome. If the alarm
 * read from the intent is missing, it is dropped. When alarms are turned off, it is run through
 * AlarmActionRunner. When another alarm is in progress or a call is active, it is snoozed by a
 * minute. When its snoozeTime lies more than five minutes back, it is skipped. Otherwise it is
 * marked as being processed, in AlarmReceiver.disabledUntil and flag bit 256, and the alert is
 * started through the alert service or directly, chosen by the device-protected preference "bn".
 * AlarmScheduler is asked to schedule the next alert on each of these paths.
 */
package alarm.receiver;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.util.Calendar;

import actions.AlarmActionRunner;
import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.NotificationSettings;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.log.AppLog;
import app.log2.Logger2;
import app.res.ids.StringIds;
import app.util.CpuWakeLock;
import app.utils.AppUtils;

public abstract class LaunchAlarmService extends IntentService {
    public LaunchAlarmService() {
        super("com.drabedex.alarmclock.service.LaunchAlarmClockService");
        // With redelivery on, an intent whose handling was cut short by a process kill is handled
        // again.
        setIntentRedelivery(true);
    }

    /**
     * Snooze alarm by one minute.
     *
     * @param baseAlarm alarm to snooze
     * @param ctx       - service used as context
     */
    public final void snoozeAlarm(BaseAlarm baseAlarm, LaunchAlarmService ctx) {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_LACS: Snooze alarm: " + baseAlarm.description);
        }

        // 60,000 ms is added to the calendar after the d_2.c call, so a calendar at 07:00:00
        // becomes 07:01:00. findFreeTime may still change that time before it is stored, and
        // snoozeTime is saved before scheduleNextAlert runs.
        Calendar cal = Calendar.getInstance();
        com.google.android.play.core.appupdate.d_2.c(cal);
        cal.setTimeInMillis(cal.getTimeInMillis() + 60 * 1000);

        baseAlarm.findFreeTime(cal, true, ctx);

        baseAlarm.snoozeTime = cal.getTimeInMillis();
        baseAlarm.saveToDatabase(ctx);

        if (NotificationSettings.isShowInCallNotifications(ctx)) {
            AlarmNotifications.showMessageNotification(baseAlarm.description, NotificationSettings.isShowInCallTextOnStatusBar(ctx), ctx);
        }
        AlarmScheduler.scheduleNextAlert(ctx);
    }

    @Override
    public final void onCreate() {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_LACS: Create");
        }
        super.onCreate();

        // A failed foreground start is reported and shown as the launch-app notification, so
        // handling still proceeds.
        try {
            startForeground(2260, AlarmNotifications.createLaunchAlarmNotification(this));
        } catch (Exception e) {
            TypeMigrator.reportExceptionIfUnlocked(e, this);
            AlarmNotifications.showLaunchAppNotification(this);
        }

    }

    @Override
    public final void onDestroy() {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_LACS: Destroy");
        }
        super.onDestroy();
    }

    /**
     * Main logic here
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_LACS: On handle intent");
        }

        try {
            // May return null, and each return below also releases the CPU wake lock.
            BaseAlarm alarm = AlarmFactory.getAlarmFromIntent(this, intent);

            if (alarm == null) {
                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo("cx_cac_LACS: null alarm");
                }

                Log.wtf("cx_cac_LACS: ", "onHandleIntent: null alarm");
                AlarmScheduler.scheduleNextAlert(this);
                CpuWakeLock.release(this);
                return;
            }

            // With alarms turned off there is no alert: AlarmActionRunner is run with false and
            // the next alert is scheduled.
            if (AlarmPreferences.isTurnOffActive(this)) {
                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo("cx_cac_LACS: alarms are turned off");
                }
                new AlarmActionRunner(alarm).run(this, false);
                AlarmScheduler.scheduleNextAlert(this);
                CpuWakeLock.release(this);
                return;
            }

            // check if is in call state
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            boolean inCallState;

            // From API 31, getCallState requires READ_PHONE_STATE, so the permission is checked
            // first, and 0 is the granted result. When it is missing, the phone is treated as idle
            // and the alarm is not snoozed for a call.
            if (Build.VERSION.SDK_INT >= 31) {
                int callStateLock = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

                if (callStateLock != 0) {
                    if (Logger2.isLoggingEnabled(this)) {
                        AppLog.logInfo("cx_cac_LACS: READ_PHONE_STATE NOT granted");
                    }
                    inCallState = false;
                } else {

                    AppLog.logInfo("cx_cac_LACS: READ_PHONE_STATE granted");
                    inCallState = tManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
                }
            } else
                inCallState = tManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;

            // An alarm already in progress takes precedence over the call check, and both cases
            // snooze by one minute instead of alerting.
            if (AlarmReceiver.isDisabled()) {
                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo("cx_cac_LACS: other alarm is already being processed");
                }
                snoozeAlarm(alarm, this);
            } else if (inCallState) {
                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo("cx_cac_LACS: phone is in call state mode");
                }
                snoozeAlarm(alarm, this);
                CpuWakeLock.release(this);
            } else {
                // Blocks other alarms for this alarm's length: with alarmLength 300000 at
                // 07:00:00, disabledUntil becomes 07:05:00. The write holds the AlarmReceiver
                // class lock.
                final long alarmTimeOut = alarm.alarmLength;
                synchronized (AlarmReceiver.class) {
                    AlarmReceiver.disabledUntil = System.currentTimeMillis() + alarmTimeOut;
                }

                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo("cx_cac_LACS: mark alarm: '" + alarm.description + "' as being processed");
                }

                // The processing flag is saved to the database before scheduleNextAlert runs.
                alarm.flags.setFlagBits(256, true);
                alarm.saveToDatabase(this);
                AlarmScheduler.scheduleNextAlert(this);

                // Skips alarms whose snoozeTime is more than 5 min in the past. At 07:00, 06:54 is
                // skipped and 06:56 is handled. processingUntil and the saved flag are already set
                // by this point and are cleared again when the alarm is skipped.
                if (alarm.snoozeTime < System.currentTimeMillis() - 5 * 60_000) {
                    if (Logger2.isLoggingEnabled(this))
                        AppLog.logInfo("cx_cac_LACS: !!! Detected alarm started before set time. Reschedule and skip handling.");
                    else
                        Log.wtf("cx_cac_LACS: ", "!!! Detected alarm started before set time. Reschedule and skip handling.");

                    synchronized (AlarmReceiver.class) {
                        AlarmReceiver.disabledUntil = 0;
                    }
                    alarm.flags.setFlagBits(256, false);
                    alarm.saveToDatabase(this);
                    AlarmScheduler.scheduleNextAlert(this);
                    CpuWakeLock.release(this);
                    return;
                }

                // "bn" defaults to false, so without a stored value the alarm is handed over in
                // the else branch rather than through the alert service.
                SharedPreferences dpStorage = createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0);
                boolean migrated = dpStorage.getBoolean("bn", false);

                if(migrated) {
                    if (Logger2.isLoggingEnabled(this)) {
                        AppLog.logInfo("cx_cac_LACS: Start AAC");
                    }
                    // The alert service class comes from the application's services. The intent
                    // carries both the parcelled alarm and its rowId, so the receiving service can
                    // fall back to a lookup by id.
                    Intent startIntent = new Intent(this, AlarmClockApplication.instance.services.alarmAlertServiceClass);
                    startIntent.putExtra("KEY_AlarmRawData", alarm);
                    startIntent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);

                    try {
                        // If the start fails, a notification is shown, the wake lock is released
                        // and no alert starts from this path.
                        startForegroundService(startIntent);
                    } catch (Exception e) {
                        TypeMigrator.reportExceptionIfUnlocked(e, this);
                        AlarmNotifications.showLaunchAppNotification(this);
                        CpuWakeLock.release(this);
                    }
                } else {
                    // Handed over in this service with the wear flag false and the test-mode extra
                    // of the incoming intent, so no wear query happens on this path.
                    com.android.billingclient.api.a_2 handler = new com.android.billingclient.api.a_2(alarm, 3);
                    handler.a(false, intent.getBooleanExtra("INTENT_IsInTestMode", false), this);
                }
            }
        } catch (Exception e) {
            // Any exception from the handling above is logged when logging is on, reported, and
            // followed by rescheduling, so rescheduling happens even when handling failed.
            if (Logger2.isLoggingEnabled(this)) {
                AppLog.logError("cx_cac_LACS: ", e);
            }

            TypeMigrator.reportExceptionIfUnlocked(e, this);
            e.printStackTrace();
            AlarmScheduler.scheduleNextAlert(this);

            // The notification is only built when POST_NOTIFICATIONS is granted, and 0 is the
            // granted result.
            int granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);

            if (granted == 0) {
                try {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cxcac");

                    if (NotificationSettings.isShowMissedTextOnStatusBar(this))
                        builder.setTicker(AppUtils.getLocalizedString(StringIds.wdvijAmcelNizHnxmagd, this));

                    // Tapping the notification opens the alarms activity with extra n set to 1;
                    // the PendingIntent uses request code 8 and FLAG_IMMUTABLE.
                    Intent passwordIntent = new Intent(this, AlarmClockApplication.instance.services.alarmsActivityClass);
                    passwordIntent.putExtra("n", 1);

                    PendingIntent passwordPendingIntent = PendingIntent.getActivity(this,
                            8,
                            passwordIntent,
                            PendingIntent.FLAG_IMMUTABLE);

                    builder.setContentTitle(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, this));
                    builder.setContentText(AppUtils.getLocalizedString(StringIds.wdvijAmcelNizHnxmagd, this));

                    builder.setSmallIcon(AlarmNotifications.getNotificationIcon(this));
                    builder.setContentIntent(passwordPendingIntent);
                    builder.setPriority(0);
                    builder.setAutoCancel(true);
                    builder.setOngoing(false);

                    // Default effects are added only when
                    // NotificationSettings.isShowMissedNotifications is true.
                    if (NotificationSettings.isShowMissedNotifications(this))
                        builder.setDefaults(1);

                    builder.setSound(null);
                    builder.setVisibility(1);

                    Notification notification = builder.build();
                    // The fixed id 12245 makes a later failure replace this notification instead
                    // of adding another.
                    notificationManagerCompat.notify(12245, notification);
                } catch (Exception ignore) {
                }

                if (Logger2.isLoggingEnabled(this)) {
                    AppLog.logInfo(AppUtils.getLocalizedString(StringIds.wdvijAmcelNizHnxmagd, this));
                }
            }
            // Released whether or not a notification could be posted.
            CpuWakeLock.release(this);
        }
    }

    @Override
    public final void onLowMemory() {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_LACS: LOW memory !!!");
        }
        super.onLowMemory();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger2.isLoggingEnabled(this)) {
            if (flags == START_FLAG_REDELIVERY) {
                if (intent != null) {
                    AppLog.logInfo("cx_cac_LACS: Service restarted. Intent redelivered.");
                } else {
                    AppLog.logInfo("cx_cac_LACS: Service restarted.");
                }
            } else if (flags == START_FLAG_RETRY) {
                AppLog.logInfo("cx_cac_LACS: Service retry");
            } else {
                AppLog.logInfo("cx_cac_LACS: Service started");
            }
        }
        // The base IntentService queues the intent and calls onHandleIntent on its worker thread,
        // one intent at a time.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("cx_cac_LACS: Task removed");
        }
        super.onTaskRemoved(rootIntent);
    }
}
