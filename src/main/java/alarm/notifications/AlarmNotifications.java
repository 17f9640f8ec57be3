/*
 * Builds and posts the app's alarm notifications through NotificationManagerCompat: a general
 * message, a launch prompt, the ongoing next-alarm entry, the ringing alarm with snooze and
 * dismiss actions, and one entry per missed alarm. Three static factories return ongoing, silent
 * notifications without posting them. Each posting method first checks the POST_NOTIFICATIONS
 * permission, and all of them except the launch prompt catch any exception. Fixed ids keep the
 * kinds apart. Missed alarms use the alarm id plus 12245, and cancelMissedAlarmNotifications
 * relies on that offset when it reads the stored ids back. createChannels registers the channel
 * ids used here.
 */
package alarm.notifications;

import com.drabedex.alarmclock.pro.Placeholder;
import com.drabedex.alarmclock.pro.R;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.prefs.NotificationSettings;
import app.alarm2.AlarmIndex;
import reporting.ErrorReporter;
import util.LongListUtils;
import app.log.AppLog;
import app.log2.Logger2;
import app.res.ids.DrawableRes;
import app.res.ids.StringIds;
import app.shadow.AppHelpers;
import app.util.ValueSource;
import app.utils.AppUtils;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.Serializable;
import java.util.Calendar;
import util.FileUtils;

public final class AlarmNotifications {
    /**
     * Default id for a ringing alarm. Math-problem and citation disabler activities post under
     * 2248 and 2249 instead, so a new alarm replaces only an older entry of the same kind.
     */
    private static final int ALARM_NOTIFICATION_ID = 2250;
    /**
     * Used only by showLaunchAppNotification.
     */
    public static final int DPREF_LOCK_NOTIFICATION_ID = 2253;
    /**
     * Shared by showNextAlarmNotification and by the cancel in updateNextAlarmNotification, so the
     * two stay in step.
     */
    public static final int NEXT_ALARM_NOTIFICATION_ID = 2246;
    /**
     * Used by showMessageNotification, so each new message replaces the previous one.
     */
    private static final int TEST_ALARM_NOTIFICATION_ID = 2247;
    /**
     * Read from the application singleton when an instance is built, so
     * AlarmClockApplication.instance must already be set. The methods below only call getClass()
     * on it before building action intents.
     */
    public final Placeholder proActions = AlarmClockApplication.instance.services.alarmConfig;

