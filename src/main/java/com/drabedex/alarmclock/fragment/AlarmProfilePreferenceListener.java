/*
 * Lets one untyped target serve two roles: intercept treats it as a PreferencesFragment and
 * switches the visible screen, while applyAlarmProfile treats it as a BaseAlarm and copies its
 * selected profile's settings onto it. Each method casts target to its own type, so an instance
 * fits only the method that matches the object it was built with.
 */
package com.drabedex.alarmclock.fragment;

import android.app.Activity;
import android.text.TextUtils;

import alarm.AlarmLoader;
import alarm.AlarmPreferenceBinder;
import alarm.AlarmSettings;
import alarm.DataException;
import app.log.AppLog;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

import java.util.concurrent.atomic.AtomicInteger;



public final class AlarmProfilePreferenceListener implements ToggleInterceptor {
  public final Object target;

  public AlarmProfilePreferenceListener(Object target) {
    this.target = target;
  }

  public AlarmProfilePreferenceListener() {
    this.target = new AtomicInteger(0);
  }

  @Override
  public boolean intercept(Preference preference) {
    PreferencesFragment fragment = (PreferencesFragment) this.target;
    // Moves the fragment changer to index 8 and returns true, as PreferenceClickListener does for
    // its tagged index.
    fragment.helper.fragmentChanger.changeIndex(8);
    return true;
  }

  public void applyAlarmProfile(Activity activity) {
    BaseAlarm alarm = (BaseAlarm) this.target;

    // A soundId of -1 means no profile is selected, so the alarm is left unchanged.
    if (alarm.soundId == -1L) {
      if (AppLog.isContextReady(activity)) {
        AppLog.logInfo("Don't change alarm settings from profile - none selected");
      }
      return;
    }

    AlarmSettings originalSettings;
    try {
      originalSettings = AlarmLoader.load(alarm, activity);
    } catch (DataException e) {
      // Nothing has been copied yet, so a load failure leaves the alarm as it was.
      e.printStackTrace();
      return;
    }

    if (AppLog.isContextReady(activity)) {
      AppLog.logInfo("Got alarm profile, copy settings");
    }

    AlarmPreferenceBinder preferenceBinder = new AlarmPreferenceBinder(originalSettings, alarm);

    alarm.alarmLength = originalSettings.length;
    // TextUtils.isEmpty is true for both null and "", so either case falls back to
    // CODE_default_alarm.
    String copyCodeFrom = TextUtils.isEmpty(originalSettings.ringtone) ? "CODE_default_alarm" : originalSettings.ringtone;
    preferenceBinder.alarm.code = copyCodeFrom;
    preferenceBinder.alarm.maxVolume = preferenceBinder.settings.volume;

    // Each flag line copies one bit of the profile's flags onto the alarm. For example, profile
    // flags of 4098 (4096 + 2) set bit 4096, clear bits 128, 2048 and 1024, and mark the alarm
    // paused.
    preferenceBinder.alarm.flags.setFlagBits(4096, (preferenceBinder.settings.flags & 4096L) == 4096L);
    preferenceBinder.alarm.setVolume(preferenceBinder.settings.startVolume);
    preferenceBinder.alarm.setVolumeRaiseTime(preferenceBinder.settings.increasingTime);
    preferenceBinder.alarm.flags.setFlagBits(128, (preferenceBinder.settings.flags & 128L) == 128L);
    preferenceBinder.alarm.flags.setFlagBits(2048, (preferenceBinder.settings.flags & 2048L) == 2048L);
    preferenceBinder.alarm.flags.setFlagBits(1024, (preferenceBinder.settings.flags & 1024L) == 1024L);
    preferenceBinder.alarm.flags.setPausedFlag((preferenceBinder.settings.flags & 2L) == 2L);
    preferenceBinder.copySnoozeLength();
    preferenceBinder.alarm.retryCount = preferenceBinder.alarm.repeatCount = preferenceBinder.settings.snoozeCount;

    preferenceBinder.settings = null;
    preferenceBinder.alarm = null;
  }
}
