/*
 * A settings row with a switch in its widget frame, whose on/off state is stored as a boolean
 * under key. The checked field mirrors the switch. User toggles, from a row click or from the
 * switch itself, pass through onCheckedChanged, which may consult the interceptor and then
 * persists the value, refreshes the summary and notifies changeListener. setChecked and setKey
 * update the switch with its listener detached, so they skip interception and notification, and
 * SavedState carries the state across view state save and restore.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.view.AbsSavedState;

import com.google.android.material.materialswitch.MaterialSwitch;

public class SwitchPreference extends Preference implements CompoundButton.OnCheckedChangeListener {
    public final MaterialSwitch switchView;
    public String summaryOn;
    public String summaryOff;
    public boolean checked;

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent and then added to the widget frame by hand.
        switchView = (MaterialSwitch) LayoutInflater.from(getContext()).inflate(LayoutIds.preference_control_switch, null);
        switchView.setOnCheckedChangeListener(this);

        ViewGroup widgetFrame = findViewById(android.R.id.widget_frame);
        widgetFrame.addView(switchView);

        // With no key, the stored value is skipped and the switch starts off. CompoundButton
        // notifies only on a real change, so a stored true fires onCheckedChanged here and writes
        // the same value back.
        if (!TextUtils.isEmpty(key))
            checked = sharedPreferences.getBoolean(key, false);
        switchView.setChecked(checked);
    }

    @Override
    public final void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);

        TypedArray a1 = context.obtainStyledAttributes(attrs, StyleableRes.SwitchPreference);

        String summaryOnValue = a1.getString(StyleableRes.SwitchPreference_cxSwitchSummaryOn);
        if (!TextUtils.isEmpty(summaryOnValue))
            summaryOn = summaryOnValue;

        String summaryValue = a1.getString(StyleableRes.SwitchPreference_cxSwitchSummaryOff);
        if (!TextUtils.isEmpty(summaryValue))
            summaryOff = summaryValue;

        updateSummary();
        a1.recycle();
    }

    @Override
    public final void onPreferenceClicked() {
        checked = !checked;
        switchView.setChecked(checked);
    }

    /**
     * Reads the state back from the switch, moves focus to the inner layout, persists only when a
     * key exists, then refreshes the summary and notifies changeListener even without a key.
     */
    public final void applyCheckedState() {
        checked = switchView.isChecked();
        if (!innerLayout.hasFocus())
            innerLayout.requestFocus();
        if (hasKey())
            sharedPreferences.edit().putBoolean(key, checked).apply();
        updateSummary();
        if (changeListener != null)
            changeListener.onSharedPreferenceChanged(sharedPreferences, key);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The summary follows the state only when both the on and off texts are set; if either is
     * missing, the summary is left as it was.
     */
    public final void updateSummary() {
        if (!TextUtils.isEmpty(summaryOn) && !TextUtils.isEmpty(summaryOff)) {
            if (checked)
                setSummary(summaryOn);
            else
                setSummary(summaryOff);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (preferenceClickListener != null) {
            boolean isClickAvailable = preferenceClickListener.intercept(this);
            if (!isClickAvailable)
                applyCheckedState();
            else
                switchView.setChecked(!switchView.isChecked());
        } else
            applyCheckedState();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state != null && state.getClass().equals(SwitchPreference.SavedState.class)) {
            SwitchPreference.SavedState ss = (SwitchPreference.SavedState) state;
            checked = ss.checked;
            super.onRestoreInstanceState(ss.getSuperState());
            switchView.setChecked(checked);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState mySavedState = new SavedState(superState);
        mySavedState.checked = checked;
        return mySavedState;
    }

    /**
     * Persists the value and updates the switch with its listener detached, so neither the
     * interceptor nor changeListener runs for programmatic changes.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (hasKey())
            sharedPreferences.edit().putBoolean(key, this.checked).apply();
        switchView.setOnCheckedChangeListener(null);
        this.switchView.setChecked(this.checked);
        switchView.setOnCheckedChangeListener(this);
        updateSummary();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }

    @Override
    public void setKey(String key) {
        super.setKey(key);
        if (TextUtils.isEmpty(this.key))
            return;
        checked = sharedPreferences.getBoolean(this.key, false);
        switchView.setOnCheckedChangeListener(null);
        this.switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
        updateSummary();
    }

    /**
     * The parcel payload is one int after the parent state, 1 for checked and 0 otherwise; reading
     * and writing must keep the same order.
     */
    public static class SavedState extends AbsSavedState {
        public boolean checked;

        public SavedState(Parcel source, ClassLoader c) {
            super(source, c);
            checked = source.readInt() == 1;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }

        /**
         * Both factory methods ignore the supplied loader and use this class's own loader.
         */
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Nullable
            @Override
            public SavedState createFromParcel(@NonNull Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
