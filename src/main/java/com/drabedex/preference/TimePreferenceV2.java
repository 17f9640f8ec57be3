/*
 * A settings row holding an hour and a minute, stored as two ints under key plus suffixes and
 * edited through a MaterialTimePicker. The constructor loads the stored time or falls back to one
 * minute from now, and installs an interceptor that opens the picker on each row click. Confirming
 * the picker copies its values into the fields, persists them, notifies changeListener and
 * refreshes the summary. Saving view state carries both the committed time and the open picker's
 * in-progress time, dismissing the picker so that restore can reopen it.
 */
package com.drabedex.preference;

import app.res.ids.StringIds;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

public class TimePreferenceV2 extends Preference implements HourMinuteHolder {
    public int timePickerTheme;
    public MaterialTimePicker timePickerDialog;
    public int hour;
    public int minutes;

    public TimePreferenceV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The default is one minute ahead; Calendar.add rolls the hour over, so 13:59 gives 14:00.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);

        if (!TextUtils.isEmpty(key)) {
            // Hour and minutes live under key + "_hour_" and key + "_minutes_"; each setter also
            // recomputes the summary.
            setHour(sharedPreferences.getInt(key + "_hour_", calendar.get(Calendar.HOUR_OF_DAY)));
            setMinutes(sharedPreferences.getInt(key + "_minutes_", calendar.get(Calendar.MINUTE)));
        } else {
            setHour(calendar.get(Calendar.HOUR_OF_DAY));
            setMinutes(calendar.get(Calendar.MINUTE));
        }

        // Returning true marks the click as handled, so onPreferenceClicked does not run while
        // this interceptor is installed.
        setOnPreferenceClickListener(preference -> {
            showTimePicker();
            return true;
        });
    }

    @Override
    public final void showTimePicker() {
        openPicker(hour, minutes);
    }

    @Override
    public void showDialog() {
        showTimePicker();
    }

    @Override
    public int getHour() {
        return hour;
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    public final void updateSummary() {
        // The summary text is whatever d_2.b returns for the current time, the device's 24-hour
        // setting and true.
        setSummary(com.google.android.play.core.appupdate.d_2.b(hour, minutes, DateFormat.is24HourFormat(getContext()), true));
    }

    /**
     * Takes the time to show as arguments instead of reading the fields, so restore can reopen the
     * picker with unconfirmed values. The last input mode, 0 by default, comes from the default
     * SharedPreferences rather than sharedPreferences, and the context must be a FragmentActivity
     * for show.
     */
    public final void openPicker(int hour, int minutes) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int inputMode = defaultSharedPreferences.getInt(getInputModePreferenceKey(), 0);

        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        // MaterialTimePicker uses 1 for a 24-hour clock and 0 for a 12-hour clock.
        builder.setTimeFormat(DateFormat.is24HourFormat(getContext()) ? 1 : 0);
        builder.setHour(hour);
        builder.setMinute(minutes);
        builder.setTitleText(getTitle());
        builder.setInputMode(inputMode);
        builder.setNegativeButtonText(StringIds.cx_button_close);
        // A theme of 0 keeps the picker's default theme.
        if (timePickerTheme != 0) {
            builder.setTheme(timePickerTheme);
        }
        timePickerDialog = builder.build();

        // Only the positive button commits; closing the picker otherwise leaves hour and minutes
        // unchanged. changeListener runs even with no key, and before the summary is refreshed.
        View.OnClickListener listener = view -> {
            this.hour = timePickerDialog.getHour();
            this.minutes = timePickerDialog.getMinute();
            if (hasKey()) {
                sharedPreferences.edit()
                        .putInt(key + "_hour_", this.hour)
                        .putInt(key + "_minutes_", this.minutes)
                        .apply();
            }
            if (changeListener != null)
                changeListener.onSharedPreferenceChanged(sharedPreferences, key);
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putInt(getInputModePreferenceKey(), timePickerDialog.getInputMode())
                    .apply();
            updateSummary();
        };

        timePickerDialog.addOnPositiveButtonClickListener(listener);
        timePickerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "TIMEPICKER_TAG");
    }

    /**
     * One input-mode entry per key, so each picker reopens in the mode last used for it.
     */
    private String getInputModePreferenceKey() {
        return getKey() + "_inputMode";
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state != null && state.getClass().equals(TimePreferenceV2.SavedState.class)) {
            TimePreferenceV2.SavedState ss = (TimePreferenceV2.SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            hour = ss.hour;
            minutes = ss.minutes;
            updateSummary();
            if (ss.pickerVisible)
                openPicker(ss.pickerHour, ss.pickerMinutes);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // ConditionalTimePreference saves only the parent state, so its restore takes the plain
        // branch.
        if (this instanceof ConditionalTimePreference)
            return superState;
        SavedState ss = new SavedState(superState);
        ss.hour = hour;
        ss.minutes = minutes;
        if (timePickerDialog != null) {
            // The open picker is closed here and reopened on restore if it was visible.
            ss.pickerHour = timePickerDialog.getHour();
            ss.pickerMinutes = timePickerDialog.getMinute();
            ss.pickerVisible = timePickerDialog.isVisible();
            timePickerDialog.dismissAllowingStateLoss();
        }
        return ss;
    }

    /**
     * Like setMinutes, this changes only the field and summary, not the stored value.
     */
    @Override
    public void setHour(int hour) {
        this.hour = hour;
        updateSummary();
    }

    /**
     * Treats the argument as epoch milliseconds in the default time zone, so a value at 08:30
     * local time gives hour 8 and minutes 30; nothing is persisted.
     */
    public void setHourAndMinutes(long hourOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(hourOfDay);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minutes = calendar.get(Calendar.MINUTE);
        updateSummary();
    }

    @Override
    public void setMinutes(int minutes) {
        this.minutes = minutes;
        updateSummary();
    }

    public void setTimePickerDialogTheme(int value) {
        timePickerTheme = value;
    }

    /**
     * Parcel order is pickerVisible as 1 or 0, then hour, minutes, pickerHour and pickerMinutes;
     * the reading constructor must match it.
     */
    public static class SavedState extends AbsSavedState {
        public int hour;
        public int minutes;
        public boolean pickerVisible;
        public int pickerHour;
        public int pickerMinutes;

        public SavedState(final Parcel source, final ClassLoader c) {
            super(source, c);
            pickerVisible = source.readInt() == 1;
            hour = source.readInt();
            minutes = source.readInt();
            pickerHour = source.readInt();
            pickerMinutes = source.readInt();
        }

        @Override
        public void writeToParcel(@NonNull final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(pickerVisible ? 1 : 0);
            dest.writeInt(hour);
            dest.writeInt(minutes);
            dest.writeInt(pickerHour);
            dest.writeInt(pickerMinutes);
        }

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @NonNull
            @Override
            public SavedState createFromParcel(@NonNull final Parcel source, final ClassLoader loader) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Nullable
            @Override
            public SavedState createFromParcel(@NonNull final Parcel source) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @NonNull
            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
