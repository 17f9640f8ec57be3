/*
 * Keeps a set of selected days, stored as long values, for a preference whose dialog shows a
 * calendar view. When the dialog is bound, the preference pushes its style, selectable-day rule,
 * cycle settings and decorators into the view, then loads either the committed selection or an
 * unconfirmed one carried across recreation. On confirm it copies the view's selection back and
 * notifies the shared-preference listener, and on cancel it keeps the old value. Saved state holds
 * the committed days and, while the dialog is open, the unconfirmed ones, so a recreated dialog
 * reopens with the user's unsaved picks.
 */
package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.preference.calendar.CalendarView;

import dialogs.DialogHelper;
import dialogs.OnBindDialogViewListener;
import dialogs.OnDialogBuildListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the helper's bind and build listener in its constructor, so the dialog
 * helper calls back here when it builds and binds the dialog view.
 */
public final class CalendarPreference extends DialogPreference implements OnBindDialogViewListener, OnDialogBuildListener {
    /**
     * Committed selection; replaced only when the dialog closes with confirm or when state is
     * restored.
     */
    public long[] selectedDays;
    /**
     * Selection taken from the open dialog at save time; read only by the first bind after a
     * restore.
     */
    public long[] pendingDays;
    public boolean useUsCalendarStyle;
    public selection.SelectableDay selectableDay;
    public styles.CalendarStyle calendarPreferenceStyle;
    public CalendarView calendarView;
    public calendarmodel.CycleMode cycleMode = calendarmodel.CycleMode.CYCLIC;
    public int startDay = 0;
    public List<decorations.DayDecorator> extraDecorators = new ArrayList<>();

    public CalendarPreference(FragmentActivity context) {
        super(context, null);
        setDialogLayoutResource(R.layout.preference_dialog_calendar);
        setOnBindDialogViewListener(this);
        setOnDialogBuildListener(this);
    }

    public long[] getSelectedDays() {
        return selectedDays;
    }

