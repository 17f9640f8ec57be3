/*
 * The steps in a() run in a fixed order: the ringing screen, then the notification, then audio
 * routing, then the services. A null alarm skips all of them and only reschedules the next alert
 * and releases the CPU wake lock. Ringing behaviour comes from the alarm's flags: 1024 is
 * vibration, 128 and 2048 override the ringer mode, and 4096 is rising volume.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import alarm.notifications.AlarmNotificationOptions;
import alarm.notifications.AlarmNotifications;
import app.alarm.prefs.AlarmPreferences;
import app.alarm4.AlarmScheduler;
import app.media.player.StreamType;
import app.util.CpuWakeLock;

/**
 * Alarm starter: opens the alarm's ringing screen, posts the ringing notification and starts the
 * sound and vibration services the alarm asks for.
 */
public final class a_2 {
    public final BaseAlarm alarm;

    /** Callers pass 3, the only kind of start there is. */
    public a_2(BaseAlarm alarm, int kind) {
        this.alarm = alarm;
    }

    public final void a(boolean wearConnected, boolean testMode, ContextWrapper context) {
        // With no alarm nothing rings, but the next alert is still scheduled so later alarms are
        // not lost.
        if (alarm == null) {
            AlarmScheduler.scheduleNextAlert(context);
            CpuWakeLock.release(context);
            return;
        }
        Class<?> activityClass = alarm.getDisablerActivityClass(context);
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK is needed because the context may not be an activity. NO_USER_ACTION keeps the
        // launch from counting as the user leaving the current screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("KEY_AlarmRawData", alarm);
        intent.putExtra("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
        intent.putExtra("INTENT_IsInTestMode", testMode);
        intent.putExtra("EXTRA_IsWearableConnected", wearConnected);
        context.startActivity(intent);

        AlarmNotificationOptions options = new AlarmNotificationOptions(alarm.rowId);
        options.wearableConnected = wearConnected;
        options.vibrate = alarm.flags.hasFlag(1024);
        // A challenge screen offers dismiss only once it is solved.
        options.dismissEnabled = !alarm.isDisablerMode();
        new AlarmNotifications().showRingingAlarmNotification(alarm, options, testMode, context);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This is the same device protected store that AlarmClockApplication.getPreferences
        // returns, so it can be read before the user unlocks the device.
        SharedPreferences dp = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0);
        if (dp.getBoolean("aa", false)) {
            // resetAlarmState restores this mode and the speaker when the alarm ends.
            dp.edit().putInt("bj", audioManager.getMode()).commit();
            // While "aa" is set, sound goes to the wired headset path instead of the speaker.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setWiredHeadsetOn(true);
        }
        // Flag 128 rings in silent mode, 2048 in vibrate mode.
        int ringerMode = audioManager.getRingerMode();
        // Normal mode always plays the sound. For example, vibrate mode without flag 2048 skips
        // the player, yet flag 1024 still starts vibration below.
        if ((ringerMode != AudioManager.RINGER_MODE_SILENT || alarm.flags.hasFlag(128))
                && (ringerMode != AudioManager.RINGER_MODE_VIBRATE || alarm.flags.hasFlag(2048))) {
            Intent sound = new Intent(context, AlarmClockApplication.instance.services.mediaPlayerServiceClass);
            sound.putExtra("INTENT_SongPath", alarm.code);
            sound.putExtra("INTENT_SongVolume", alarm.maxVolume);
            sound.putExtra("INTENT_Looping", true);
            // Flag 4096 asks the player for a rising volume that starts at getVolume() and takes
            // getVolumeRaiseTime().
            sound.putExtra("INTENT_Increasing", alarm.flags.hasFlag(4096));
            sound.putExtra("INTENT_IncreasingStartValue", alarm.getVolume());
            sound.putExtra("INTENT_IncreasingTime", alarm.getVolumeRaiseTime());
            // isBkEnabled picks the notification percentage stream over the plain percentage
            // stream.
            sound.putExtra("INTENT_StreamType", (AlarmPreferences.isBkEnabled(context)
                    ? StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION : StreamType.STREAM_TYPE_PERCENTAGE).audioStreamId);
            context.startService(sound);
        }
        // Vibration follows flag 1024 alone, so it starts even when the ringer mode blocked the
        // sound.
        if (options.vibrate) {
            context.startService(new Intent(context, AlarmClockApplication.instance.services.vibrateServiceClass));
        }
    }
}
