/*
 * A dialog preference for choosing a duration as days, hours, minutes, seconds and milliseconds,
 * stored as one long millisecond total under the preference key. The constructor registers the
 * object as its own dialog listener. onViewCreated then takes the Timer widget from the dialog
 * layout, and onViewShown applies visibility, limits, labels and starting values to it.
 * onDialogClosed reads the pickers back on a positive result, clamps the total to the configured
 * bounds, commits it, refreshes the summary and notifies the change listener. Two parallel sets of
 * component fields exist: committed values, and values captured from an open dialog so that it can
 * be reopened with the same picker positions after instance state is restored.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.customview.view.AbsSavedState;

import app.dialog.DialogViewListener;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import app.res.ids.StringIds;
import com.drabedex.preference.time.Timer;

import time.Duration;

/**
 * Preferences component for selecting time
 */
public class TimerPreference extends DialogPreference implements DialogViewListener {
    /**
     * Committed components; getTimeInMillis and updateSummary both sum these, not the picker
     * values.
     */
    public int days;
    public int hour;
    public int minutes;
    public int seconds;
    public int millis;

    /**
     * Picker positions saved while the dialog was open; onViewShown applies them instead of the
     * committed values only when restoringDialogState is set.
     */
    public int restoredDays;
    public int restoredHour;
    public int restoredMinutes;
    public int restoredSeconds;
    public int restoredMillis;

    public Timer timer;
    public int maxDaysValue = 30;
    /**
     * A value of 0 means no bound, since every check on these limits first tests for non-zero.
     */
    public long maxSelectionTimeInMillis = 0;
    public long minSelectionTimeInMillis = 0;
    public boolean daysVisible = false;
    public boolean hoursVisible = false;
    public boolean minutesVisible = true;
    public boolean secondsVisible = true;
    public String additionalMaxValueText;
    private TextView minLabelView;
    private CharSequence minLabelBaseText;

