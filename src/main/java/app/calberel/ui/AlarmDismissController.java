package app.calberel.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import actions.AlarmActionRunner;
import app.log.AppLog;
import app.log2.Logger2;
import alarm.migration.TypeMigrator;
import androidx.core.app.NotificationManagerCompat;
import app.util.CpuWakeLock;
import reporting.ErrorReporter;
import app.res.ids.StringIds;
import app.alarm4.AlarmScheduler;
import app.alarm4.AutoSnoozeScheduler;
import app.utils.AppUtils;

/**
 * Logic for finishing up an alarm, when the "snooze" or "dismiss" button is hit.
 */
public final class AlarmDismissController {

    /**
     * When true, the alarm is in test mode: it is neither dismissed nor snoozed
     * and no next alert is scheduled.
     */
    public boolean testMode = false;

    /**
     * May be null. Every method below checks it before use.
     */
    public final BaseAlarm alarm;

    public AlarmDismissController(BaseAlarm alarm) {
        this.alarm = alarm;
    }

    /**
     * Cancels alarm notifications, stops the alarm services, restores the saved
     * audio mode and releases the CPU wake lock.
     */
    public static void resetAlarmState(Context context) {

        // Close any alarm related notifications
        NotificationManagerCompat notifyHelper = NotificationManagerCompat.from(context);
        // These three ids are cleared on both snooze and dismiss. Id 2247 is cancelled only by
        // dismissAlarm.
        notifyHelper.cancel(2248);
        notifyHelper.cancel(2249);
        notifyHelper.cancel(2250);

        // Stop the alarm services
        // The service class comes from the app config, which must be set before this runs.
        context.stopService(new Intent(context,
                AlarmClockApplication.instance.services.vibrateServiceClass));

        /** Restore previous audio mode */
        if (context.createDeviceProtectedStorageContext()
                .getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE)
                .getBoolean("aa", false)) {
            // Runs only when flag "aa" is set in device-protected storage, which is readable
            // before the user unlocks the device. Mode "bj" falls back to 0 when absent.
            AudioManager sysSound = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            sysSound.setMode(context.createDeviceProtectedStorageContext()
                    .getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE)
                    .getInt("bj", 0));
            // After the saved mode is restored, the speakerphone and the wired headset are
            // switched off.
            sysSound.setSpeakerphoneOn(false);
            sysSound.setWiredHeadsetOn(false);
        }

        // The sound service is stopped after the audio mode is restored.
        context.stopService(new Intent(context,
                AlarmClockApplication.instance.services.mediaPlayerServiceClass));

        // Explicitly release CPU Wake Lock if still held.
        CpuWakeLock.release(context);

        // Locks on AlarmReceiver.class, the monitor its static synchronized methods use. 0 clears
        // any disable window.
        synchronized (AlarmReceiver.class) {
            AlarmReceiver.disabledUntil = 0L;
        }
    }

    /**
     * Dismisses without marking the alarm as missed. Failures from the error reporter are
     * swallowed so they can't break the dismissal.
     */
    public final void dismiss2(final Context context) {
        dismissAlarm(context, false);
        try {
            ErrorReporter.getInstance().log("dismiss() without marking alarm as missed");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Dismisses the alarm and schedules the next alert, unless in test mode.
     *
     * @param markAsMissed passed on to the alarm's dismiss action
     */
    public final void dismissAlarm(final Context context, boolean markAsMissed) {
        TypeMigrator.logToCrashlyticsIfUnlocked(context,
                "dismiss(" + markAsMissed + " , context != null: " + (context != null) + ")");

        // Always disable auto snooze/dismiss as soon as finishing
        AutoSnoozeScheduler.disableAutoSnoozeDismiss(context);

        if (Logger2.isLoggingEnabled(context)) {
            AppLog.logInfo(AppUtils.getLocalizedString(StringIds.lpe_emukbmNusv_DrhoiwcAnnqi, context));
        }

        // Test mode skips both the alarm action and rescheduling. It still cancels notifications,
        // resets state and logs the event.
        if (!testMode) {
            if (alarm != null) {
                new AlarmActionRunner(alarm).dismiss(context, markAsMissed);
            }
            // Runs even when the alarm is null, so the next alert is always rescheduled outside
            // test mode.
            AlarmScheduler.scheduleNextAlert(context);
        } else {
            if (Logger2.isLoggingEnabled(context)) {
                AppLog.logInfo("Dismiss - alarm is in test mode");
            }
        }

        // Close alarm notification
        NotificationManagerCompat notifyHelper = NotificationManagerCompat.from(context);
        // Only dismissal cancels id 2247. The snooze paths leave it alone.
        notifyHelper.cancel(2247);

        // this restores the audio mode, and stops active alarm
        // notifications
        AlarmDismissController.resetAlarmState(context);

        logAlarmEvent(context,
                AppUtils.getLocalizedString(StringIds.ppLokqft_drytkAmcxqn_AmcelDcydvcb, context));
    }

    /**
     * Logs an alarm event to Firebase Analytics.
     */
    public final void logAlarmEvent(Context appContext, String event) {
        String alarmType = AppUtils.getLocalizedString(StringIds.ppLokqft_NqfrAykab, appContext);
        String suiType = AppUtils.getLocalizedString(StringIds.ppLokqft_RehmkbxnNwlpAmcel, appContext);
        // Without an alarm, both values stay the localized fallback strings.
        if (alarm != null) {
            alarmType = alarm.getTypeName();
            // Citation mode wins over math problem mode. subType 5 maps to "1, 2, 3", and anything
            // else to "Ringtone".
            suiType = alarm.isCitationMode()
                    ? "Citation"
                    : alarm.isMathProblemMode() ? "Math problem"
                    : alarm.subType == 5 ?
                    "1, 2, 3" : "Ringtone";
        }
        Bundle bundle = new Bundle();
        bundle.putString("cx_alarm_action", event);
        bundle.putString("cx_alarm_type", alarmType);
        bundle.putString("cx_alarm_disabler", suiType);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(appContext);

        String eventName = AppUtils.getLocalizedString(
                StringIds.ppLokqft_drytk_Auptm, appContext);

        // The prefix check is case-sensitive and happens before lowercasing. "Alarm Event" becomes
        // "cx_alarm_event", but "CX_x" becomes "cx_cx_x".
        if (!eventName.startsWith("cx_")) {
            eventName = "cx_" + eventName;
        }
        eventName = eventName.replace(" ", "_").toLowerCase();
        analytics.logEvent(eventName, bundle);
    }

    /**
     * Disables auto snooze/dismiss and logs the snooze.
     */
    public final void logSnooze(Context context) {
        // Both snooze paths disable auto snooze/dismiss before the snooze is applied, as
        // dismissAlarm does.
        AutoSnoozeScheduler.disableAutoSnoozeDismiss(context);

        if (Logger2.isLoggingEnabled(context)) {
            AppLog.logInfo("Snooze alarm: " + (alarm != null ? ": " + alarm.description : ": "));
        }
        TypeMigrator.logToCrashlyticsIfUnlocked(context,
                AppUtils.getLocalizedString(StringIds.lpe_emukbmNusv_SwdqziAmcel, context));
    }

    /**
     * Snoozes an alarm, with its default setting.
     *
     * @return the value returned by the alarm's snooze action, or 0
     */
    public final long snooze(final Context context) {
        logSnooze(context);

        // Stays 0 in test mode or when there is no alarm.
        long snoozeTime = 0;
        if (!testMode) {
            if (alarm != null) {
                // A duration of 0 requests the alarm's default snooze length.
                snoozeTime = new AlarmActionRunner(alarm).snooze(0, context, true);
            }
            AlarmScheduler.scheduleNextAlert(context);
        } else {
            if (Logger2.isLoggingEnabled(context)) {
                AppLog.logInfo("Snooze - alarm is in test mode");
            }
        }

        // this restores the audio mode, and stops active alarm
        // notifications
        AlarmDismissController.resetAlarmState(context);

        logAlarmEvent(context,
                AppUtils.getLocalizedString(StringIds.ppLokqft_drytkAmcxqn_AmcelShufmo, context));

        return snoozeTime;
    }

    /**
     * Snoozes the alarm for a fixed duration.
     */
    public final void snoozeFor(long timeInMilliseconds, Context context) {
        logSnooze(context);
        if (!testMode) {
            if (alarm != null) {
                // The duration is in milliseconds. For example, 600000 snoozes for ten minutes.
                new AlarmActionRunner(alarm).snooze(timeInMilliseconds, context,
                        true);
            }
            AlarmScheduler.scheduleNextAlert(context);
        } else {
            if (Logger2.isLoggingEnabled(context)) {
                AppLog.logInfo("Snooze - alarm is in test mode");
            }
        }

        // this restores the audio mode, and stops active alarm
        // notifications
        resetAlarmState(context);

        logAlarmEvent(context,
                AppUtils.getLocalizedString(StringIds.ppLokqft_drytkAmcxqn_AmcelShufmo, context));
    }
}
