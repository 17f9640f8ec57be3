/*
 * A preference that stores a date as epoch milliseconds and edits it through a MaterialDatePicker.
 * A click opens the picker, limited by the optional bounds. A confirmed pick is turned from the
 * picker's UTC day into a local timestamp, shown as the summary, and reported to changeListener.
 * Saving state records the date and, if the picker is open, its current selection, then dismisses
 * the dialog. Restoring puts the date back and reopens the picker at that selection, so the dialog
 * survives recreation. The context must be a FragmentActivity, because the picker is shown through
 * its fragment manager.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import app.alarm.prefs.DateTimeUtils;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.datepicker.SingleDateSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DatePreferenceV2 extends Preference
{
    /**
     * Zero means no date chosen, and the picker then opens on today.
     */
    public long date;
    /**
     * Zero leaves each bound unset. minDate and maxDate limit the browsable calendar range;
     * minSelectionDate is the earliest day that can be picked.
     */
    public long minDate, maxDate, minSelectionDate;

    public DatePreferenceV2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Every click on the preference opens the picker.
        setOnPreferenceClickListener(new ToggleInterceptor() {
            @Override
            public boolean intercept(Preference preference) {
                showPicker();
                return true;
            }
        });
    }

    /**
     * Uses the stored date, or now when it is 0, split into local year, 0-based month and day.
     */
    public final void showPicker() {
        Calendar defaultDateCalendar = Calendar.getInstance();
        if(date != 0) {
            defaultDateCalendar.setTimeInMillis(date);
        }
        showDatePicker(defaultDateCalendar.get(Calendar.YEAR), defaultDateCalendar.get(Calendar.MONTH), defaultDateCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows the picker tagged DATEPICKER_TAG, the same tag onSaveInstanceState looks up to find an
     * open dialog.
     */
    public final void showDatePicker(int year, int month, int day) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(getTitle());
        CalendarConstraints.Builder calendarConstraintBuilder = new CalendarConstraints.Builder();

        // A maxDate set without minDate is ignored, and the default window applies.
        if(minDate != 0 && maxDate != 0) {
            calendarConstraintBuilder.setStart(minDate);
            calendarConstraintBuilder.setEnd(maxDate);
        } else if(minDate != 0) {
            calendarConstraintBuilder.setStart(minDate);
        } else {
            // The end is now plus three years. The start is the same calendar with its year then
            // set to 1930, so both ends share today's month, day and time.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 3);
            long max = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, 1930);
            long min = calendar.getTimeInMillis();

            calendarConstraintBuilder.setStart(min);
            calendarConstraintBuilder.setEnd(max);
        }

        // DateValidatorPointForward accepts days on or after minSelectionDate; allOf over this
        // single validator accepts exactly the same days.
        if(minSelectionDate != 0) {
            CalendarConstraints.DateValidator nowValidator = DateValidatorPointForward.from(minSelectionDate);
            List<CalendarConstraints.DateValidator> validators = new ArrayList<>();
            validators.add(nowValidator);
            calendarConstraintBuilder.setValidator(CompositeDateValidator.allOf(validators));
        }
        builder.setCalendarConstraints(calendarConstraintBuilder.build());

        // Only year, month and day are set on a UTC calendar; the time of day stays at the current
        // UTC time.
        Calendar selectionCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        selectionCalendar.set(Calendar.YEAR, year);
        selectionCalendar.set(Calendar.MONTH, month);
        selectionCalendar.set(Calendar.DAY_OF_MONTH, day);
        builder.setSelection(selectionCalendar.getTimeInMillis());
        final MaterialDatePicker<Long> picker = builder.build();
        MaterialPickerOnPositiveButtonClickListener<Long> pickerListener = new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // Stores the local form of the pick, refreshes the summary, and then calls
                // changeListener with this preference's sharedPreferences and key if a listener is
                // set.
                date = toLocalDate(selection);
                DatePreferenceV2.this.setSummary(DateTimeUtils.formatDate(date, getContext()));
                SharedPreferences.OnSharedPreferenceChangeListener changeListener = DatePreferenceV2.this.changeListener;
                if (changeListener != null) {
                    changeListener.onSharedPreferenceChanged(sharedPreferences, key);
                }
            }
        };
        picker.addOnPositiveButtonClickListener(pickerListener);
        picker.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "DATEPICKER_TAG");
    }

    /**
     * The picker's selection is midnight UTC of the picked day; this gives that day in the default
     * time zone, at the current time of day.
     */
    public static long toLocalDate(long selection) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);
        Calendar local = Calendar.getInstance();
        // Copying the fields instead of the instant keeps the calendar day. Midnight UTC on the
        // picked day is still the previous evening in zones west of UTC, which would otherwise
        // show as the day before.
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTimeInMillis();
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
        setSummary(DateTimeUtils.formatDate(date,getContext()));
    }

    public void setMinSelectionDate(long date) {
        minSelectionDate = date;
    }

    /**
     * If the picker fragment is present, pickerDate takes its selection converted to local time,
     * or the stored date when nothing is selected. The dialog is then dismissed with state loss
     * allowed, and onRestoreInstanceState builds a new one from pickerDate.
     */
    @Override
    public final Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.savedDate = date;
        MaterialDatePicker existingDialog = (MaterialDatePicker) ((FragmentActivity)getContext()).getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG");
        if(existingDialog != null) {
            myState.pickerShown = true;
            Long pickerDate = (Long) existingDialog.getSelection();
            if(pickerDate != null) {
                myState.pickerDate = toLocalDate(pickerDate);
            } else {
                myState.pickerDate = date;
            }

            existingDialog.dismissAllowingStateLoss();
        }
        return myState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        // The exact class is compared, so null, a subclass or foreign state is handed to the
        // superclass unchanged.
        if (state == null || !state
                .getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;

        super.onRestoreInstanceState(myState.getSuperState());
        date = myState.savedDate;
        setSummary(DateTimeUtils.formatDate(date,getContext()));
        // The local year, month and day of pickerDate match the day shown at save time, because
        // toLocalDate converted the picker's UTC value.
        if(myState.pickerShown) {
            long pickerDate = myState.pickerDate;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(pickerDate);
            showDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * The parcel order is pickerShown as 1 or 0, then savedDate, then pickerDate; the reading
     * constructor must follow writeToParcel exactly.
     */
    public static class SavedState extends AbsSavedState {
        public boolean pickerShown;
        public long savedDate;
        public long pickerDate;

        public SavedState(Parcel source,ClassLoader cl) {
            super(source, cl);
            pickerShown = source.readInt() == 1;
            savedDate = source.readLong();
            pickerDate = source.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(pickerShown ? 1 : 0);
            dest.writeLong(savedDate);
            dest.writeLong(pickerDate);
        }

        /**
         * Creates a SavedState from a {@link Preference}
         * object's superstate.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Both createFromParcel overloads use SavedState's own class loader for the superstate and
         * ignore the loader passed in.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source,SavedState.class.getClassLoader());
            }
        };
    }
}
