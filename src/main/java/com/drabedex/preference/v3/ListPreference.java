/*
 * Single-choice list preference shown as a dialog containing a RecyclerView. The constructor reads
 * entries, entryValues and the summary from XML attributes, and setKey loads the stored string, or
 * the first entry value, through updateValue. updateValue is the one place that matches a value
 * against entryValues, writes it to sharedPreferences and rebuilds the summary from entries,
 * longEntries and additionalSummary. When the dialog view is created and shown, the adapter is
 * filled and the current value is marked; onDialogClosed turns selectedIndex back into a value.
 * SavedState carries the value and all three arrays across recreation, and a restore reopens the
 * dialog if it was showing.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.StyleableRes;

import java.util.Arrays;
import java.util.List;

import app.dialog.DialogViewListener;
import app.preference.ui.BaseListAdapter;
import app.preference.ui.SingleChoiceAdapter;

public class ListPreference extends DialogPreference implements DialogViewListener
{
    /**
     * Stays true until onViewShown has run once, so only the first showing scrolls the list to the
     * selected row.
     */
    public boolean                  firstShow           = true;
    public RecyclerView             recyclerView;
    public BaseListAdapter          adapter;
    /**
     * True only after setAdapter got a non-null adapter; onViewCreated then keeps that adapter and
     * onViewShown does not fill it with entries.
     */
    public boolean                  customAdapter;
    /**
     * When non-empty, this is appended to the summary after a blank line and takes precedence over
     * longEntries.
     */
    public String                   additionalSummary;
    /**
     * entries are the labels shown, entryValues the stored strings at the same indices, and
     * longEntries an optional extra summary line for the chosen index.
     */
    public CharSequence             entries[];
    public CharSequence             longEntries[];
    public CharSequence             entryValues[];
    public String                   value;
    /**
     * Index into entryValues that onDialogClosed reads; onViewShown sets it from the current
     * value, giving -1 when the value is not found.
     */
    public int                      selectedIndex;

    /**
     * Summary shown when updateValue receives a value that is not in entryValues.
     */
    public String                   incorrectValueText  = "";

    /**
     * Line limit that the built-in SingleChoiceAdapter applies to each row.
     */
    public int                      textMaxLines        = 1;

    public ListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);


        {
            // Ładowanie atrybutów ListPreference i Preference

            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableRes.ListPreference, 0, 0);
            entries = styledAttributes.getTextArray(StyleableRes.ListPreference_entries);
            if(entries == null || entries.length == 0)
                entries = styledAttributes.getTextArray(StyleableRes.ListPreference_entries);
            entryValues = styledAttributes.getTextArray(StyleableRes.ListPreference_entryValues);
            if(entryValues == null || entryValues.length == 0)
                entryValues = styledAttributes.getTextArray(StyleableRes.ListPreference_entryValues);
            styledAttributes.recycle();

            // The summary comes from the common Preference attributes, read separately from the
            // list attributes.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.Preference, 0, 0);
            summary = typedArray.getString(StyleableRes.Preference_cxPreferenceSummary);
            typedArray.recycle();

        }


        // The dialog body is the recycler layout, and this object is registered as the view
        // listener whose onViewCreated and onViewShown below set up the list.
        setDialogLayoutResource(LayoutIds.preference_dialog_recycler);
        setDialogBuildListener(this);

        dialog.setPositiveVisible(false);


        dialog.setNegativeVisible(true);
    }


    @Override
    public String getSummary()
    {
        return summary;
    }

    public String getValue()
    {
        return value;
    }

    public int getValueIndex()
    {
        return findValueIndex(value);
    }


    /**
     * Returns the label for the current value, or an empty string when the value is null, not in
     * entryValues, or entries is null.
     */
    public CharSequence getEntry()
    {
        int index = findValueIndex(value);
        if (index >= 0 && entries != null)
        {
            return entries[index];
        }
        return "";
    }

    public CharSequence[] getEntries()
    {
        return entries;
    }

    public CharSequence[] getEntryValues()
    {
        return entryValues;
    }

    public void setIncorrectValueText(final String text)
    {
        incorrectValueText = text;
    }

    /**
     * Znajduje indeks elementu v wartosci entryValues.
     */
    public final int findValueIndex(String value)
    {
        if (value != null && entryValues != null)
        {
            for (int i = entryValues.length - 1; i >= 0; i--)
            {
                if (entryValues[i].equals(value))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Przypisz nową wartosc.
     */
    public final void updateValue(String newValue)
    {
        // Without a key there is nowhere to store the value, so nothing changes, not even the
        // summary.
        if (!hasKey())
            return;

        // -1 means newValue is null or absent from entryValues.
        int index = findValueIndex(newValue);
        if (index != -1)
        {
            value = newValue;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPreferences.edit().putString(key, value).apply();

            // set summary
            if(index >= 0 && entries != null)
                summary = (String) entries[index];
            else
                summary = "";

            // Example: entries {"Small","Large"}, longEntries {"Fits more","Easier to read"}, a
            // value at index 1 and an empty additionalSummary give "Large\n\nEasier to read"; with
            // additionalSummary "Note" the summary is "Large\n\nNote" instead.
            if(!TextUtils.isEmpty(additionalSummary))
                setSummary(summary + "\n\n" + additionalSummary);
            else if(longEntries != null && longEntries.length>0 && index>=0 && index<longEntries.length)
                setSummary(summary + "\n\n" + longEntries[index]);
            else // Default
                setSummary(summary);
        } else {
            // result is not used
            toStringEntryValues();

            // An unmatched value clears value and shows incorrectValueText, while the stored
            // preference is left as it was.
            value = null;
            summary = incorrectValueText;
            if(!TextUtils.isEmpty(additionalSummary))
                setSummary(summary + "\n\n" + additionalSummary);
            else // Default
                setSummary(summary);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public void setEntries(List<String> entryList)
    {
        // The array is sized to the list so toArray fills it in place.
        entries = new CharSequence[entryList.size()];
        entryList.toArray(entries);
    }

    public void setEntries(int stringArray)
    {
        // Resource-id overloads load a text array from resources and hand it to the array setter.
        setEntries(getContext().getResources().getTextArray(stringArray));
    }

    public void setLongEntries(int stringArray)
    {
        setLongEntries(getContext().getResources().getTextArray(stringArray));
    }

    public void setEntries(CharSequence[] entries)
    {
        this.entries = entries;
    }

    @SuppressWarnings("SameParameterValue")
    public void setEntryValues(List<String> values)
    {
        entryValues = new CharSequence[values.size()];
        values.toArray(entryValues);
    }

    public void setEntryValues(int stringArray)
    {
        setEntryValues(getContext().getResources().getTextArray(stringArray));
    }

    private CharSequence toStringEntryValues()
    {
        if(entryValues==null || entryValues.length==0)
            return "";

        StringBuilder result = new StringBuilder();
        for(int i = 0; i< entryValues.length; i++)
        {
            if(result.length()>0)
                result.append(", ");
            result.append(entryValues[i]);
        }
        return result;
    }

    public void setEntryValues(CharSequence[] entryValues)
    {
        this.entryValues = entryValues;
    }

    /**
     * A null clears the stored summary only if one was set, and a different non-null value is
     * stored as a String; the stored summary is then passed on.
     */
    public void setSummary(CharSequence summary)
    {
        if(summary == null && this.summary!=null) {
            this.summary = null;
        } else if(summary!=null && !summary.equals(this.summary)) {
            this.summary = summary.toString();
        }
        setSummary(this.summary);
    }

    /**
     * Goes through updateValue, so the value is stored and the summary rebuilt; index must lie
     * within entryValues, and null entryValues makes this a no-op.
     */
    public void setValueIndex(int index)
    {
        if (entryValues != null)
        {
            updateValue(entryValues[index].toString());
        }
    }

    @Override
    public void setKey(String key)
    {
        super.setKey(key);

        // Needs entryValues set before the key. Example: with entryValues {"a","b"}, a stored "b"
        // gives updateValue("b"); a missing or empty stored string gives "a", which updateValue
        // then writes back to sharedPreferences.
        if(entryValues!=null && entryValues.length>0) {
            if (sharedPreferences.contains(this.key) && !TextUtils.isEmpty(sharedPreferences.getString(this.key, "")))
                updateValue(sharedPreferences.getString(this.key, ""));
            else
                updateValue(entryValues[0].toString());
        }
    }

    /**
     * Parcel layout: super state, value, then for entries, longEntries and entryValues in turn a
     * count followed by the string array; this constructor must read them in that same order.
     */
    public static class SavedState extends AbsSavedState
    {
        public String  value;
        public CharSequence[] entries;
        public CharSequence[] longEntries;
        public CharSequence[] entryValues;

        public SavedState(Parcel parcel, ClassLoader classLoader)
        {
            super(parcel, classLoader);
            value = parcel.readString();

            int length = parcel.readInt();
            // readStringArray fills an existing array, so it is presized from the count written
            // just before it.
            String stringArray[] = new String[length];
            parcel.readStringArray(stringArray);
            entries = new CharSequence[length];
            System.arraycopy(stringArray, 0, entries, 0, length);

            length = parcel.readInt();
            stringArray = new String[length];
            parcel.readStringArray(stringArray);
            longEntries = new CharSequence[length];
            System.arraycopy(stringArray, 0, longEntries, 0, length);

            length = parcel.readInt();
            stringArray = new String[length];
            parcel.readStringArray(stringArray);
            entryValues = new CharSequence[length];
            System.arraycopy(stringArray, 0, entryValues, 0, length);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(value);

            // entries:
            out.writeInt(entries==null || entries.length==0 ? 0 : entries.length);
            out.writeStringArray(toStringArray(entries));

            // longEntries:
            out.writeInt(longEntries==null || longEntries.length==0 ? 0 : longEntries.length);
            out.writeStringArray(toStringArray(longEntries));

            // entryValues:
            out.writeInt(entryValues==null || entryValues.length==0 ? 0 : entryValues.length);
            out.writeStringArray(toStringArray(entryValues));
        }

        /**
         * toString drops any text styling; a null or empty input gives an empty array.
         */
        public static String[] toStringArray(CharSequence array[])
        {
            if(array==null || array.length==0)
                return new String[0];

            String result[] = new String[array.length];
            for(int i=0; i<result.length; i++)
            {
                result[i] = array[i].toString();
            }
            return result;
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
        myState.value = getValue();
        // The arrays are stored by reference; they are converted to strings only when written to a
        // parcel.
        myState.entries = entries;
        myState.longEntries = longEntries;
        myState.entryValues = entryValues;
        return myState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        // Only an exact SavedState match is unpacked. updateValue runs after the saved arrays are
        // assigned, so the saved value is matched against the saved entryValues.
        if(state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            Parcelable superState = myState.getSuperState();
            super.onRestoreInstanceState(superState);

            entries = myState.entries;

            longEntries = myState.longEntries;

            entryValues = myState.entryValues;
            updateValue(myState.value);

            // When the dialog was open, restoringDialogState is set before show so the dialog
            // reopens with its saved dialog state.
            if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
                DialogPreference.SavedState ss = (DialogPreference.SavedState) superState;
                if (ss.dialogShowing)
                {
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
        // A value is taken only on a positive result with a non-negative selectedIndex; the change
        // listener is told after the value is stored.
        if (positiveResult&& selectedIndex >= 0 && entryValues != null)
        {
            String value = entryValues[selectedIndex].toString();
            updateValue(value);

            if (changeListener != null)
            {
                changeListener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }

    @Override
    public final void onViewCreated(View view)
    {
        // The list cannot be built without both arrays, so a missing one fails here when the
        // dialog view is created.
        if (entries == null || entryValues == null)
        {
            throw new IllegalStateException(
                    "ListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
        }

        // Unless a custom adapter was set, a fresh SingleChoiceAdapter is made each time the
        // dialog view is created.
        if(!customAdapter)
        {
            Context context = getContext();
            adapter = new SingleChoiceAdapter(context);
        }

        recyclerView = view.findViewById(ViewIds.cxPref_lstRecycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setPreference(this);
    }

    @Override
    public final void onViewShown(View view)
    {
        selectedIndex = findValueIndex(value);

        // The built-in adapter gets the entries as a new String list, and the current line limit,
        // on every showing.
        if(!customAdapter) {
            String itemArray[] = new String[entries.length];
            for (int i = 0; i < entries.length; i++)
            {
                itemArray[i] = (String) entries[i];
            }
            List<String> arrayList = Arrays.asList(itemArray);
            adapter.setItems(arrayList);
            ((SingleChoiceAdapter) adapter).setMaxLines(textMaxLines);
        }

        int valueInd = findValueIndex(value);
        // Scrolling only on the first showing lets later showings keep the list where the user
        // left it.
        if(firstShow)
            recyclerView.scrollToPosition(valueInd);

        adapter.setSelectedIndex(valueInd);
        firstShow = false;
    }

    /** Ustawia własny adapter generujący widoki wyświetlane w oknie ListPreference.
     * @see app.preference.ui.BaseListAdapter
     * @see app.preference.ui.SingleChoiceAdapter
     */
    public void setAdapter(BaseListAdapter adapter)
    {
        // Passing null clears customAdapter, so the next onViewCreated creates a
        // SingleChoiceAdapter again.
        customAdapter = adapter!=null;
        this.adapter = adapter;
        if(adapter != null)
            adapter.setPreference(this);
        if(recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    /** Dodaje własną ikonę do obszaru widżetu preferencji.
     * @param drawable Ikona do dodania. Null niczego nie zmienia.
     */
    public void setWidgetButtonDrawable(Drawable drawable)
    {
        // Each non-null call adds another ImageView to the widget frame; null changes nothing.
        if(drawable!=null) {
            ViewGroup group = findViewById(android.R.id.widget_frame);
            ImageView image  = new ImageView(getContext());
            image.setImageDrawable(drawable);
            group.addView(image);
        }
    }

    public void setAdditionalSummary(String additionalSummary)
    {
        this.additionalSummary = additionalSummary;
    }

    public void setTextMaxLines(int maxLines)
    {
        textMaxLines = maxLines;

        // The built-in adapter gets the new limit; any adapter is redrawn so rows pick it up.
        if(adapter!=null) {
            if(adapter instanceof SingleChoiceAdapter)
                ((SingleChoiceAdapter) adapter).setMaxLines(maxLines);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Index-aligned with entries; updateValue uses it only when additionalSummary is empty and the
     * chosen index lies inside this array.
     */
    public void setLongEntries(CharSequence[] entries)
    {
        longEntries = entries;
    }
}
