/*
 * Keeps seven weekday flags that the user edits in a multiple-choice list dialog, and stores them
 * as the int mask WeekdaySet builds from them. selectedDays is the committed value, and
 * pendingDays is the working copy handed to the list adapter. A positive close clones pendingDays
 * into selectedDays, saves the mask, updates the summary and notifies the listener; a negative
 * close copies the committed flags back over the working copy. setDaysOfWeek loads both arrays
 * from a mask together with the week-order flag, and SavedState keeps both arrays across
 * recreation.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.preference.LayoutIds;
import app.res.ids.StringIds;

import app.preference.ui.DaysOfWeekAdapter;

import java.util.Calendar;

import app.dialog.DialogViewListener;

import time.WeekdaySet;

public final class DaysOfWeekPreference extends DialogPreference
  implements DialogViewListener {
  public String noDaysSelectedSummary;
  public boolean    firstDayIsMonday = false;
  public ListView           listView;
  public CharSequence[]     entries;
  /**
   * Index order follows firstDayIsMonday; WeekdaySet is always built with the same flag when
   * turning these arrays into a mask.
   */
  public boolean[]          selectedDays;
  public boolean[]          pendingDays;
  public DaysOfWeekAdapter adapter;

  public void setNoDaysSelectedSummary(String noDaysSelectedSummary) {
    this.noDaysSelectedSummary = noDaysSelectedSummary;
  }

  public DaysOfWeekPreference(FragmentActivity activity) {
    super(activity, null);

    selectedDays = new boolean[7];
    pendingDays = new boolean[7];
    // Names start in the non-Monday-first order to match the default firstDayIsMonday of false;
    // setDaysOfWeek replaces them when the order changes.
    entries = WeekdaySet.getLongWeekdayNames(false);

    setDialogLayoutResource(LayoutIds.preference_dialog_list);
    setDialogBuildListener(this);
  }

  @Override
  public final void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
      // A clone is taken so that later edits to pendingDays cannot change the committed value
      // through a shared array.
      selectedDays = pendingDays.clone();
      saveValue();
      updateSummary();
      if (changeListener != null) changeListener.onSharedPreferenceChanged(sharedPreferences, key);
    } else {
      // The copy is made in place, so the adapter, which holds this same array object, shows the
      // reverted checks the next time it draws.
      System.arraycopy(selectedDays, 0, pendingDays, 0, 7);
      updateSummary();
    }
  }

  public int getDaysOfWeek() {
    WeekdaySet weekdaySet;
    weekdaySet = new WeekdaySet(selectedDays, firstDayIsMonday);
    return weekdaySet.daysMask;
  }

  public final void saveValue() {
    WeekdaySet set;
    set = new WeekdaySet(selectedDays, firstDayIsMonday);
    // Without a key the mask is only kept in memory; with one it is written asynchronously with
    // apply.
    if (hasKey()) sharedPreferences.edit().putInt(getKey(), set.daysMask).apply();
  }

  /**
   * Updates both the index order and the entry names before building the set, so the arrays and
   * labels agree with the new order.
   */
  public final void setDaysOfWeek(int daysOfWeek, boolean firstDayIsMonday) {
    this.firstDayIsMonday = firstDayIsMonday;
    entries = WeekdaySet.getLongWeekdayNames(this.firstDayIsMonday);

    WeekdaySet set;
    set = new WeekdaySet(daysOfWeek, this.firstDayIsMonday);

    // Each field gets its own toBooleanArray result, so the committed and working arrays start out
    // equal.
    selectedDays = set.toBooleanArray();
    pendingDays = set.toBooleanArray();
    saveValue();
    updateSummary();
  }

  public final void updateSummary() {
    WeekdaySet set;
    set = new WeekdaySet(selectedDays, firstDayIsMonday);

    // A non-zero mask shows the set's description. An empty mask uses the custom summary if one
    // has text, and otherwise the not-set string resource.
    if (set.daysMask != 0) {
      getContext();
      setSummary(set.getDescription());
    } else if (!TextUtils.isEmpty(noDaysSelectedSummary)) {
      setSummary(noDaysSelectedSummary);
    } else {
      setSummary(StringIds.dow_DaysOfWeekNotSet);
    }
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    if (state != null && state.getClass().equals(SavedState.class)) {
      SavedState myState = (SavedState) state;
      Parcelable superState = myState.getSuperState();
      super.onRestoreInstanceState(superState);
      selectedDays = myState.selectedDays;
      pendingDays = myState.pendingDays;
      // The summary is rebuilt from the restored committed days, not from pendingDays.
      updateSummary();

      if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
        DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
        if (dialogSavedState != null && dialogSavedState.dialogShowing) {
          // The flag is raised before show; onViewCreated clears it again when the dialog view is
          // built.
          restoringDialogState = true;
          dialog.show(dialogSavedState.dialogState);
        }
      }
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState myState = new SavedState(superState);
    myState.selectedDays = selectedDays;
    myState.pendingDays = pendingDays;
    return myState;
  }

  @Override
  public final void onViewCreated(View view) {
    // Initialize state
    if (entries == null) {
      // entries is filled in the constructor and in setDaysOfWeek, so this only fires if a caller
      // sets it to null.
      throw new IllegalStateException("DaysOfWeek '" + getTitle()
        + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
    }

    // The adapter receives pendingDays itself, not a copy, so reverting or cloning in
    // onDialogClosed depends on this sharing.
    boolean[] vals = pendingDays;
    Context context = getContext();

    DaysOfWeekAdapter newAdapter = new DaysOfWeekAdapter();
    newAdapter.enabled = false;
    WeekdaySet.getFirstDayOffset(newAdapter.enabled, Calendar.getInstance());
    newAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    newAdapter.days = entries;
    newAdapter.checked = vals;
    int[] textColorAttrs = {android.R.attr.textColorPrimary, android.R.attr.textColorSecondary};
    // Only the secondary text color (index 1) is applied to the rows; -1 is the fallback if the
    // attribute does not resolve, and the array is recycled once it has been read.
    TypedArray array = context.obtainStyledAttributes(new TypedValue().data, textColorAttrs);
    array.getColor(0, -1);
    newAdapter.textColor = array.getColor(1, -1);
    array.recycle();
    adapter = newAdapter;
    // The adapter starts with false and is then set to the preference's week-order flag.
    adapter.enabled = firstDayIsMonday;
    WeekdaySet.getFirstDayOffset(adapter.enabled, Calendar.getInstance());

    listView = (ListView) view.findViewById(android.R.id.list);
    listView.setAdapter(adapter);
    // 2 is ListView.CHOICE_MODE_MULTIPLE, so any number of days can be checked at once.
    listView.setChoiceMode(2);
    listView.setDivider(null);
    listView.setDividerHeight(0);
    restoringDialogState = false;
  }

  @Override
  public final void onViewShown(View view) {
    // The adapter is already bound when the view is created
  }

  public static class SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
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
    public boolean[] pendingDays;
    public boolean[] selectedDays;

    public SavedState(Parcel source, ClassLoader classLoader) {
      super(source, classLoader);
      // Reading into fixed seven-element arrays assumes both arrays were written with seven
      // entries, as writeToParcel writes them in this same order.
      selectedDays = new boolean[7];
      pendingDays = new boolean[7];
      source.readBooleanArray(selectedDays);
      source.readBooleanArray(pendingDays);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeBooleanArray(selectedDays);
      dest.writeBooleanArray(pendingDays);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