    public TimerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(LayoutIds.preference_dialog_timer);
        setDialogBuildListener(this);
    }

    /**
     * Both bound checks compare against the total computed before any clamping, so the second
     * check still sees the user's selection. For example, with max 90000 and a selection of 2
     * minutes (120000), the value becomes 1 min 30 s and a toast shows the limit.
     */
    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            days = timer.getDays();
            hour = timer.hourPicker.getValue();
            minutes = timer.getMinutes();
            seconds = timer.getSeconds();
            millis = timer.getMillis();
            long timeInMillis = getTimeInMillis();
            if (maxSelectionTimeInMillis != 0 && timeInMillis > maxSelectionTimeInMillis) {
                setTimeInMillis(maxSelectionTimeInMillis);
                Toast.makeText(getContext(), getContext().getString(StringIds.cx_preferences_timer_maxValueReached) + ": " + Duration.formatDuration(true, maxSelectionTimeInMillis), Toast.LENGTH_LONG).show();
            }

            if (minSelectionTimeInMillis != 0 && timeInMillis < minSelectionTimeInMillis) {
                setTimeInMillis(minSelectionTimeInMillis);
                Toast.makeText(getContext(), getContext().getString(StringIds.cx_preferences_timer_smallerValueThanMinValueSet) + ": " + Duration.formatDuration(true, minSelectionTimeInMillis), Toast.LENGTH_LONG).show();
            }

            // commit writes synchronously, and the stored value is the total after clamping.
            sharedPreferences.edit().putLong(key, getTimeInMillis()).commit();
            updateSummary();
            if (changeListener != null)
                changeListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }

    public int getDays() {
        return days;
    }

    public int getHour() {
        return hour;
    }

    /**
     * Returns 0 when nothing has been stored under the key yet.
     */
    public long getLastKnownTimeInMillis() {
        return sharedPreferences.getLong(key, 0);
    }

    public int getMillis() {
        return millis;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public long getTimeInMillis() {
        // getTimeInSeconds gives whole seconds, and the millis field is added after scaling; 1 day
        // 2 h 3 min 4 s gives 93784 s, or 93784000 ms plus millis.
        return (getTimeInSeconds() * 1000L) + millis;
    }

    public int getTimeInSeconds() {
        int timeInSeconds = seconds;
        timeInSeconds += (minutes * 60);
        timeInSeconds += (hour * 60 * 60);
        timeInSeconds += (days * 24 * 60 * 60);
        return timeInSeconds;
    }

    /**
     * Uses long factors (24L, 60L, 1000L) so each product is computed in long; 1 h 30 min gives
     * 3600000 + 1800000 = 5400000 ms before formatting.
     */
    public final void updateSummary() {
        long millis = 0;
        millis += getDays() * 24L * 60 * 60 * 1000;
        millis += getHour() * 60L * 60 * 1000;
        millis += getMinutes() * 60L * 1000;
        millis += getSeconds() * 1000L;
        millis += getMillis();
        setSummary(new Duration(millis).toLocalizedString(true, true, true, true, getContext()));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads the stored value only while the hour, minute, second and millis fields are all
        // zero, so values set earlier through setters are not overwritten; days is not part of
        // this check.
        if (hour == 0 && minutes == 0 && seconds == 0 && millis == 0) {
            long timeInMills = sharedPreferences.getLong(key, 0);
            // A stored 0 is skipped, leaving the fields as they are.
            if (timeInMills != 0)
                setTimeInMillis(timeInMills);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required, so any other state type, including a subclass, goes to
        // the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        days = myState.days;
        hour = myState.hour;
        minutes = myState.minutes;
        seconds = myState.seconds;
        millis = myState.millis;
        restoredDays = myState.restoredDays;
        restoredHour = myState.restoredHour;
        restoredMinutes = myState.restoredMinutes;
        restoredSeconds = myState.restoredSeconds;
        restoredMillis = myState.restoredMillis;
        updateSummary();
        Parcelable savedState = myState.getSuperState();

        // If the dialog was open when state was saved, the flag makes the next onViewShown load
        // the restored picker values, and the dialog is reopened with its own saved state.
        if (savedState != null && savedState.getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) savedState;
            if (dialogSavedState != null && dialogSavedState.dialogShowing) {
                restoringDialogState = true;
                dialog.show(dialogSavedState.dialogState);
            }
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.days = days;
        myState.hour = hour;
        myState.minutes = minutes;
        myState.seconds = seconds;
        myState.millis = millis;

        // Picker positions are captured only while the dialog is showing; otherwise the restored
        // fields are written as their default 0.
        if (dialog.isShowing()) {
            myState.restoredDays = timer.getDays();
            myState.restoredHour = timer.hourPicker.getValue();
            myState.restoredMinutes = timer.getMinutes();
            myState.restoredSeconds = timer.getSeconds();
            myState.restoredMillis = timer.getMillis();
        }

        return myState;
    }

    @Override
    public final void onViewCreated(View view) {
        // Expects the dialog root to be a LinearLayout whose first child is the Timer; a different
        // layout fails at these casts.
        LinearLayout mainLinearLayout = (LinearLayout) view;
        timer = (Timer) mainLinearLayout.getChildAt(0);

        int visibility = daysVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_layDays).setVisibility(visibility);
        NumberPicker daysPicker = timer.dayPicker;
        daysPicker.setMinValue(0);
        // The days picker range is 0 through maxDaysValue, so maxDaysValue must be set before the
        // dialog view is created.
        daysPicker.setMaxValue(maxDaysValue);
        timer.setDays(days);

        visibility = hoursVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_layHours).setVisibility(visibility);

        visibility = minutesVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_layMinutes).setVisibility(visibility);

        visibility = secondsVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_laySeconds).setVisibility(visibility);

        // The milliseconds row is always hidden, whatever the millis value.
        timer.findViewById(ViewIds.timer_layMillis).setVisibility(View.GONE);
    }

    public void setAdditionalMaxValueText(String additionalMaxValueText) {
        this.additionalMaxValueText = additionalMaxValueText;
    }

    public void setDays(int days) {
        // Before the dialog view exists, timer is null and only the field changes; each setter
        // also recomputes the summary.
        if (timer != null)
            timer.setDays(days);
        this.days = days;
        updateSummary();
    }

    public void setHour(int hour) {
        if (timer != null)
            timer.setHour(hour);
        this.hour = this.restoredHour = hour;
        updateSummary();
    }

    public void setDaysVisible(boolean visible) {
        daysVisible = visible;
    }

    public void setHoursVisible(boolean visible) {
        hoursVisible = visible;
    }

    public void setMinutesVisible(boolean visible) {
        minutesVisible = visible;
    }

    public void setSecondsVisible(boolean visible) {
        secondsVisible = visible;
    }

    public void setMaxDaysValue(int maxDaysValue) {
        this.maxDaysValue = maxDaysValue;
    }

    public void setMaxSelectionTimeInMillis(long maxSelectionTimeInMillis) {
        if (maxSelectionTimeInMillis == 0)
            this.maxSelectionTimeInMillis = 0;
        else
            this.maxSelectionTimeInMillis = maxSelectionTimeInMillis;
    }

    public void setMaxSelectionTimeInSeconds(int maxSelectionTimeInSeconds) {
        setMaxSelectionTimeInMillis(maxSelectionTimeInSeconds * 1000L);
    }

    public void setMillis(long millis) {
        if (timer != null)
            timer.setMillis(millis);
        // The long argument is narrowed to int for both fields.
        this.millis = (int) millis;
        this.restoredMillis = (int) millis;
        updateSummary();
    }

    public void setMinSelectionTimeInMillis(long minSelectionTimeInMillis) {
        if (minSelectionTimeInMillis == 0)
            this.minSelectionTimeInMillis = 0;
        this.minSelectionTimeInMillis = minSelectionTimeInMillis;
    }

    public void setMinSelectionTimeInSeconds(int minSelectionTimeInSeconds) {
        setMinSelectionTimeInMillis(minSelectionTimeInSeconds * 1000L);
    }

    public void setMinutes(int minutes) {
        if (timer != null)
            timer.setMinutes(minutes);
        this.minutes = this.restoredMinutes = minutes;
        updateSummary();
    }

    public void setSeconds(int seconds) {
        if (timer != null)
            timer.setSeconds(seconds);
        this.seconds = this.restoredSeconds = seconds;
        updateSummary();
    }

    public void setTimeInMillis(long timeInMillis) {
        // Each component setter refreshes the summary and, if present, the picker. Intermediate
        // summaries therefore mix new and old components until setMillis runs last.
        Duration duration = new Duration(timeInMillis);
        setDays(duration.days);
        setHour(duration.hours);
        setMinutes(duration.minutes);
        setSeconds(duration.seconds);
        setMillis(duration.millis);
    }

    public void setTimeInSeconds(int timeInSeconds) {
        // The multiplication is done in long, so large second counts are not wrapped as int before
        // conversion.
        setTimeInMillis(timeInSeconds * 1000L);
    }

    @Override
    public final void onViewShown(View view) {

        // Visibility and the days range are applied again on every showing, so flag changes made
        // after the view was created take effect.
        int visibility = daysVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_layDays).setVisibility(visibility);
        NumberPicker daysPicker = timer.dayPicker;
        daysPicker.setMinValue(0);
        daysPicker.setMaxValue(maxDaysValue);
        timer.setDays(days);

        visibility = hoursVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_layHours).setVisibility(visibility);

        visibility = minutesVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_layMinutes).setVisibility(visibility);

        visibility = secondsVisible ? View.VISIBLE : View.GONE;
        timer.findViewById(ViewIds.timer_laySeconds).setVisibility(visibility);

        timer.findViewById(ViewIds.timer_layMillis).setVisibility(View.GONE);

        if (maxSelectionTimeInMillis != 0) {
            // Truncates the limit to whole seconds for display: 90500 ms is shown as 90000 ms.
            long timeInMillis = ((int) (maxSelectionTimeInMillis / 1000)) * 1000L;
            String formattedTime = new Duration(timeInMillis).toLocalizedString(true, true, true, true, getContext());
            if (TextUtils.isEmpty(additionalMaxValueText))
                timer.showMaxAllowedValue(formattedTime);
            else
                timer.showMaxAllowedValue(formattedTime + " " + additionalMaxValueText);

            // Below one minute, the minutes picker is capped at 0 and seconds at the whole-second
            // limit, e.g. 45000 gives 45 seconds. Otherwise the minutes cap is the limit in whole
            // minutes, at least 2: 90000 is raised to 120000, giving 2 minutes and 59 seconds.
            // Picker caps can therefore exceed the limit, and onDialogClosed clamps the final
            // value.
            if (maxSelectionTimeInMillis < 60 * 1000) {
                timer.setMaxMinutes(0);
                timer.setMaxSeconds((int) (maxSelectionTimeInMillis / 1000L));
            } else {
                long maxTimeInMs = maxSelectionTimeInMillis;
                if (maxTimeInMs <= 2 * 60 * 1000)
                    maxTimeInMs = 2 * 60 * 1000;

                timer.setMaxMinutes((int) (maxTimeInMs /  (60 * 1000)));
                timer.setMaxSeconds(59);
            }
        } else if (!TextUtils.isEmpty(additionalMaxValueText)) {
            timer.showMaxAllowedValue(additionalMaxValueText);
        }

        if (minSelectionTimeInMillis != 0) {
            long minTimeInMs = minSelectionTimeInMillis;
            long timeInMillis = ((int) (minTimeInMs / 1000)) * 1000L;
            String formattedTime = new Duration(timeInMillis).toLocalizedString(true, true, true, true, getContext());
            Display display = ((WindowManager)timer.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            // The minimum label is shown only when the default display is wider than 320 or taller
            // than 480 pixels; a 320 by 480 display gets no label.
            if (screenWidth > 320 || screenHeight > 480) {
                TextView txtMinAllowedValue = (TextView) timer.findViewById(ViewIds.timer_txtMinAllowedValue);
                // The label's original text is captured once per TextView instance, so repeated
                // showings rebuild from it instead of appending the time again; a newly inflated
                // label has its text captured afresh.
                if (txtMinAllowedValue != minLabelView) {
                    minLabelView = txtMinAllowedValue;
                    minLabelBaseText = txtMinAllowedValue.getText();
                }
                txtMinAllowedValue.setVisibility(View.VISIBLE);
                // The formatted minimum is appended to the label's original text.
                txtMinAllowedValue.setText(minLabelBaseText + " " + formattedTime);
            }
        }

        // Restored positions win only for the showing that follows a state restore; clearing the
        // flag makes later showings start from the committed values.
        if (restoringDialogState) {
            timer.setDays(restoredDays);
            timer.setHour(restoredHour);
            timer.setMinutes(restoredMinutes);
            timer.setSeconds(restoredSeconds);
            timer.setMillis(restoredMillis);
        } else {
            timer.setDays(days);
            timer.setHour(hour);
            timer.setMinutes(minutes);
            timer.setSeconds(seconds);
            timer.setMillis(millis);
        }
        restoringDialogState = false;
    }

    /**
     * Holds both component sets across instance-state saves.
     */
    public static class SavedState extends AbsSavedState {
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
        public int days;
        public int hour;
        public int minutes;
        public int seconds;
        public int millis;
        public int restoredDays;
        public int restoredHour;
        public int restoredMinutes;
        public int restoredSeconds;
        public int restoredMillis;

        /**
         * Constructor called from {@link TimerPreference#onSaveInstanceState()}
         *
         * @param superState The state of the superclass of this view
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them (committed set first,
         * then restored set); changing one order without the other shifts every value.
         */
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            days = source.readInt();
            hour = source.readInt();
            minutes = source.readInt();
            seconds = source.readInt();
            millis = source.readInt();

            restoredDays = source.readInt();
            restoredHour = source.readInt();
            restoredMinutes = source.readInt();
            restoredSeconds = source.readInt();
            restoredMillis = source.readInt();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(days);
            dest.writeInt(hour);
            dest.writeInt(minutes);
            dest.writeInt(seconds);
            dest.writeInt(millis);

            dest.writeInt(restoredDays);
            dest.writeInt(restoredHour);
            dest.writeInt(restoredMinutes);
            dest.writeInt(restoredSeconds);
            dest.writeInt(restoredMillis);
        }
    }
}
