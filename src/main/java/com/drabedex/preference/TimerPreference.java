/*
 * A dialog preference that edits a duration made of hours, minutes, seconds and milliseconds, and
 * stores it as one long of milliseconds under the preference key. The committed fields hold the
 * accepted value, while the pending fields hold what the open dialog shows, so a dialog rebuilt
 * after state restore reopens with the user's unsaved choice. onBindDialogView sets up the Timer
 * view's visible columns, limits and starting values. onDialogClosed reads the Timer, clamps the
 * result to the optional min and max, commits it, refreshes the summary and notifies the listener.
 * onAttachedToWindow loads the stored value when nothing has been set yet.
 */
package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.Toast;

import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.time.Timer;

import dialogs.OnBindDialogViewListener;

import timeformat.TimeSpan;

public class TimerPreference extends DialogPreference implements OnBindDialogViewListener {
    /**
     * Zero means no lower limit. This and the max field are both checked in onDialogClosed and
     * onBindDialogView.
     */
    public long minSelectionTimeInMillis = 0;
    public long maxSelectionTimeInMillis = 0;
    public String additionalMaxValueText;

    public int hour;
    public int minutes;
    public int seconds;
    public int millis;
    public int pendingHour;
    public int pendingMinutes;
    public int pendingSeconds;
    public int pendingMillis;

    public com.drabedex.preference.time.Timer timer;
    public boolean showHours = false;
    public boolean showMinutes = true;
    public boolean showSeconds = true;

