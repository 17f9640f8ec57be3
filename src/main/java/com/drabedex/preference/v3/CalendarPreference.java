/*
 * Keeps a set of chosen days, held as long values, that the user edits on a CalendarView inside a
 * custom dialog. When the dialog view appears, onViewShown sets up the calendar (week start, which
 * days can be picked, repeat mode and extra day filters) and loads either the committed selection
 * or a pending one saved while the dialog was open. A positive close copies the view's selection
 * into selectedDays and notifies the change listener, while a negative close keeps the old value.
 * SavedState carries both arrays across recreation so an open dialog comes back with the user's
 * unsaved picks.
 */
package com.drabedex.preference.v3;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import app.res.ids.StringIds;
import com.drabedex.preference.calendar.CalendarView;

import calendar.grid.CalendarMode;

import condition.AlarmCondition;
import app.alarm.schedule3.TimeMatcher;
import calendar.filter.WeekInMonthDayFilter;

import java.util.ArrayList;

import app.dialog.CustomDialogBuilder;
import app.dialog.DialogViewListener;

public final class CalendarPreference extends DialogPreference implements DialogViewListener {
  public CalendarView             calendarView;
  public boolean                  useUsCalendarStyle;
  public AlarmCondition selectableDay;
  public CalendarMode calendarMode = CalendarMode.CYCLIC;
  public int                      calendarModeValue = 0;
  public ArrayList<TimeMatcher> additionalDayFilters = new ArrayList<>();
  /**
   * selectedDays is the committed value; pendingSelectedDays holds the calendar's in-progress
   * selection, captured only while the dialog was showing and read back only when restoring.
   */
  public long[]                   selectedDays, pendingSelectedDays;

  public CalendarPreference(FragmentActivity context) {
    super(context, null);
    setDialogLayoutResource(LayoutIds.preference_dialog_calendar);
    setDialogBuildListener(this);
  }

  @Override
  public final void onDialogClosed(boolean positiveResult) {
    // On a negative result nothing is copied, so whatever was picked in the calendar is dropped
    // and selectedDays keeps its earlier value.
    if (positiveResult) {
      selectedDays = calendarView.getSelectedDays();
      if (changeListener != null)
        changeListener.onSharedPreferenceChanged(sharedPreferences, key);
    }
  }