    public static void showMessageNotification(String str, boolean showTicker, ContextWrapper context) {
        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission the method returns
        // without doing anything.
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            try {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cxcac");
                // The ticker is set only when requested, while the content text below is always
                // set.
                if (showTicker) {
                    builder.setTicker(AppUtils.getLocalizedString(StringIds.bcqodoeAyzng, context) + str);
                }
                Intent intent = new Intent(context, AlarmClockApplication.instance.services.mainActivityClass);
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setAction("android.intent.action.MAIN");
                // Request code 10 with 67108864 (FLAG_IMMUTABLE) opens the main activity as a
                // launcher start.
                PendingIntent activity = PendingIntent.getActivity(context, 10, intent, 67108864);
                builder.setContentTitle(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, context));
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.getLocalizedString(StringIds.bcqodoeAyzng, context));
                sb.append(" ");
                sb.append(str);
                builder.setContentText(sb.toString());
                builder.setSmallIcon(getNotificationIcon(context));
                builder.setContentIntent(activity);
                builder.setNumber(0);
                builder.setAutoCancel(true);
                builder.setOngoing(false);
                // 1 is VISIBILITY_PUBLIC, which shows the full content on the lock screen.
                builder.setVisibility(1);
                notificationManager.notify(TEST_ALARM_NOTIFICATION_ID, builder.build());
            } catch (Exception unused) {
            }
        }
    }

    public static void showLaunchAppNotification(Context context) {
        // Unlike the other posting methods, this one has no try/catch, so failures from the
        // builder or from notify reach the caller.
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cxcac");
        // 2 is PRIORITY_MAX. Together with the alarm category, this marks the entry as urgent on
        // devices that ignore channels.
        builder.setPriority(2);
        builder.setCategory("alarm");
        Intent intent = new Intent(context, AlarmClockApplication.instance.services.mainActivityClass);
        // The main activity receives the boolean extra "bs". The PendingIntent uses request code 0
        // and FLAG_IMMUTABLE.
        intent.putExtra("bs", true);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 67108864);
        builder.setContentTitle(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, context));
        builder.setContentText(AppUtils.getLocalizedString(StringIds.lm_tyboOseDifv_Sdboavi_cch31, context));
        builder.setSmallIcon(getNotificationIcon(context));
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setVisibility(1);
        notificationManager.notify(DPREF_LOCK_NOTIFICATION_ID, builder.build());
    }

    public static void cancelMissedAlarmNotifications(Context context) {
        // Parses the id list stored under "cb" in the app preferences with LongListUtils.
        long[] ids = LongListUtils.parseLongArray(AlarmClockApplication.getPreferences(context).getString("cb", ""));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Missed-alarm notifications are posted under the alarm id shifted by 12245.
        for (int i = 0; i < ids.length; i++) {
            // The long sum is narrowed to int, the same cast showMissedAlarmsNotification uses
            // when it posts.
            notificationManager.cancel((int) (ids[i] + 12245L));
        }
        // Clears the list in the device-protected "cac_dp_pref" file with commit(), which writes
        // synchronously before returning.
        context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).edit().putString("cb", "").commit();
    }

    /**
     * Builds the notification without posting it. It is ongoing, not auto-cancelled and silent, on
     * the next-alarm channel.
     */
    public static Notification createNextAlarmNotification(Context baseAlarmService) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(baseAlarmService, "cxcac_next_alarm");
        Intent intent = new Intent(baseAlarmService, AlarmClockApplication.instance.services.mainActivityClass);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        // 33554432 is FLAG_MUTABLE.
        PendingIntent activity = PendingIntent.getActivity(baseAlarmService, 0, intent, 33554432);
        builder.setContentTitle(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, baseAlarmService));
        builder.setContentText(AppUtils.getLocalizedString(StringIds.wdvijsdcghkh_AczuxeaxsppRtjhoet, baseAlarmService));
        builder.setSmallIcon(getNotificationIcon(baseAlarmService));
        builder.setContentIntent(activity);
        builder.setNumber(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSound(null);
        return builder.build();
    }

    /**
     * Same shape as createNextAlarmNotification, but on the starting-alarm channel with its own
     * text.
     */
    public static Notification createAlarmAlertNotification(Context alarmAlertService) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(alarmAlertService, "cxcac_starting_alarm");
        Intent intent = new Intent(alarmAlertService, AlarmClockApplication.instance.services.mainActivityClass);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        PendingIntent activity = PendingIntent.getActivity(alarmAlertService, 0, intent, 33554432);
        builder.setContentTitle(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, alarmAlertService));
        builder.setContentText(AppUtils.getLocalizedString(StringIds.wdvij_CjrbgctxAxmgqihWfceCkhtvpdrdp, alarmAlertService));
        builder.setSmallIcon(getNotificationIcon(alarmAlertService));
        builder.setContentIntent(activity);
        builder.setNumber(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSound(null);
        return builder.build();
    }

    /**
     * Every notification here takes its small icon from this, so the icon follows the turn-off
     * setting as it stood when the notification was built.
     */
    public static int getNotificationIcon(Context context) {
        if (AlarmPreferences.isTurnOffActive(context)) {
            return DrawableRes.jacrq_24cw_zocy_wdvijsdcghkh;
        }
        return DrawableRes.jacrq_24cw_hukvprrctmyo;
    }

    /**
     * Identical to createAlarmAlertNotification except for the content text.
     */
    public static Notification createLaunchAlarmNotification(Context launchAlarmService) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(launchAlarmService, "cxcac_starting_alarm");
        Intent intent = new Intent(launchAlarmService, AlarmClockApplication.instance.services.mainActivityClass);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        PendingIntent activity = PendingIntent.getActivity(launchAlarmService, 0, intent, 33554432);
        builder.setContentTitle(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, launchAlarmService));
        builder.setContentText(AppUtils.getLocalizedString(StringIds.wdvij_SvnqpctxAvjgo, launchAlarmService));
        builder.setSmallIcon(getNotificationIcon(launchAlarmService));
        builder.setContentIntent(activity);
        builder.setNumber(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSound(null);
        return builder.build();
    }

    public final void showRingingAlarmNotification(BaseAlarm alarm, AlarmNotificationOptions options, boolean testMode, ContextWrapper context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            try {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // The disabler activity class sets both the tap target and, at the end, which
                // notification id is used.
                Class receiverClass = alarm.getDisablerActivityClass(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cxcac_ringing_alarm");
                AlarmClockApplication application = AlarmClockApplication.instance;
                // Switches to the wear channel only when the device-protected flag "bn" is set and
                // a wearable is connected. The same flag later decides whether the
                // WearableExtender is applied.
                if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("bn", false) && options.wearableConnected) {
                    builder.setChannelId("cxcac_ringing_alarm_WEAR");
                }
                builder.setPriority(2);
                builder.setCategory("alarm");
                Intent intent = new Intent(context, receiverClass);
                // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing activity
                // instance forward instead of stacking a new one.
                intent.setFlags(131072);
                // The snooze and dismiss intents below carry the same three extras and add the
                // wearable flag.
                intent.putExtra("KEY_AlarmRawData", alarm);
                intent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
                intent.putExtra("INTENT_IsInTestMode", testMode);
                // 436207616 is FLAG_CANCEL_CURRENT | FLAG_UPDATE_CURRENT | FLAG_MUTABLE. Request
                // code 9 keeps this intent apart from the action broadcasts, which use 2 and 1.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 9, intent, 436207616);
                builder.setContentTitle(alarm.description);
                builder.setContentText(AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, context));
                builder.setSmallIcon(getNotificationIcon(context));
                builder.setContentIntent(pendingIntent);
                NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
                wearableExtender.setHintHideIcon(false);
                wearableExtender.setBackground(BitmapFactory.decodeResource(context.getResources(), DrawableRes.lpe_aobt_awwqxeydcf));
                builder.setWhen(0L);
                builder.setNumber(0);
                builder.setAutoCancel(false);
                // The entry is ongoing only when no wearable is connected, so with a wearable it
                // can be swiped away.
                builder.setOngoing(!options.wearableConnected);
                // Vibration is set only when a wearable is connected. With vibrate on, the pattern
                // is a 0 ms delay and then seven 1000 ms pulses separated by 250 ms pauses;
                // otherwise it is a 500 ms pulse, a 250 ms pause and a 250 ms pulse.
                if (options.wearableConnected) {
                    if (options.vibrate) {
                        builder.setVibrate(new long[]{0, 1000, 250, 1000, 250, 1000, 250, 1000, 250, 1000, 250, 1000, 250, 1000});
                    } else {
                        builder.setVibrate(new long[]{0, 500, 250, 250});
                    }
                }
                if (Logger2.isLoggingEnabled(context)) {
                    AppLog.logInfo("Show notif: alarm started");
                }
                // Snooze is offered only when flag 2 is set and retryCount is positive. For
                // example, retryCount 0 hides it even when the flag is set.
                boolean b = alarm.flags.hasFlag(2);
                Placeholder actions = this.proActions;
                if (b && alarm.retryCount > 0) {
                    Intent snoozeIntent = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);
                    // A null proActions would throw here, and the outer catch would then skip
                    // posting entirely.
                    actions.getClass();
                    snoozeIntent.setAction("com.drabedex.alarmclock.pro.SNOOZE_ALARM");
                    snoozeIntent.putExtra("KEY_AlarmRawData", alarm);
                    snoozeIntent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
                    snoozeIntent.putExtra("EXTRA_IsWearableConnected", options.wearableConnected);
                    snoozeIntent.putExtra("INTENT_IsInTestMode", testMode);
                    // Request code 2 separates this broadcast from dismiss (1). The same
                    // PendingIntent backs both the phone action and the wearable action.
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, 2, snoozeIntent, 436207616);
                    builder.addAction(DrawableRes.bcqodo_24ot_tfgsoxeaxspp, AppUtils.getLocalizedString(StringIds.bcqodo, context), broadcast);
                    NotificationCompat.Action snoozeAction = new NotificationCompat.Action(DrawableRes.bcqodo_24ot_tfgsoxeaxspp, AppUtils.getLocalizedString(StringIds.bcqodo, context), broadcast);
                    wearableExtender.addAction(snoozeAction);
                }
                // dismissEnabled defaults to true in AlarmNotificationOptions.
                if (options.dismissEnabled) {
                    Intent dismissIntent = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);
                    actions.getClass();
                    dismissIntent.setAction("com.drabedex.alarmclock.pro.DISMISS_ALARM");
                    dismissIntent.putExtra("KEY_AlarmRawData", alarm);
                    dismissIntent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
                    dismissIntent.putExtra("EXTRA_IsWearableConnected", options.wearableConnected);
                    dismissIntent.putExtra("INTENT_IsInTestMode", testMode);
                    PendingIntent broadcast2 = PendingIntent.getBroadcast(context, 1, dismissIntent, 436207616);
                    builder.addAction(DrawableRes.jacrq_phs_24vo_xxikfmmbvvnj, AppUtils.getLocalizedString(StringIds.mxummct, context), broadcast2);
                    NotificationCompat.Action dismissAction = new NotificationCompat.Action(DrawableRes.jacrq_phs_24vo_xxikfmmbvvnj, AppUtils.getLocalizedString(StringIds.mxummct, context), broadcast2);
                    wearableExtender.addAction(dismissAction);
                }
                builder.setSound(null);
                builder.setVisibility(1);
                // The wearable actions and background apply only when the "bn" flag is set.
                // Without it, the extender built above is discarded.
                if (context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("bn", false)) {
                    builder.extend(wearableExtender);
                }
                // Compared by class equality: math-problem disablers post under 2248, citation
                // disablers under 2249, and all others under ALARM_NOTIFICATION_ID.
                if (receiverClass.equals(AlarmClockApplication.instance.alarmActivities.mathProblemActivity)) {
                    notificationManager.notify(2248, builder.build());
                    return;
                }
                if (receiverClass.equals(AlarmClockApplication.instance.alarmActivities.citationActivity)) {
                    notificationManager.notify(2249, builder.build());
                    return;
                }
                notificationManager.notify(ALARM_NOTIFICATION_ID, builder.build());
            } catch (Exception e) {
            }
        }
    }

    public final void showMissedAlarmsNotification(AlarmIndex alarmIndex, Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            try {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cxcac_missed_alarams");
                // The ticker text is shown only when the status-bar setting for missed alarms is
                // on.
                if (NotificationSettings.isShowMissedTextOnStatusBar(context)) {
                    builder.setTicker(AppUtils.getLocalizedString(StringIds.wdvijAmceloWkirMrhueh, context));
                }
                Intent intent = new Intent(context, AlarmClockApplication.instance.services.alarmsActivityClass);
                // Opens the alarms activity with extra "n" = 2, using request code 4 and
                // FLAG_IMMUTABLE.
                intent.putExtra("n", 2);
                PendingIntent activity = PendingIntent.getActivity(context, 4, intent, 67108864);
                builder.setSmallIcon(getNotificationIcon(context));
                builder.setContentIntent(activity);
                builder.setAutoCancel(true);
                builder.setOngoing(false);
                if (NotificationSettings.isMissedNotificationSound(context)) {
                    // 1 is DEFAULT_SOUND, added only when the missed-alarm sound setting is on.
                    builder.setDefaults(1);
                }
                if (Logger2.isLoggingEnabled(context)) {
                    AppLog.logInfo("Show notif: alarms missed");
                }
                builder.setVisibility(1);
                builder.setContentTitle(AppUtils.getLocalizedString(StringIds.wdvijAmceloWkirMrhueh, context));
                // One builder is reused for every missed alarm. The settings above carry over,
                // while the delete intent, text, count and time are overwritten on each pass.
                // count must not exceed the sizes of ids, labels and times, or get throws and the
                // catch ends the loop.
                for (int i = 0; i < alarmIndex.count; i++) {
                    Intent clearIntent = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);
                    this.proActions.getClass();
                    clearIntent.setAction("com.drabedex.alarmclock.pro.CLEAR_MISSED_ALARMS");
                    clearIntent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", (Serializable) alarmIndex.ids.get(i));
                    // Each delete intent gets request code id + 5000, so swiping one entry clears
                    // only that alarm. For example, alarm 7 uses request code 5007 and
                    // notification id 12252.
                    builder.setDeleteIntent(PendingIntent.getBroadcast(context, (int) ((Long) alarmIndex.ids.get(i) + 5000L), clearIntent, 67108864));
                    builder.setContentText((CharSequence) alarmIndex.labels.get(i));
                    // The badge count grows with the loop position, so the third alarm shows 3.
                    builder.setNumber(i + 1);
                    builder.setWhen((Long) alarmIndex.times.get(i));
                    // Posted under id + 12245, the offset that cancelMissedAlarmNotifications
                    // reverses.
                    notificationManager.notify((int) ((Long) alarmIndex.ids.get(i) + 12245L), builder.build());
                }
            } catch (Exception e) {
                // Unlike the other posting methods, this one prints the failure. Entries posted
                // before the failure stay visible.
                e.printStackTrace();
            }
        }
    }

    public final void updateNextAlarmNotification(Context context) {
        BaseAlarm nextAlarm;
        try {
            // Loads the next scheduled alarm. On SQLException the error is reported and the
            // current notification is left untouched.
            nextAlarm = BaseAlarm.getNextAlarm(context);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorReporter.report(e, context);
            return;
        }
        // When an alarm exists, the entry is refreshed in place under the same id.
        if (nextAlarm != null) {
            showNextAlarmNotification(nextAlarm, context);
            return;
        }
        // With no alarm left, the entry is removed and the service class registered in services is
        // stopped.
        NotificationManagerCompat.from(context).cancel(NEXT_ALARM_NOTIFICATION_ID);
        context.stopService(new Intent(context, AlarmClockApplication.instance.services.serviceClass));
    }

    public final void showNextAlarmNotification(BaseAlarm alarm, Context context) {
        // Hour and minute come from snoozeTime, read as HOUR_OF_DAY (11) and MINUTE (12) in the
        // default time zone.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(alarm.snoozeTime);
        Boolean is24Hour = DateTimeUtils.is24HourFormat(context);
        boolean is12Hour = !DateTimeUtils.is24HourFormat(context);
        String time = com.google.android.play.core.appupdate.d_2.b(instance.get(11), instance.get(12), is24Hour, is12Hour);
        String timeText = AppHelpers.formatRelativeTime(alarm.snoozeTime, context);
        // The title reads "<time> - <description>" and is also sent as an extra with the skip
        // action.
        String title = FileUtils.builderOf(time).append(" - ").append(alarm.description).toString();
        long alarmId = alarm.rowId;
        boolean hasMathProblem = alarm.isMathProblemMode();
        boolean isSnoozed = alarm.isSnoozed();
        // Everything above runs before the permission check, so the alarm getters and initialize
        // run even without the permission.
        AlarmClockApplication.initialize(context);
        boolean isRepeating = alarm.isRepeating();
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            try {
                // An empty relative-time text is replaced with a fallback string.
                if (ValueSource.isEmpty(timeText)) {
                    timeText = AppUtils.getLocalizedString(StringIds.wdvijAmcelNizSrd, context);
                }
                // While the turn-off setting is active, the title is replaced, the text is cleared
                // and the skip action below is withheld.
                if (AlarmPreferences.isTurnOffActive(context)) {
                    title = AppUtils.getLocalizedString(StringIds.bjomebz_gtnhOwsAuptmwOo, context);
                    timeText = "";
                }
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cxcac_next_alarm");
                // Priority is stored as a string under preference "ak" and defaults to 2
                // (PRIORITY_MAX). A non-numeric value throws, and the catch then skips posting.
                builder.setPriority(Integer.parseInt(AlarmClockApplication.getPreferences(context).getString("ak", Integer.toString(2))));
                builder.setCategory("alarm");
                Intent intent = new Intent(context, AlarmClockApplication.instance.services.mainActivityClass);
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setAction("android.intent.action.MAIN");
                // Request code 7 with FLAG_MUTABLE.
                PendingIntent activity = PendingIntent.getActivity(context, 7, intent, 33554432);
                Placeholder actions = this.proActions;
                // Skip is offered only for a repeating alarm that is neither snoozed nor turned
                // off.
                if (isRepeating && !AlarmPreferences.isTurnOffActive(context) && !isSnoozed) {
                    Intent skipIntent = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);
                    actions.getClass();
                    skipIntent.setAction("com.drabedex.alarmclock.pro.SKIP_NEXT_ALARM");
                    skipIntent.putExtra("AlarmTitle", title);
                    skipIntent.putExtra("AlarmId", alarmId);
                    // 167772160 is FLAG_UPDATE_CURRENT | FLAG_MUTABLE, so the title and id extras
                    // are refreshed on each update. The request code is 6.
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, 6, skipIntent, 167772160);
                    builder.addAction(DrawableRes.bigp_ywge_24vo_xxikfmmbvvnj, AppUtils.getLocalizedString(StringIds.ldptihuMrmq_ybvzAacrq, context), broadcast);
                }
                builder.setContentTitle(title);
                builder.setContentText(timeText);
                builder.setSmallIcon(getNotificationIcon(context));
                builder.setContentIntent(activity);
                builder.setWhen(0L);
                builder.setNumber(0);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                // A snoozed alarm gets a dismiss action only when it is not in math-problem mode.
                if (isSnoozed && !hasMathProblem) {
                    Intent dismissIntent = new Intent(context, AlarmClockApplication.instance.services.actionReceiverClass);
                    actions.getClass();
                    dismissIntent.setAction("com.drabedex.alarmclock.pro.DISMISS_SNOOZED_ALARM");
                    dismissIntent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarmId);
                    // Uses the same flags as the ringing actions, with request code 3. Only the
                    // alarm id travels as an extra.
                    PendingIntent broadcast2 = PendingIntent.getBroadcast(context, 3, dismissIntent, 436207616);
                    builder.addAction(DrawableRes.jacrq_phs_24vo_xxikfmmbvvnj, AppUtils.getLocalizedString(StringIds.mxummct, context), broadcast2);
                }
                builder.setSound(null);
                builder.setVisibility(1);
                // Posted under NEXT_ALARM_NOTIFICATION_ID, replacing any earlier version.
                notificationManager.notify(NEXT_ALARM_NOTIFICATION_ID, builder.build());
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Creates the channels the notifications above post to (API 26+ shows nothing on a missing
     * channel). The ringing channels are silent: the player service plays the alarm's sound.
     */
    public static void createChannels(Context context) {
        // The three arrays are parallel: index i pairs an id with its name and importance, so they
        // must keep the same length and order.
        String[] ids = {"cxcac", "cxcac_next_alarm", "cxcac_starting_alarm", "cxcac_ringing_alarm",
                "cxcac_ringing_alarm_WEAR", "cxcac_missed_alarams", "cxcac_skip_alarm"};
        int[] names = {R.string.cx_channel_general, R.string.cx_channel_next_alarm, R.string.cx_channel_starting_alarm,
                R.string.cx_channel_ringing_alarm, R.string.cx_channel_ringing_alarm_wear,
                R.string.cx_channel_missed_alarms, R.string.cx_channel_skip_alarm};
        // 3 is IMPORTANCE_DEFAULT, 2 is IMPORTANCE_LOW and 4 is IMPORTANCE_HIGH. For example,
        // index 3, the ringing channel, is high.
        int[] importance = {3, 2, 2, 4, 4, 3, 4};
        java.util.List<NotificationChannelCompat> channels = new java.util.ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            NotificationChannelCompat.Builder channel = new NotificationChannelCompat.Builder(ids[i], importance[i])
                    .setName(context.getString(names[i]));
            // Indices 1 to 4 and 6 (next alarm, starting alarm, both ringing channels and skip)
            // get no sound. The general and missed channels keep the default sound.
            if (i == 1 || i == 2 || i == 3 || i == 4 || i == 6) {
                channel.setSound(null, null);
            }
            channels.add(channel.build());
        }
        // Channels that already exist keep the user's settings, so calling this again only
        // refreshes their names.
        NotificationManagerCompat.from(context).createNotificationChannelsCompat(channels);
    }
}
