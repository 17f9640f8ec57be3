/*
 * A deprecated dialog preference that edits a clock time (hour and minutes) and keeps it in shared
 * preferences under keys built from the preference key. The constructor and setKey load the stored
 * values, or the current time plus one minute. onBindDialogView copies them into the TimePicker,
 * and onDialogClosed reads the picker back, converts it to 24-hour form, persists it, refreshes
 * the summary and notifies the listener. The timePicker field is set only after the dialog view is
 * bound, so setters touch the picker only when it exists.
 */
package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.y_2;

import com.drabedex.preference.time.TimePicker;

import d7.ePy.fPRDilqwgPs;

import dialogs.OnBindDialogViewListener;

import java.util.Calendar;

@Deprecated
public class TimePreference extends DialogPreference implements OnBindDialogViewListener, HourMinuteHolder {
  public int hour;
  public int minutes;

  public TimePicker timePicker;
  /**
   * With no key, or nothing stored yet, the time defaults to one minute from now. For example, if
   * it is 23:59 the Calendar rolls over and the defaults become hour 0, minute 0.
   */
  public TimePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    setDialogLayoutResource(R.layout.preference_dialog_timepicker);
    dialogHelper.needsLayout = true;
    setOnBindDialogViewListener(this);

    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MINUTE, 1);

    if(TextUtils.isEmpty(key)) {
      setHour(cal.get(Calendar.HOUR_OF_DAY));
      setMinutes(cal.get(Calendar.MINUTE));
    }
    else {
      String id = key + "_hour_";
      setHour(sharedPreferences.getInt(id, cal.get(Calendar.HOUR_OF_DAY)));
      setMinutes(sharedPreferences.getInt(key + "_minutes_", cal.get(Calendar.MINUTE)));
    }
  }

  @Deprecated
  public void setOnTimeSetListener(final OnTimeSetListener listener) {}

  @Override
  public int getHour() {
    return hour;
  }

  @Override
  public int getMinutes() {
    return minutes;
  }

  @Override
  public final void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
      int hour12 = timePicker.getHour();

      boolean is24Hours = timePicker.is24Hours();
      int hour24 = hour12;
      if (!is24Hours) hour24 += 1; // 1-12

      if (!is24Hours) {
        boolean isAm = timePicker.isAm();
        if (hour24 == 12 && isAm) hour24 = 0; // 12am
        else if (hour24 == 12 && !isAm) hour24 = 12; // 12pm
        else if (hour24 > 0 && hour24 < 12 && isAm) hour24 = hour24; // 1am-11am
        else hour24 += 12; // 1pm-11pm
      }

      // Set the new pref hours
      hour = hour24;
      minutes = timePicker.getMinutes();

      // Both values are written in one editor and applied together, and only when shouldPersist
      // allows it.
      if(shouldPersist()) {
        sharedPreferences.edit().putInt(key + fPRDilqwgPs.gYP, hour)
                 .putInt(key + "_minutes_", minutes)
                 .apply();
      }

      updateSummary();

      // The listener is called only after the in-memory fields and the summary are updated, so it
      // sees the new time.
      if (sharedPreferencesListener != null) {
        sharedPreferencesListener.onSharedPreferenceChanged(sharedPreferences, key);
      }
    }
  }

  public final void updateSummary() {
    // The 24-hour flag comes from the system setting, not from the picker's mode, so the summary
    // follows the device format.
    boolean is24Hours = DateFormat.is24HourFormat(getContext());
    setSummary(y_2.y(hour, minutes, is24Hours, true));
  }

  @Override
  public final void onBindDialogView(View view) {
    // The dialog layout must have the TimePicker as its first child, or this cast fails.
    timePicker = (TimePicker) ((LinearLayout) view).getChildAt(0);
    timePicker.setHour(hour);
    timePicker.setMinutes(minutes);

    // Keyboard visibility is remembered per preference key in the default shared preferences and
    // defaults to visible when nothing is stored.
    boolean isKeyboardVisible  = PreferenceManager.getDefaultSharedPreferences(getContext())
            .getBoolean(key + "_showKeyboard", true);

    timePicker.setKeyboardVisible(isKeyboardVisible);
    dialogHelper.needsLayout = true;
  }

  /**
   * Flips the picker's keyboard, then stores the resulting visibility under the same key that
   * onBindDialogView reads.
   */
  private class ToggleKeyboardListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
      timePicker.toggleKeyboard();

      if(shouldPersist()) {
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean(key + "_showKeyboard", timePicker.isKeyboardVisible())
                .apply();
      }
    }
  }
  public final ToggleKeyboardListener toggleKeyboardListener = new ToggleKeyboardListener();

  @Override
  public void setKey(final String key) {
    super.setKey(key);
    if (TextUtils.isEmpty(this.key)) {
      return;
    }
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MINUTE, 1);

    String id = this.key + "_hour_";
    setHour(sharedPreferences.getInt(id, cal.get(Calendar.HOUR_OF_DAY)));
    setMinutes(sharedPreferences.getInt(this.key + "_minutes_", cal.get(Calendar.MINUTE)));

  }

  @Override
  public void setHour(int hour) {
    if(timePicker != null)
      timePicker.setHour(hour);
    this.hour = hour;
    updateSummary();
  }

  @Override
  public void setMinutes(int minutes) {
    if(timePicker != null)
      timePicker.setMinutes(minutes);
    this.minutes = minutes;
    updateSummary();
  }
}
