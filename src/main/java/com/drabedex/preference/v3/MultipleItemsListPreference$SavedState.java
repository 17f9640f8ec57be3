/*
 * Parcelable saved state for a multi-item list: a boolean flag, the item texts, per-item checked
 * and enabled flags, and long ids. writeToParcel writes the flag as 1 or 0, then each array as a
 * count followed by its contents. The parcel constructor reads them back in exactly that order,
 * sizing each array from its count first. A null array is written as count 0 plus an empty array,
 * so it comes back as an empty array, never null.
 */
package com.drabedex.preference.v3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class MultipleItemsListPreference$SavedState extends AbsSavedState
{
    public final boolean flag;
    public final CharSequence[] items;
    public final boolean[] checked;
    public final boolean[] enabled;
    public final long[] ids;

    public MultipleItemsListPreference$SavedState(Parcel parcel, ClassLoader classLoader)
    {
        super(parcel, classLoader);

        flag = parcel.readInt()==1;

        int length = parcel.readInt();
        // readStringArray fills a presized array whose length must match what was written, which
        // is why the count comes first.
        String stringArray[] = new String[length];
        parcel.readStringArray(stringArray);
        if(length==0)
            items = new CharSequence[0];
        else {
            items = new CharSequence[length];
            System.arraycopy(stringArray, 0, items, 0, length);
        }

        // The boolean and long arrays follow the same rule: the array is created from the count
        // just read, then filled.
        checked = new boolean[parcel.readInt()];
        parcel.readBooleanArray(checked);

        enabled = new boolean[parcel.readInt()];
        parcel.readBooleanArray(enabled);

        ids = new long[parcel.readInt()];
        parcel.readLongArray(ids);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(flag?1:0);

        if (items != null)
        {
            out.writeInt(items.length);
            // Inside the non-null branch, an empty items array becomes an empty String array;
            // otherwise each item is converted with toString, which drops styling.
            out.writeStringArray(items == null || items.length == 0 ? new String[0] : toStringArray(items));
        }
        else
        {
            out.writeInt(0);
            out.writeStringArray(new String[0]);
        }

        if (checked != null)
        {
            out.writeInt(checked.length);
            out.writeBooleanArray(checked);
        }
        else
        {
            out.writeInt(0);
            out.writeBooleanArray(new boolean[0]);
        }

        if (enabled != null)
        {
            out.writeInt(enabled.length);
            out.writeBooleanArray(enabled);
        }
        else
        {
            out.writeInt(0);
            out.writeBooleanArray(new boolean[0]);
        }

        if (ids != null)
        {
            out.writeInt(ids.length);
            out.writeLongArray(ids);
        }
        else
        {
            out.writeInt(0);
            out.writeLongArray(new long[0]);
        }
    }

    /**
     * Expects a non-null array with non-null elements; the only call here is on a non-null items
     * array.
     */
    private static String[] toStringArray(CharSequence array[])
    {
        String result[] = new String[array.length];
        for(int i=0; i<result.length; i++)
        {
            result[i] = array[i].toString();
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.ClassLoaderCreator<MultipleItemsListPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<MultipleItemsListPreference$SavedState>() {
        @Override
        public MultipleItemsListPreference$SavedState createFromParcel(Parcel in)
        {
            return new MultipleItemsListPreference$SavedState(in, MultipleItemsListPreference$SavedState.class.getClassLoader());
        }

        @Override
        public MultipleItemsListPreference$SavedState createFromParcel(Parcel in, final ClassLoader loader)
        {
            return new MultipleItemsListPreference$SavedState(in, MultipleItemsListPreference$SavedState.class.getClassLoader());
        }

        @Override
        public MultipleItemsListPreference$SavedState[] newArray(int size)
        {
            return new MultipleItemsListPreference$SavedState[size];
        }
    };
}