  public long[] getSelectedDays() {
    return selectedDays;
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    // The class must match exactly; any other state, including null, goes to the else branch and
    // both arrays keep their current values.
    if (state != null && state.getClass().equals(CalendarPreference.SavedState.class)) {
      CalendarPreference.SavedState myState = (CalendarPreference.SavedState) state;
      Parcelable superState = myState.getSuperState();
      super.onRestoreInstanceState(superState);
      selectedDays         = myState.selectedDays;
      pendingSelectedDays  = myState.pendingSelectedDays;

      // The dialog is reopened only when the parent saved a DialogPreference.SavedState with
      // dialogShowing set, and that happens only if the dialog was visible at save time.
      if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
        DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
        if (dialogSavedState != null && dialogSavedState.dialogShowing) {
          // The flag is set before show so that onViewShown loads pendingSelectedDays rather than
          // selectedDays.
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
    CalendarPreference.SavedState myState = new CalendarPreference.SavedState(superState);
    myState.selectedDays = selectedDays;
    // While the dialog is closed, pendingSelectedDays stays null and is written as an empty array.
    if (dialog.isShowing()) {
      myState.pendingSelectedDays = calendarView.getSelectedDays();
    }
    return myState;
  }

  @Override
  public final void onViewCreated(View view) {
    calendarView = (CalendarView) view.findViewById(ViewIds.prefCalendarDialog_ctrlCalendar);

    if (dialog.containerView != null) {
      // 12 dp is converted to pixels for the current screen; at density 2.0 this gives 24 px of
      // padding on each side of the container.
      float margin    = 12;
      int   dialogPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                                                        dialog.dialogView.getResources()
                                                                      .getDisplayMetrics());
      dialog.containerView.setPaddingRelative(dialogPad, dialogPad, dialogPad, dialogPad);
    }
  }

  public void setSelectableDay(AlarmCondition selectableDay) {
    this.selectableDay = selectableDay;
  }

  public void setUseUsCalendarStyle(boolean useUsCalendarStyle) {
    this.useUsCalendarStyle = useUsCalendarStyle;
  }

  @Override
  public final void onViewShown(View view) {
    // For a week-in-month filter, the negative button is hidden, the whole button panel is
    // removed, and the negative text is set to the close label.
    if (selectableDay instanceof WeekInMonthDayFilter) {
      dialog.setNegativeVisible(false);
      View v = dialog.views.buttonPanel;
      if (v != null) v.setVisibility(View.GONE);
      dialog.negativeText = getContext().getString(StringIds.btnEulaClose);
    }
    calendarView.setSelectableDay(selectableDay);
    // The US style starts weeks on Sunday. The grid is rebound only when the style changes.
    if (calendarView.calendarAdapter.mondayFirst == useUsCalendarStyle) {
      calendarView.calendarAdapter.mondayFirst = !useUsCalendarStyle;
      calendarView.calendarAdapter.bindMonth(calendarView.currentCalendar);
    }
    // Range length in days, converted to milliseconds; 0 lets days be picked one by one.
    calendarView.todayProvider.selectionState.rangeLength = 0 * 86400000L;
    // The mode and interval are copied from the preference's fields on every show, so changes to
    // calendarMode or calendarModeValue take effect the next time the dialog opens.
    calendarView.repeatMode = calendarMode;
    calendarView.repeatInterval = calendarModeValue;
    calendarView.repeatedDays.addAll(additionalDayFilters);

    // A restore shows the unsaved picks; any other show starts from the committed days.
    if (restoringDialogState) {
      calendarView.setSelectedDays(pendingSelectedDays);
    } else {
      calendarView.setSelectedDays(selectedDays);
    }
    calendarView.refreshDays();
    // Clearing the flag here means later openings fall back to selectedDays.
    restoringDialogState = false;
  }

  public static class SavedState extends AbsSavedState {
    /**
     * Both createFromParcel overloads ignore the loader they are given and use this class's own
     * loader.
     */
    public static final Parcelable.ClassLoaderCreator<CalendarPreference.SavedState> CREATOR =
      new ClassLoaderCreator<CalendarPreference.SavedState>() {
        @Override
        public CalendarPreference.SavedState createFromParcel(Parcel in) {
          return new CalendarPreference.SavedState(in, CalendarPreference.SavedState.class
            .getClassLoader());
        }

        @Override
        public CalendarPreference.SavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new CalendarPreference.SavedState(in, CalendarPreference.SavedState.class
            .getClassLoader());
        }

        @Override
        public CalendarPreference.SavedState[] newArray(int size) {
          return new CalendarPreference.SavedState[size];
        }
      };
    public long[] selectedDays;
    public long[] pendingSelectedDays;

    public SavedState(Parcel source, ClassLoader classLoader) {
      super(source, classLoader);

      // Reads must follow the order of writeToParcel: the selected count and array first, then the
      // pending count and array. Each array is sized from the count just read so that it matches
      // the length writeLongArray stored.
      int selectedDaysCount = source.readInt();
      selectedDays = new long[selectedDaysCount];
      source.readLongArray(selectedDays);

      int pendingSelectedDaysCount = source.readInt();
      pendingSelectedDays = new long[pendingSelectedDaysCount];
      source.readLongArray(pendingSelectedDays);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);

      // A null array is written as count 0 plus an empty array, so after a restore it comes back
      // as an empty array, not null.
      if (selectedDays != null) {
        dest.writeInt(selectedDays.length);
        dest.writeLongArray(selectedDays);
      } else {
        dest.writeInt(0);
        dest.writeLongArray(new long[0]);
      }

      if (pendingSelectedDays != null) {
        dest.writeInt(pendingSelectedDays.length);
        dest.writeLongArray(pendingSelectedDays);
      } else {
        dest.writeInt(0);
        dest.writeLongArray(new long[0]);
      }

    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
