/*
 * Shows a preference row with a MaterialCheckBox in its widget frame and keeps the checked flag in
 * step with that box and with a SharedPreferences boolean stored under key. A row click flips the
 * flag and the box. The box's change listener then either commits (storing the value, updating the
 * summary and notifying changeListener) or, if the interceptor returns true, flips the box back.
 * setChecked and setKey update the box with the listener detached, so neither a commit nor the
 * interceptor runs. The flag survives instance-state saving through SavedState.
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

import androidx.customview.view.AbsSavedState;

import com.google.android.material.checkbox.MaterialCheckBox;

public class TogglePreference extends Preference implements CompoundButton.OnCheckedChangeListener {

  public final    MaterialCheckBox checkBox = (MaterialCheckBox )LayoutInflater.from(getContext())
                                                                      .inflate(LayoutIds.preference_control_toggle, null);
  public boolean checked;
  public String  summaryOn;
  public String  summaryOff;

  public TogglePreference(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The listener is attached before the stored value is applied, so if setChecked below changes
    // the box's state, onCheckedChanged (and with it commitChange or the interceptor) runs during
    // construction.
    checkBox.setOnCheckedChangeListener(this);
    ((ViewGroup) findViewById(android.R.id.widget_frame)).addView(checkBox);
    if (!TextUtils.isEmpty(key)) {
      checked = sharedPreferences.getBoolean(key, false);
    }
    checkBox.setChecked(checked);
  }

  @Override
  public final void loadAttributes(Context context, AttributeSet attrs) {
    super.loadAttributes(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.TogglePreference);

    String summaryOn = a.getString(StyleableRes.TogglePreference_cxToggleSummaryOn);
    if (!TextUtils.isEmpty(summaryOn)) {
      this.summaryOn = summaryOn;
    }

    String summaryOff = a.getString(StyleableRes.TogglePreference_cxToggleSummaryOff);
    if (!TextUtils.isEmpty(summaryOff)) {
      this.summaryOff = summaryOff;
    }

    // Applies the chosen text at once; it only has an effect when both summaries are non-empty.
    updateSummary();
    a.recycle();
  }

  @Override
  public final void onPreferenceClicked() {
    // The box's listener finishes the job: it commits, or it reverts the flip if the interceptor
    // returns true.
    checked = !checked;
    checkBox.setChecked(checked);
  }

  public final void commitChange() {
    checked = checkBox.isChecked();

    if (!innerLayout.hasFocus()) {
      innerLayout.requestFocus();
    }

    if (hasKey()) {
      sharedPreferences.edit().putBoolean(key, checked).apply();
    }

    updateSummary();
    if (changeListener != null) {
      changeListener.onSharedPreferenceChanged(sharedPreferences, key);
    }
  }

  public boolean isChecked() {
    return checked;
  }

  public final void updateSummary() {
    // Both texts must be set. If, for example, summaryOn is set but summaryOff is empty, the
    // current summary is left as it is.
    if (!TextUtils.isEmpty(summaryOn) && !TextUtils.isEmpty(summaryOff)) {
      if (checked) {
        setSummary(summaryOn);
      } else {
        setSummary(summaryOff);
      }
    }
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (preferenceClickListener != null) {
      if (!preferenceClickListener.intercept(TogglePreference.this)) {
        commitChange();
      } else {
        // Flips the box back and copies its state into checked, undoing the flip that
        // onPreferenceClicked made.
        checkBox.setChecked(!checkBox.isChecked());
        checked = checkBox.isChecked();
      }
    } else {
      commitChange();
    }
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    // Only an exact SavedState is unpacked; any other state goes straight to the superclass. The
    // box is set with its listener attached, so a restored value that differs triggers a commit
    // again.
    if (state != null && state.getClass().equals(SavedState.class)) {
      SavedState savedState = (SavedState)state;
      this.checked = savedState.checked;
      super.onRestoreInstanceState(savedState.getSuperState());
      checkBox.setChecked(checked);
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState myState = new SavedState(superState);
    myState.checked = checked;
    return myState;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
    if (hasKey()) {
      sharedPreferences.edit().putBoolean(key, this.checked).apply();
    }
    // Detached so that this change skips onCheckedChanged: no interceptor call and no
    // changeListener call. The value was already stored above.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(this.checked);
    checkBox.setOnCheckedChangeListener(TogglePreference.this);
    updateSummary();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    checkBox.setEnabled(enabled);
  }

  @Override
  public void setKey(String key) {
    super.setKey(key);
    // With an empty key, the current flag and box are left untouched.
    if (TextUtils.isEmpty(this.key)) {
      return;
    }
    checked = sharedPreferences.getBoolean(this.key, false);
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(checked);
    checkBox.setOnCheckedChangeListener(this);
    updateSummary();
  }

  public static class SavedState extends AbsSavedState {

    public boolean           checked;
    /**
     * Both create methods ignore any loader passed in and use this class's own class loader.
     */
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
      @Override
      public final SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public final SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public final SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    public SavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      // Read after the superclass state, matching the order in writeToParcel; 1 means checked and
      // any other value means unchecked.
      checked = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int arg0)
    {
      super.writeToParcel(dest, arg0);
      dest.writeInt(checked ? 1 : 0);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
