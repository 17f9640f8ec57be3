package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;
import android.annotation.TargetApi;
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

import adapter.TextListAdapter;
import dialogs.DialogHelper;
import dialogs.OnBindDialogViewListener;

import java.util.Arrays;
import java.util.List;

/**
 * List preference.
 * Summary will have selected value's label, followed by the additional summary text or the selected long entry.
 *
 * To initialize this preference use:
 * <br>
 * &nbsp;&nbsp;&nbsp; {@link #setEntries(CharSequence[])} or {@link #setEntries(int resourceId)}<br>
 * &nbsp;&nbsp;&nbsp; {@link #setEntryValues(CharSequence[])} or {@link #setEntryValues(int resourceId)}<br>
 * <br />
 *
 * The dialog layout contains a {@link RecyclerView} component with the id {@link R.id#cxPref_lstRecycler}.
 */
@Deprecated
public class ListPreference extends DialogPreference implements OnBindDialogViewListener
{
	/**
	 * When non-empty, this text takes precedence over longEntries in the summary built by
	 * setValue.
	 */
	public String additionalSummary;
	/**
	 * entries and entryValues are parallel arrays, so label i belongs to value i. longEntries uses
	 * the same indexing and may be shorter or null.
	 */
	public CharSequence[] entries;
    public CharSequence[] longEntries;
	public CharSequence[] entryValues;

	/**
	 * A new adapter is created on every onBindDialogView, and it is null until the first bind.
	 */
	public TextListAdapter adapter;

