/*
 * Extends TimePreferenceV2 as a click listener and defines a SavedState holding two times and two
 * flags. setTimeChecked, setEnabled, onClick and onSaveInstanceState each throw
 * NullPointerException. onRestoreInstanceState passes null or foreign state to the superclass. For
 * its own SavedState it restores the superstate and then throws.
 */
package com.drabedex.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.customview.view.AbsSavedState;

public final class ConditionalTimePreference extends TimePreferenceV2 implements View.OnClickListener
{
    protected ConditionalTimePreference() {
        super(null, null);
    }

    public void setTimeChecked(boolean isChecked)
    {
        throw new NullPointerException();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        throw new NullPointerException();
    }

    public void setOnConditionChangedListener(OnConditionChangedListener l)
    {
    }

    @Override
    public final void onClick(View view)
    {
        throw new NullPointerException();
    }


    @Override
    public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        new SavedState(superState);
        throw new NullPointerException();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The exact class is compared rather than using instanceof, so a subclass of SavedState or
        // another view's state goes to the superclass unchanged.
        if (state == null || !state
                .getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;

        super.onRestoreInstanceState(myState.getSuperState());
        throw new NullPointerException();
    }

    public interface OnConditionChangedListener
    {
    }

    /**
     * The parcel layout is fixed: conditionMet and timeChecked as 1 or 0 ints, then hour, minute,
     * secondHour and secondMinute. The reading constructor and writeToParcel must keep the same
     * order, or every later field shifts.
     */
    public static class SavedState extends AbsSavedState
    {
        public int hour;
        public int minute;
        public int secondHour;
        public int secondMinute;
        public boolean conditionMet;
        public boolean timeChecked;


        public SavedState(Parcel source,ClassLoader cl) {
            super(source, cl);
            // Only a stored 1 reads as true; any other int gives false.
            conditionMet = source.readInt() == 1;
            timeChecked = source.readInt() == 1;

            hour = source.readInt();
            minute = source.readInt();
            secondHour = source.readInt();
            secondMinute = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(conditionMet ? 1 : 0);
            dest.writeInt(timeChecked ? 1 : 0);

            dest.writeInt(hour);
            dest.writeInt(minute);
            dest.writeInt(secondHour);
            dest.writeInt(secondMinute);
        }

        /**
         * Creates a SavedState from the preference's superstate.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Both createFromParcel overloads read the superstate with SavedState's own class loader
         * and ignore the loader passed in.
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