    /**
     * A display no larger than 320 by 480 in both dimensions marks the dialog helper as a small
     * screen.
     */
    public TimerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_dialog_timer);
        dialogHelper.needsLayout = true;
        setOnBindDialogViewListener(this);

        Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        if (displaySize.x <= 320 && displaySize.y <= 480) {
            dialogHelper.smallScreen = true;
        }
    }


    /**
     * The parcel layout is four committed ints followed by four pending ints, so the read order in
     * the constructor must match writeToParcel exactly.
     */
    public static class SavedState extends AbsSavedState {
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int hour;
        public int minutes;
        public int seconds;
        public int millis;

        public int pendingHour;
        public int pendingMinutes;
        public int pendingSeconds;
        public int pendingMillis;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            hour = source.readInt();
            minutes = source.readInt();
            seconds = source.readInt();
            millis = source.readInt();

            pendingHour = source.readInt();
            pendingMinutes = source.readInt();
            pendingSeconds = source.readInt();
            pendingMillis = source.readInt();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minutes);
            dest.writeInt(seconds);
            dest.writeInt(millis);

            dest.writeInt(pendingHour);
            dest.writeInt(pendingMinutes);
            dest.writeInt(pendingSeconds);
            dest.writeInt(pendingMillis);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.hour = hour;
        myState.minutes = minutes;
        myState.seconds = seconds;
        myState.millis = millis;

        if (dialogHelper.isDialogShowing()) {
            myState.pendingHour = timer.getHour();
            myState.pendingMinutes = timer.getMinutes();
            myState.pendingSeconds = timer.getSeconds();
            myState.pendingMillis = timer.getMillis();
        }
        return myState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState instance is unpacked. Any other state goes straight to the
        // superclass.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            final Parcelable superState = myState.getSuperState();
            super.onRestoreInstanceState(superState);

            hour = myState.hour;
            minutes = myState.minutes;
            seconds = myState.seconds;
            millis = myState.millis;

            pendingHour = myState.pendingHour;
            pendingMinutes = myState.pendingMinutes;
            pendingSeconds = myState.pendingSeconds;
            pendingMillis = myState.pendingMillis;

            updateSummary();

            // If the dialog was open, restoringDialog makes the next onBindDialogView load the
            // pending values instead of the committed ones.
            if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
                DialogPreference.SavedState pendingState = (DialogPreference.SavedState) superState;

                if (pendingState != null && pendingState.dialogShowing) {
                    restoringDialog = true;
                    dialogHelper.restoreDialogState(pendingState.dialogState);
                }
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            hour = timer.getHour();
            minutes = timer.getMinutes();
            seconds = timer.getSeconds();
            millis = timer.getMillis();

            // The original value is captured once, so the min check below compares the picker's
            // value, not a value already clamped to the max.
            long timeInMillis = getTimeInMillis();
            if(maxSelectionTimeInMillis!=0){
                // Example: with a max of 90000 and a pick of 2 min (120000), the time becomes 1
                // min 30 s and a toast shows the limit.
                if(timeInMillis > maxSelectionTimeInMillis) {
                    setTimeInMillis(maxSelectionTimeInMillis);
                    String text = getContext().getString(R.string.cx_preferences_timer_maxValueReached) + ": "
                            + TimeSpan.format(true, maxSelectionTimeInMillis);
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            }

            if(minSelectionTimeInMillis!=0) {
                if(timeInMillis < minSelectionTimeInMillis) {
                    setTimeInMillis(minSelectionTimeInMillis);
                    String text = getContext().getString(R.string.cx_preferences_timer_smallerValueThanMinValueSet) + ": "
                            + TimeSpan.format(true, minSelectionTimeInMillis);
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            }

            sharedPreferences.edit().putLong(key, getTimeInMillis()).commit();
            updateSummary();

            if (sharedPreferencesListener != null) {
                sharedPreferencesListener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    public final void updateSummary() {
        // The duration is rebuilt from the fields. For example, 0 h, 1 min, 30 s and 0 ms gives
        // 90000 ms.
        long timeToDisplay = getHour()*3600000L + getMinutes()*60000L + getSeconds()*1000L + getMillis();
        setSummary(new TimeSpan(timeToDisplay).toSummary(getContext(), true));
    }

    @Override
    public final void onBindDialogView(View view) {
        // The Timer must be the first child of the dialog's LinearLayout root.
        timer = (com.drabedex.preference.time.Timer)((LinearLayout)view).getChildAt(0);

        timer.findViewById(R.id.timer_layHours).setVisibility(showHours ? View.VISIBLE : View.GONE);
        timer.getHoursPicker().setVisibility(showHours ? View.VISIBLE : View.GONE);

        timer.findViewById(R.id.timer_layMinutes).setVisibility(showMinutes ? View.VISIBLE : View.GONE);
        timer.getMinutesPicker().setVisibility(showMinutes ? View.VISIBLE : View.GONE);

        timer.findViewById(R.id.timer_laySeconds).setVisibility(showSeconds ? View.VISIBLE : View.GONE);
        timer.getSecondsPicker().setVisibility(showSeconds ? View.VISIBLE : View.GONE);

        // The milliseconds column is always hidden, whatever the field values are.
        timer.findViewById(R.id.timer_layMillis).setVisibility(View.GONE);
        timer.getMillisPicker().setVisibility(View.GONE);

        if(maxSelectionTimeInMillis != 0){
            // The limit is cut down to whole seconds before it is formatted. For example, 90500 ms
            // becomes 90000 ms.
            long oneSecondRound = (int) (maxSelectionTimeInMillis / 1000) * 1000L;
            String timeString = new TimeSpan(oneSecondRound).toSummary(getContext(), true);
            if(TextUtils.isEmpty(additionalMaxValueText))
                timer.setInfoText(timeString);
            else timer.setInfoText(timeString + " " + additionalMaxValueText);


            // A limit under a minute caps the pickers at 0 minutes and at its whole seconds. For
            // example, 45000 ms allows up to 45 s.
            if(maxSelectionTimeInMillis < 60000) {
                timer.setMaxMinutes(0);
                timer.setMaxSeconds((int) (maxSelectionTimeInMillis / 1000));
            } else {
                // Longer limits cap the minutes at the limit divided by 60000, with a floor of 2
                // minutes, and always allow 59 seconds. For example, 90000 ms gives 2 minutes and
                // 300000 ms gives 5. Exact limits are enforced only when the dialog closes.
                long onePlusRound = maxSelectionTimeInMillis > 2 * 60000 ? maxSelectionTimeInMillis : 2 *60000;
                timer.setMaxMinutes((int) (onePlusRound / 60000));
                timer.setMaxSeconds(59);
            }
        }
        else if(!TextUtils.isEmpty(additionalMaxValueText)){
            timer.setInfoText(additionalMaxValueText);
        }
        if(minSelectionTimeInMillis != 0){
            long oneSecondRound = (int) (minSelectionTimeInMillis / 1000) * 1000L;
            String timeString = new TimeSpan(oneSecondRound).toSummary(getContext(), true);
            timer.setMinSelectableValue(timeString);
        }

        if(restoringDialog) {
            timer.setHour(pendingHour);
            timer.setMinutes(pendingMinutes);
            timer.setSeconds(pendingSeconds);
            timer.setMillis(pendingMillis);
        }
        else {
            timer.setHour(hour);
            timer.setMinutes(minutes);
            timer.setSeconds(seconds);
            timer.setMillis(millis);
        }

        // The flag is cleared here, so only the first bind after a restore uses the pending
        // values.
        restoringDialog = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The stored value is loaded only while every field is still zero, so values set in code
        // before attach are kept. A stored value of zero changes nothing.
        if((hour == 0) && (minutes == 0) && (seconds == 0) && (millis == 0))
        {
            long time = getLastKnownTimeInMillis();
            if(time != 0){
                setTimeInMillis(time);
            }
        }

    }
    public long getLastKnownTimeInMillis() {
        // Returns 0 when no duration is stored under the key.
        return sharedPreferences.getLong(key, 0);
    }

    public void setHour(int hour) {
        // Each setter updates the open Timer, if any, and both the pending and committed fields,
        // so a later rebind shows the new value.
        if(timer != null)
            timer.setHour(hour);
        this.pendingHour = hour;
        this.hour = hour;
        updateSummary();
    }

    public int getHour() {
        return hour;
    }

    public void setMinutes(int minutes) {
        if(timer != null)
            timer.setMinutes(minutes);
        this.pendingMinutes = minutes;
        this.minutes = minutes;
        updateSummary();
    }

    public int getMinutes() {
        return minutes;
    }

    public void setSeconds(int seconds) {
        if(timer != null)
            timer.setSeconds(seconds);
        this.pendingSeconds = seconds;
        this.seconds = seconds;
        updateSummary();
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * The value is narrowed to int for both fields.
     */
    public void setMillis(long millis) {
        if(timer != null)
            timer.setMillis(millis);
        this.millis = (int) millis;
        this.pendingMillis = (int) millis;

        updateSummary();
    }

    public int getMillis() {
        return millis;
    }


    public long getTimeInMillis(){
        // Example: 1 h, 2 min, 3 s and 4 ms gives 3723 s, or 3723004 ms.
        return 1000L * getTimeInSeconds() + millis;
    }
    public int getTimeInSeconds(){
        return 3600 * hour + 60 * minutes + seconds;
    }

    public void setTimeInSeconds(int timeInSeconds) {
        setTimeInMillis(1000L * timeInSeconds);
    }
    public void setTimeInMillis(long timeInMillis) {
        // TimeSpan splits the milliseconds into fields. Each setter refreshes the summary, so this
        // updates it four times.
        TimeSpan timeValue = new TimeSpan(timeInMillis);
        setHour(timeValue.hours);
        setMinutes(timeValue.minutes);
        setSeconds(timeValue.seconds);
        setMillis(timeValue.millis);
    }

    public void setMaxSelectionTimeInSeconds(int maxSelectionTimeInSeconds) {
        // Multiplying by 1000L does the math in long, so large second counts do not overflow int.
        setMaxSelectionTimeInMillis(maxSelectionTimeInSeconds * 1000L);
    }

    public void setMinSelectionTimeInSeconds(int minSelectionTimeInSeconds) {
        setMinSelectionTimeInMillis(minSelectionTimeInSeconds * 1000L);
    }

    public void setMaxSelectionTimeInMillis(long maxSelectionTimeInMillis) {
        // Zero switches the maximum check off.
        if(maxSelectionTimeInMillis==0) this.maxSelectionTimeInMillis = 0;
        else this.maxSelectionTimeInMillis = maxSelectionTimeInMillis;
    }

    public void setMinSelectionTimeInMillis(long minSelectionTimeInMillis) {
        if(minSelectionTimeInMillis==0) this.minSelectionTimeInMillis = 0;
        else this.minSelectionTimeInMillis = minSelectionTimeInMillis;
    }

    public void setAdditionalMaxValueText(String additionalMaxValueText) {
        this.additionalMaxValueText = additionalMaxValueText;
    }
}