    @Override
    public final void onDialogClosed(boolean confirmed) {
        // A cancelled dialog leaves selectedDays untouched and sends no notification.
        if (confirmed) {
            selectedDays = this.calendarView.getSelectedDays();
            // Notifies with the inherited sharedPreferences and key; nothing happens when no
            // listener is set.
            SharedPreferences.OnSharedPreferenceChangeListener listener = this.onSharedPreferenceChangeListener;
            if (listener != null) {
                listener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    @Override
    public final void onBindDialogView(View view) {
        DialogHelper dialogHelper = this.dialogHelper;
        // Marked before binding so the helper knows a custom view is in use.
        dialogHelper.customViewBound = true;
        (this.calendarView = (CalendarView) view.findViewById(R.id.prefCalendarDialog_ctrlCalendar)).setSelectableDay(selectableDay);
        CalendarView calendarView = this.calendarView;
        boolean useUsStyle = useUsCalendarStyle;
        calendarmodel.MonthModel monthStyle = calendarView.monthModel;
        monthStyle.usStyle = useUsStyle;
        calendarView.weekdayHeader.usStyle = useUsStyle;
        calendarView.dayGrid.usStyle = useUsStyle;
        Calendar baseDate = calendarView.displayedMonth;
        // Rebuild runs after all three usStyle flags are set so the rebuilt month uses the chosen
        // week layout; setMonth then reloads the month already on display.
        monthStyle.rebuild();
        monthStyle.setMonth(baseDate);
        styles.CalendarStyle colorStyle = calendarPreferenceStyle;
        if (colorStyle != null) {
            this.calendarView.setColors(colorStyle);
        }
        CalendarView styledCalendar = this.calendarView;
        calendarcells.CellConfig cellConfig = styledCalendar.dayAdapter.cellConfig;
        // Resets the cell config to zero days and disabled; 0 * 86400000 is 0 ms, so
        // dayCountMillis matches the zero day count.
        cellConfig.dayCount = 0;
        cellConfig.enabled = false;
        // 86400000 ms is one day
        cellConfig.dayCountMillis = 0 * 86400000L;
        // Reloads the displayed month so the grid picks up the cell config change.
        styledCalendar.monthModel.setMonth(styledCalendar.displayedMonth);
        CalendarView rangeCalendar = this.calendarView;
        rangeCalendar.selectionHandler.rangeSelection = false;
        calendarmodel.CycleMode mode = cycleMode;
        int start = startDay;
        rangeCalendar.cycleMode = mode;
        rangeCalendar.startDay = start;
        // addAll appends to whatever decorators the view already holds.
        rangeCalendar.decorators.addAll(extraDecorators);
        // restoringDialog is true only after onRestoreInstanceState reopened the dialog, when
        // pendingDays holds the unconfirmed picks.
        if (restoringDialog) {
            this.calendarView.setSelectedDays(pendingDays);
        } else {
            this.calendarView.setSelectedDays(selectedDays);
        }
        this.calendarView.refresh();
        dialogHelper.initialized = true;
        // Cleared so later openings load selectedDays instead of stale pendingDays.
        restoringDialog = false;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Exact class match, so a subclass of SavedState or any other Parcelable goes to the
        // superclass unchanged.
        if (parcelable != null && parcelable.getClass().equals(CalendarPreference.SavedState.class)) {
            CalendarPreference.SavedState state = (CalendarPreference.SavedState) parcelable;
            Parcelable superState = state.getSuperState();
            // DialogPreference unwraps its own wrapper, if present, before passing state further
            // up.
            super.onRestoreInstanceState(superState);
            selectedDays = state.selectedDays;
            pendingDays = state.pendingDays;
            // DialogPreference wraps its state only while the dialog was showing, so this check
            // tells whether the dialog was open at save time.
            if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
                DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
                if (dialogSavedState != null && dialogSavedState.dialogShowing) {
                    // Set before show so the bind that follows reads pendingDays rather than
                    // selectedDays.
                    restoringDialog = true;
                    dialogHelper.show(dialogSavedState.dialogState);
                }
            }
            return;
        }
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        CalendarPreference.SavedState state = new CalendarPreference.SavedState(parcelable);
        state.selectedDays = selectedDays;
        // pendingDays stays null when the dialog is closed; after a Parcel round trip it returns
        // as an empty array.
        if (dialogHelper.isShowing()) {
            state.pendingDays = calendarView.getSelectedDays();
        }
        return state;
    }

    public void setCalendarPreferenceStyle(styles.CalendarStyle style) {
        calendarPreferenceStyle = style;
    }

    public void setSelectableDay(selection.SelectableDay day) {
        selectableDay = day;
    }

    public void setUseUsCalendarStyle(boolean useUs) {
        useUsCalendarStyle = useUs;
    }

    public static class SavedState extends AbsSavedState {
        public static final Parcelable.ClassLoaderCreator<CalendarPreference.SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                // Both overloads ignore any supplied loader and use this class's own loader.
                return new CalendarPreference.SavedState(parcel, CalendarPreference.SavedState.class.getClassLoader());
            }

            @Override
            public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
                return new CalendarPreference.SavedState(parcel, CalendarPreference.SavedState.class.getClassLoader());
            }

            @Override
            public final Object[] newArray(int size) {
                return new CalendarPreference.SavedState[size];
            }
        };
        public long[] selectedDays;
        public long[] pendingDays;

        @TargetApi(24)
        public SavedState(Parcel parcel, ClassLoader loader) {
            super(parcel, loader);
            // Each array is read as a count, which sizes the destination, then the array data that
            // fills it.
            parcel.readLongArray(selectedDays = new long[parcel.readInt()]);
            parcel.readLongArray(pendingDays = new long[parcel.readInt()]);
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            long[] selectedArray = selectedDays;
            if (selectedArray != null) {
                // Count goes first so the reader can allocate; {5, 9} writes 2, then the array
                // through writeLongArray.
                parcel.writeInt(selectedArray.length);
                parcel.writeLongArray(selectedDays);
            } else {
                // A null array is written as count 0 plus an empty array, so the reading side gets
                // long[0], not null.
                parcel.writeInt(0);
                parcel.writeLongArray(new long[0]);
            }
            long[] pendingArray = this.pendingDays;
            if (pendingArray != null) {
                parcel.writeInt(pendingArray.length);
                parcel.writeLongArray(this.pendingDays);
            } else {
                parcel.writeInt(0);
                parcel.writeLongArray(new long[0]);
            }
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }
    }
}