	public ListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListPreference, 0, 0);

		entries = a.getTextArray(R.styleable.ListPreference_entries);
		if (entries == null || entries.length == 0)
			entries = a.getTextArray(R.styleable.ListPreference_entries);
		entryValues = a.getTextArray(R.styleable.ListPreference_entryValues);
		if (entryValues == null || entryValues.length == 0)
			entryValues = a.getTextArray(R.styleable.ListPreference_entryValues);
		a.recycle();

		a = context.obtainStyledAttributes(attrs, R.styleable.Preference, 0, 0);
		// This is the initial summary. setValue replaces it with the selected entry's label.
		summaryText = a.getString(R.styleable.Preference_cxPreferenceSummary);
		a.recycle();

		setDialogLayoutResource(R.layout.preference_dialog_recycler);
		setOnBindDialogViewListener(this);

        // The dialog has no OK or Cancel buttons. Tapping an item commits the value and closes the
        // dialog through the adapter listener.
        DialogHelper dialogHelper = this.dialogHelper;
        dialogHelper.showPositiveButton = false;
        dialogHelper.showNegativeButton = false;
	}

	/**
	 * Returns the array of values listed in the android:entries attribute
	 * (or by setEntries(int)).
	 *
	 * @return The array of values listed in the android:entries attribute
	 * (or by setEntries(int)).
	 */
	public CharSequence[] getEntries()
	{
		return entries;
	}

	/**
	 * Returns the entry corresponding to the current value.
	 *
	 * @return The entry corresponding to the current value, or null.
	 */
	public CharSequence getEntry()
	{
		int index = getValueIndex();
		// Returns null when the value is null, is not among entryValues, or entries is unset.
		return index >= 0 && entries != null ? entries[index] : null;
	}

	/**
	 * Returns the array of values listed in the android:entryValues attribute
	 * (or by setEntryValues(int)).
	 *
	 * @return The array of values listed in the android:entryValues attribute
	 * (or by setEntryValues(int)).
	 */
	public CharSequence[] getEntryValues()
	{
		return entryValues;
	}

	@Override
	public String getSummary()
	{
		return summaryText;
	}

	/**
	 * Returns the selected value.
	 *
	 * @return The value of the key.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Returns the index of the current value.
	 *
	 * @return the index of the current value
	 */
	public int getValueIndex()
	{
		return indexOfValue(value);
	}

	@Override
	public final void onDialogClosed(boolean positiveResult)
	{
		// valueIndex is set in onBindDialogView and not by item clicks, so this commits the value
		// that was selected when the dialog was bound.
		if (positiveResult && valueIndex >= 0 && entryValues != null)
		{
			String m_value = entryValues[valueIndex].toString();
			setValue(m_value);

			if(sharedPreferenceChangeListener != null)
				sharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}


	/**
	 * Finds the index of a value in the {@link #entryValues} array.
	 *
	 * @param value The value to search for.
	 * @return The index of the value in the given array, or -1 if not
	 * found.
	 * @see #entryValues
	 */
	public final int indexOfValue(String value)
	{
		if (value != null && entryValues != null)
		{
			// The search runs backwards, so with duplicate values the last match wins. For
			// example, {"a","b","a"} searched for "a" gives 2.
			for (int i = entryValues.length - 1; i >= 0; i--)
			{
				if (entryValues[i].equals(value))
				{
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public final void onBindDialogView(View view)
	{
		// Both arrays are required before the dialog can bind. Their lengths are not compared
		// here.
		if (entries == null || entryValues == null)
		{
			throw new IllegalStateException("ListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
		}

		// This is -1 when value is null or not in entryValues.
		valueIndex = getValueIndex();

		int length = entries.length;
		String[] stringList = new String[length];
		for (int i = 0; i < length; i++)
		{
			// Every entry must be a String instance for this cast.
			stringList[i] = (String) entries[i];
		}


		Context context = getContext();
		adapter = new TextListAdapter(context);
		List<String> stringItemList = Arrays.asList(stringList);
		adapter.items = stringItemList;
		adapter.notifyDataSetChanged();

		int selectedIndex = indexOfValue(value);
		// This may be -1 when no entry value matches the current value.
		adapter.selectedIndex = selectedIndex;
		adapter.textMaxLines = textMaxLines;
		RecyclerView listView = (RecyclerView)view.findViewById(R.id.cxPref_lstRecycler);

		listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);

		listView.scrollToPosition(selectedIndex);

		// A tap commits the value at once, persists it, notifies the listener and closes the
		// dialog.
		adapter.listener = new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String textView) {
                setValueIndex(index);

                if(sharedPreferenceChangeListener != null)
                    sharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);

                dialogHelper.close();
            }
        };
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		if (state == null || !state.getClass().equals(SavedState.class))
		{
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		Parcelable parcelable = myState.getSuperState();
		super.onRestoreInstanceState(parcelable);
		// setValue runs after the arrays are restored, so the value is matched against the saved
		// arrays.
		entries = myState.entries;
		longEntries = myState.longEntries;
		entryValues = myState.entryValues;

		setValue(myState.value);

		if (parcelable == null || !parcelable.getClass().equals(DialogPreference.SavedState.class))
		{
			return;
		}

		DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState)parcelable;

		if(dialogSavedState.dialogShowing)
		{
			restoringDialog = true;
			dialogHelper.restoreState(dialogSavedState.dialogState);
		}
	}

	@Override
	public final Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState myState = new SavedState(superState);

		// The arrays are saved as well, so entries set from code survive a restore.
		myState.value = getValue();

		myState.entries = entries;
        myState.longEntries = longEntries;
		myState.entryValues = entryValues;

		return myState;
	}

	/**
	 * Sets text appended to the summary of the selected entry.
	 *
	 * @param additionalSummary
	 */
	public void setAdditionalSummary(String additionalSummary)
	{
		this.additionalSummary = additionalSummary;
	}

	/**
	 * Sets the array of values listed in the android:entries attribute.
	 *
	 * @param resourceId The resource ID of the string array
	 * @see #setEntryValues(int)
	 */
	public void setEntries(int resourceId)
	{
		setEntries(getContext().getResources().getTextArray(resourceId));
	}

	/**
	 * Sets the array of values listed in the android:entries attribute.
	 *
	 * @param entries The array of entries.
	 * @see #setEntryValues(CharSequence[])
	 */
	public void setEntries(CharSequence[] entries)
	{
		this.entries = entries;
	}

	/**
	 * Sets the array of values listed in the android:entryValues attribute.
	 *
	 * @param entryValuesResId The resource ID of the string array
	 * @see #setEntries(int)
	 */
	public void setEntryValues(int entryValuesResId)
	{
		setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
	}

	/**
	 * Sets the array of values listed in the android:entryValues attribute.
	 *
	 * @param entryValues The array of entry values.
	 * @see #setEntries(CharSequence[])
	 */
	public void setEntryValues(CharSequence[] entryValues)
	{
		this.entryValues = entryValues;
	}

	@Override
	public void setKey(String m_key)
	{
		super.setKey(m_key);

		// A missing or empty stored value selects and persists the first entry value. That happens
		// only if setEntryValues was called before setKey; otherwise value stays unset.
		String m_value = sharedPreferences.getString(key, "");

		if (!sharedPreferences.contains(key) || TextUtils.isEmpty(m_value))
		{
			// Set first value
			if (entryValues != null && entryValues.length > 0)
			{
				setValue(entryValues[0].toString());
            }
		}
		else
		{
			setValue(m_value);
		}
	}

    /**
     * Sets the long entries, appended to the summary of the selected entry.
     *
     * @param resourceId The resource ID of the string array
     */
    public void setLongEntries(int resourceId)
    {
        setLongEntries(getContext().getResources().getTextArray(resourceId));
    }

    /**
     * Sets the long entries, appended to the summary of the selected entry.
     *
     * @param entries The array of long entries.
     */
    public void setLongEntries(CharSequence[] entries)
    {
        this.longEntries = entries;
    }

	/**
	 * Sets summary.
	 */
	public void setSummary(CharSequence summary)
	{
		// A null summary clears summaryText. Text equal to the current summary leaves the field as
		// it is.
		if (summary == null && summaryText != null)
		{
			summaryText = null;
		}
		else if (summary != null && !summary.equals(summaryText))
		{
			summaryText = summary.toString();
		}

		setSummary(summaryText);
	}

	/**
	 * Sets maximum number of lines for the displayed text.
	 *
	 * @param maxLines
	 */
	public void setTextMaxLines(int maxLines)
	{
		textMaxLines = maxLines;
        // The adapter exists only after the dialog has been bound once. Before that, the value is
        // picked up at the next bind.
        if(adapter != null)
        {
            adapter.textMaxLines = maxLines;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the entry value at the given index.
     * @param index
     */
    public void setValueIndex(int index)
    {
        if (entryValues != null)
        {
            // index must lie within entryValues; an out-of-range index throws
            // ArrayIndexOutOfBoundsException.
            setValue(entryValues[index].toString());
        }
    }

    /**
     * The default is one line per list item.
     */
    public int textMaxLines = 1;

    public int valueIndex;
    public String value;

    /**
     * Sets a value for preference.
     * @param value
     */
    public final void setValue(String value)
    {
        // When canPersist is false, nothing changes, not even the in-memory value.
        if (!canPersist())
        {
            return;
        }

        int valueIndex = indexOfValue(value);

        // Values not found in entryValues are ignored and the current value is kept.
        if (valueIndex != -1)
        {
            this.value = value;
            this.sharedPreferences.edit().putString(key, this.value).apply();

            CharSequence summary = null;
            if(valueIndex >= 0 && entries != null)
                summary = entries[valueIndex];

            // Each entry must be a String instance for this cast.
            this.summaryText = (String)summary;

            // additionalSummary wins over longEntries. For example, label "Daily" with additional
            // text "At night" gives "Daily\n\nAt night". A long entry is appended only if its
            // index is within longEntries.
            if(!TextUtils.isEmpty(additionalSummary))
                setSummary(this.summaryText + "\n\n" + additionalSummary);
            else if(longEntries != null && longEntries.length > 0 && valueIndex >= 0 && valueIndex < longEntries.length)
                setSummary(this.summaryText + "\n\n" + longEntries[valueIndex]);
            else
                setSummary(this.summaryText);
        }
    }

    public static class SavedState extends AbsSavedState
    {
        public String value;
        public CharSequence[] entries;
        public CharSequence[] longEntries;
        public CharSequence[] entryValues;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader classLoader)
        {
            super (source, classLoader);

            value = source.readString();
            // The parcel holds the value, then for each array an int count followed by the string
            // array. readStringArray needs the preallocated length to match what was written. Null
            // arrays come back as empty arrays, not null.
            int len = source.readInt();
            String[] stringArray = new String[len];
            source.readStringArray(stringArray);
            entries = len == 0 ? new CharSequence[0] : new CharSequence[len];
            if (len > 0)
                System.arraycopy(stringArray, 0, entries, 0, len);
            len = source.readInt();
            stringArray = new String[len];
            source.readStringArray(stringArray);
            longEntries = len == 0 ? new CharSequence[0] : new CharSequence[len];
            if (len > 0)
                System.arraycopy(stringArray, 0, longEntries, 0, len);
            len = source.readInt();
            stringArray = new String[len];
            source.readStringArray(stringArray);
            entryValues = len == 0 ? new CharSequence[0] : new CharSequence[len];
            if (len > 0)
                System.arraycopy(stringArray, 0, entryValues, 0, len);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Null and empty arrays both become an empty array, and each element is converted with
         * toString.
         */
        public static String[] toStringArray(CharSequence[] charSequenceArray) {
            if (charSequenceArray == null || charSequenceArray.length == 0) {
                return new String[] {};
            }
            else {
                int len = charSequenceArray.length;
                String[] out = new String[len];

                for (int i = 0; i < len; i++)
                    out[i] = charSequenceArray[i].toString();

                return out;
            }
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeString(this.value);

            // The count written must equal the length of the array written next, because the
            // reader preallocates from it.
            dest.writeInt(entries == null || entries.length == 0 ? 0 : entries.length);
            dest.writeStringArray(toStringArray(entries));

            dest.writeInt(longEntries == null || longEntries.length == 0 ? 0 : longEntries.length);
            dest.writeStringArray(toStringArray(longEntries));

            dest.writeInt(entryValues == null || entryValues.length == 0 ? 0 : entryValues.length);
            dest.writeStringArray(toStringArray(entryValues));
        }

        /**
         * Standard creator object using an instance of this class
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>()
        {

            public final SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader)
            {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            public final SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }

        };
    }

    public void setWidgetButtonDrawable(Drawable drawable)
    {
        if(drawable != null)
        {
            // This view must contain android.R.id.widget_frame. Each call with a non-null drawable
            // adds one more ImageView.
            ViewGroup view = (ViewGroup)findViewById(android.R.id.widget_frame);
            ImageView img = new ImageView(getContext());
            img.setImageDrawable(drawable);
            view.addView(img);
        }
    }
}
