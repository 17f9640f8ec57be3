/*
 * Implements a dialog preference for choosing a set of weekdays, stored as a single int in shared
 * preferences. Two seven-slot boolean arrays hold the state: selectedDays is the committed choice
 * and pendingDays is the copy the dialog list works on. Closing the dialog either commits
 * pendingDays and persists it, or resets it from selectedDays. Every conversion to and from the
 * int goes through DaysOfWeek with the startMonday flag, and the summary is rebuilt after each
 * change. SavedState carries both arrays across instance-state saves and lets a dialog that was
 * showing be reopened.
 */
package com.drabedex.preference;

import app.res.ids.StringIds;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import n6.BindDialogViewListener;
import c5.DaysOfWeek;
import h4.DaysOfWeekAdapter;

public final class DaysOfWeekPreference extends DialogPreference implements BindDialogViewListener {
  public boolean[] selectedDays;
  public boolean[] pendingDays;
  public CharSequence[] dayNames;
  public DaysOfWeekAdapter adapter;
  public ListView listView;
  /**
   * Decides the index order of both arrays and of dayNames; each DaysOfWeek conversion is given
   * this flag so the arrays are read in the same order.
   */
  public boolean startMonday = false;
  public boolean compactMode;
  public String noDaysSelectedSummary;

  public DaysOfWeekPreference(FragmentActivity context) {
    super(context, null);
    selectedDays = new boolean[7];
    pendingDays = new boolean[7];
    dayNames = DaysOfWeek.getDayNames(false);
    setDialogLayoutResource(LayoutIds.preference_dialog_list);
    setOnBindDialogViewListener(this);
  }

  public int getDaysOfWeek() {
    return new DaysOfWeek(selectedDays, startMonday).value;
  }

  @Override
  public final void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
      // A copy keeps the two arrays separate, so later edits to pendingDays leave the committed
      // days alone until the next confirm.
      selectedDays = pendingDays.clone();
      persistDays();
      // The listener hears only of confirmed changes, after the value has been persisted.
      if (onSharedPreferenceChangeListener != null) {
        onSharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
      }
    } else {
      // Cancelling discards the dialog's edits by resetting them from the committed days.
      pendingDays = selectedDays.clone();
    }

    updateSummary();
  }

  public final void persistDays() {
    DaysOfWeek daysOfWeek = new DaysOfWeek(selectedDays, startMonday);

    // The summary below is still refreshed when persisting is off.
    if (shouldPersist()) {
      sharedPreferences.edit().putInt(getKey(), daysOfWeek.value).apply();
    }
  }

  /**
   * Rebuilds names and both arrays in the new order, then persists right away, so each call writes
   * to preferences.
   */
  public final void setDaysOfWeek(int daysInt, boolean startMonday) {
    this.startMonday = startMonday;
    dayNames = DaysOfWeek.getDayNames(this.startMonday);
    DaysOfWeek daysOfWeek = new DaysOfWeek(daysInt, this.startMonday);
    selectedDays = daysOfWeek.toBooleanArray();
    pendingDays = daysOfWeek.toBooleanArray();
    persistDays();
    updateSummary();
  }

  public final void updateSummary() {
    DaysOfWeek daysOfWeek = new DaysOfWeek(selectedDays, startMonday);
    // A value of 0 means no day is set; the custom summary is used only when it is non-empty,
    // otherwise the string resource.
    if (daysOfWeek.value != 0) {
      getContext();
      setSummary(daysOfWeek.toSummary());
    } else {
      if (!TextUtils.isEmpty(noDaysSelectedSummary)) {
        setSummary(noDaysSelectedSummary);
      } else {
        setSummary(StringIds.dow_DaysOfWeekNotSet);
      }
    }
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    // Only an exact SavedState is unpacked; any other state goes to the superclass unchanged.
    if (state != null && state.getClass().equals(SavedState.class)) {
      SavedState myState = (SavedState) state;
      super.onRestoreInstanceState(myState.getSuperState());
      selectedDays = myState.selectedDays;
      pendingDays = myState.pendingDays;
      updateSummary();

      // Reopen the dialog if it was showing when the state was saved
      Parcelable superState = myState.getSuperState();
      // The dialog is reopened only if the superclass state is exactly DialogPreference.SavedState
      // and was showing; restoringDialog is cleared again in onBindDialogView.
      if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
        DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) myState.getSuperState();
        if (dialogSavedState != null && dialogSavedState.isShowing) {
          restoringDialog = true;
          dialogManager.restoreDialog(dialogSavedState.dialogState);
        }
      }
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    // Add our state's selectedDays and pendingDays.
    Parcelable superState = super.onSaveInstanceState();

    SavedState myState = new SavedState(superState);

    myState.selectedDays = selectedDays;
    myState.pendingDays = pendingDays;
    return myState;
  }

  public static class SavedState extends AbsSavedState {
    /**
     * Both factory methods use this class's own loader and ignore the one passed in.
     */
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      @Override public SavedState createFromParcel(Parcel source) {
        return new SavedState(source, SavedState.class.getClassLoader());
      }

      @Override public SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new SavedState(source, SavedState.class.getClassLoader());
      }

      @Override public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    public boolean[] selectedDays;
    public boolean[] pendingDays;

    /**
     * The arrays are sized to seven before reading, as readBooleanArray needs a length matching
     * what was written; the read order must mirror writeToParcel.
     */
    @TargetApi(Build.VERSION_CODES.N) public SavedState(Parcel source, ClassLoader classLoader) {
      super(source, classLoader);
      selectedDays = new boolean[7];
      source.readBooleanArray(selectedDays);
      pendingDays = new boolean[7];
      source.readBooleanArray(pendingDays);
    }

    @Override public final void writeToParcel(Parcel dest, int flags) {
      // Order is super state, then selected, then pending, as the parcel constructor reads them.
      dest.writeParcelable(getSuperState(), flags);
      dest.writeBooleanArray(selectedDays);
      dest.writeBooleanArray(pendingDays);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }

  @Override public final void onBindDialogView(View view) {
    if (dayNames == null) {
      throw new IllegalStateException(
          "DaysOfWeek '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
    }

    // The adapter is built on pendingDays, so the list never works on the committed array.
    adapter = new DaysOfWeekAdapter(pendingDays, dayNames, getContext());

    listView = (ListView) view.findViewById(android.R.id.list);

    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    listView.setDivider(null);
    listView.setDividerHeight(0);
    adapter.startMonday = startMonday;
    // Today's position is computed in the same order as the adapter's rows.
    adapter.todayIndex = DaysOfWeek.getTodayIndex(Calendar.getInstance(), adapter.startMonday);
    adapter.setCompactMode(compactMode);
    restoringDialog = false;
    dialogManager.dialogViewBound = true;
  }

  public void setNoDaysSelectedSummary(String value) {
    noDaysSelectedSummary = value;
  }
}
