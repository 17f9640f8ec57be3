/*
 * Dialog preference for picking entries from a list, keeping the picked ones as their timestamps
 * in checkedDays. A DayListAdapter, assigned from outside through the public field, shows and
 * tracks the selection. updateSummary reads the adapter's selected entries back into checkedDays
 * and builds the summary from them. Each showing of the dialog pushes checkedDays into the
 * adapter, and a positive close reads the selection back and notifies changeListener. SavedState
 * keeps the days as a long array across recreation.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog.DialogViewListener;
import app.news2.NewsEntry;
import app.preference.ui.DayListAdapter;
import app.res.ids.ViewIds;
import util.LongListUtils;

public final class NextCalendarDaysPreference extends DialogPreference implements DialogViewListener
{
    /**
     * Never created in this class; it must be assigned before setCheckedDays, updateSummary, a
     * restore or the dialog showing, all of which call it.
     */
    public DayListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Must be a mutable list before updateSummary runs, because it is cleared and refilled there.
     */
    public List<Long> checkedDays;

    public NextCalendarDaysPreference(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public List<Long> getCheckedDays()
    {
        return checkedDays;
    }

    public void setCheckedDays(long days[])
    {
        // toList is called twice, so the field and the adapter each receive the result of a
        // separate call.
        this.checkedDays = LongListUtils.toList(days);
        adapter.setSelectedDays(LongListUtils.toList(days));
        updateSummary();
    }

    public final void updateSummary()
    {
        // Example: selected entries with titles "Mon" and "Tue" and urls "a" and "b" give "Mon
        // (a), Tue (b)", and checkedDays then holds their two timestamps in adapter order; an
        // empty selection gives an empty summary and an empty list.
        StringBuilder stringBuilder = new StringBuilder();
        List<NewsEntry> selectedItems = adapter.getSelectedItems();
        checkedDays.clear();
        for(int i=0; i<selectedItems.size(); i++)
        {
            if(i>0)
                stringBuilder.append(", ");
            NewsEntry newsEntry = selectedItems.get(i);
            stringBuilder.append(newsEntry.title).append(" (").append(newsEntry.url).append(")");
            checkedDays.add(newsEntry.timestamp);
        }
        setSummary(stringBuilder.toString());
    }

    public void setCheckedDays(List<Long> checkedDays)
    {
        // The caller's list is stored itself, so updateSummary then clears and refills that same
        // list.
        this.checkedDays = checkedDays;
        adapter.setSelectedDays(checkedDays);
        updateSummary();
    }

    @SuppressWarnings("SameReturnValue")
    public static class SavedState extends AbsSavedState
    {
        /**
         * Parcel layout after the super state is a count followed by the long array; writeToParcel
         * needs checkedDays to be non-null.
         */
        public long checkedDays[];

        @SuppressWarnings("unused")
        public SavedState(Parcel parcel, ClassLoader classLoader)
        {
            super(parcel, classLoader);

            // readLongArray fills an existing array, so it is sized from the count written before
            // it.
            checkedDays = new long[parcel.readInt()];
            parcel.readLongArray(checkedDays);
        }

        @SuppressWarnings("unused")
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(checkedDays.length);
            out.writeLongArray(checkedDays);
        }

        @SuppressWarnings("unused")
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel in, final ClassLoader loader)
            {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

    @Override
    public final Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.checkedDays = LongListUtils.toArray(checkedDays);
        return myState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        if(state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            Parcelable superState = myState.getSuperState();
            super.onRestoreInstanceState(superState);
            // The restored days go to both the field and the adapter before the summary is
            // rebuilt.
            checkedDays = LongListUtils.toList(myState.checkedDays);
            adapter.setSelectedDays(LongListUtils.toList(myState.checkedDays));
            // updateSummary rebuilds checkedDays from the adapter's selection, which now holds
            // the restored days.
            updateSummary();

            if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
                DialogPreference.SavedState ss = (DialogPreference.SavedState) superState;
                if (ss.dialogShowing)
                {
                    // When the dialog was open, restoringDialogState is set before show so the
                    // dialog reopens with its saved dialog state.
                    restoringDialogState = true;
                    dialog.show(ss.dialogState);
                }
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        // A negative close leaves checkedDays untouched; the next onViewShown resets the adapter
        // to it.
        if(positiveResult) {
            updateSummary();
            if(changeListener!=null )
                changeListener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }

    @Override
    public final void onViewCreated(final View view)
    {
        recyclerView = view.findViewById(ViewIds.cxPref_lstRecycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The divider follows the layout manager's orientation, vertical for this
        // LinearLayoutManager constructor.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), ((LinearLayoutManager) layoutManager).getOrientation());
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public final void onViewShown(final View view)
    {
        // Each showing starts the adapter from checkedDays rather than from whatever selection it
        // held before.
        adapter.setSelectedDays(checkedDays);
    }
}
