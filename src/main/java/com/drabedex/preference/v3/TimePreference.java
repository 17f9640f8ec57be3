/*
 * Keeps a time of day as two ints, hour (0–23) and minutes, stored in shared preferences under
 * names derived from the key through BackendRowMapper.appendAndGet. With no key or no stored
 * value, the time defaults to one minute after now. The dialog's TimePicker is captured in
 * onViewCreated and loaded with the stored time in onViewShown. On confirm, onDialogClosed
 * converts the picker's 12- or 24-hour selection to an hour of day, then saves it, updates the
 * summary and notifies the listener.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.drabedex.preference.HourMinuteHolder;
import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.PreferenceMarker;
import com.drabedex.preference.time.TimePicker;
import com.google.android.play.core.appupdate.d_2;

import java.util.Calendar;

import app.dialog.DialogViewListener;
import persistence.BackendRowMapper;

public class TimePreference extends DialogPreference implements DialogViewListener, HourMinuteHolder
{
	public TimePicker timePicker;
	public int        hour;
	public int        minutes;

	public TimePreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setDialogLayoutResource(LayoutIds.preference_dialog_timepicker);
		setDialogBuildListener(this);
		Calendar instance = Calendar.getInstance();
		instance.add(Calendar.MINUTE, 1);
		if(!TextUtils.isEmpty(key)) {
			// Each field falls back separately to the current time plus one minute, which can roll
			// the hour forward, e.g. 10:59 gives 11:00.
			setHour(sharedPreferences.getInt(BackendRowMapper.appendAndGet(key, "_hour_", new StringBuilder()), instance.get(Calendar.HOUR_OF_DAY)));
			setMinutes(sharedPreferences.getInt(BackendRowMapper.appendAndGet(key, "_minutes_", new StringBuilder()), instance.get(Calendar.MINUTE)));
			return;
		}
		setHour(instance.get(Calendar.HOUR_OF_DAY));
		setMinutes(instance.get(Calendar.MINUTE));
	}

	@Override 
	public final void onDialogClosed(boolean positiveResult) {
		if(positiveResult) {
			TimePicker timePicker = this.timePicker;
			int hourOfDay = 0;
			int selectedIndex = timePicker.hourPicker.getSelectedIndex();
			boolean is24Hour = timePicker.is24HourMode;
			// The hour picker's index is zero-based, so in 12-hour mode index 0 means hour 1 and
			// index 11 means hour 12; in 24-hour mode the index is the hour itself.
			if(!is24Hour) {
				selectedIndex++;
			}
			// In 12-hour mode, convert the selected hour to an hour of day
			if(is24Hour) {
				hourOfDay = selectedIndex;
			} else {
				boolean isAm = timePicker.isAm;
				// When isAm is false, 1..11 gain 12 (3 becomes 15) and 12 stays 12. When isAm is
				// true, 1..11 keep their value and 12 gives 0.
				if(selectedIndex != 12 || !isAm) {
					if(selectedIndex != 12 || isAm) {
						hourOfDay = (selectedIndex <= 0 || selectedIndex >= 12 || !isAm) ? selectedIndex + 12 : selectedIndex;
					} else {
						hourOfDay = 12;
					}
				}
			}
			this.hour = hourOfDay;
			this.minutes = this.timePicker.getMinutes();
			if(hasKey()) {
				// Both values are written in one editor and applied together, and only when a key
				// is set.
				sharedPreferences.edit().putInt(BackendRowMapper.appendAndGet(key, "_hour_", new StringBuilder()), hour).putInt(BackendRowMapper.appendAndGet(key, "_minutes_", new StringBuilder()), minutes).apply();
			}
			updateSummary();
			if(changeListener != null) {
				changeListener.onSharedPreferenceChanged(sharedPreferences, key);
			}
		}
	}

	@Override
	public void showTimePicker() {
		showDialog();
	}

	@Override 
	public int getHour() {
		return this.hour;
	}

	@Override 
	public int getMinutes() {
		return this.minutes;
	}

	public final void updateSummary() {
		// The summary is built by passing hour, minutes, whether the device uses 24-hour format,
		// and true to d_2.b.
		setSummary(d_2.b(hour, minutes, Boolean.valueOf(DateFormat.is24HourFormat(getContext())), true));
	}

	@Override 
	public final void onViewCreated(View view) {
		timePicker = (TimePicker) view;
	}

	@Override
	public void setHour(int hour) {
		TimePicker timePicker = this.timePicker;
		// The picker exists only after onViewCreated; before that only the field and summary
		// change.
		if(timePicker != null) {
			timePicker.setHour(hour);
		}
		this.hour = hour;
		updateSummary();
	}

	@Override 
	public void setKey(String key) {
		super.setKey(key);
		// An empty key leaves the current time untouched; otherwise stored values, or now plus one
		// minute, are reloaded.
		if(TextUtils.isEmpty(super.key)) {
			return;
		}
		Calendar instance = Calendar.getInstance();
		instance.add(Calendar.MINUTE, 1);
		setHour(sharedPreferences.getInt(BackendRowMapper.appendAndGet(super.key, "_hour_", new StringBuilder()), instance.get(Calendar.HOUR_OF_DAY)));
		setMinutes(sharedPreferences.getInt(BackendRowMapper.appendAndGet(super.key, "_minutes_", new StringBuilder()), instance.get(Calendar.MINUTE)));
	}

	@Override
	public void setMinutes(int minutes) {
		TimePicker timePicker = this.timePicker;
		if(timePicker != null) {
			timePicker.setMinutes(minutes);
		}
		this.minutes = minutes;
		updateSummary();
	}

	@Deprecated
	public void setOnTimeSetListener(PreferenceMarker preferenceMarker) {
	}

	@Override 
	public final void onViewShown(View view) {
		// Reloading the stored time on every show discards picker edits from a cancelled dialog.
		this.timePicker.setHour(hour);
		this.timePicker.setMinutes(minutes);
		// Keyboard visibility comes from the key plus "_showKeyboard", defaulting to shown; 0 and
		// 8 are View.VISIBLE and View.GONE.
		this.timePicker.keyboard.setVisibility(sharedPreferences.getBoolean(key + "_showKeyboard", true) ? 0 : 8);
	}
}
