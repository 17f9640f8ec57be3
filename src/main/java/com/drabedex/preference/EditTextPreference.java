package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.customview.view.AbsSavedState;

import dialogs.OnBindDialogViewListener;

/**
 * A {@link DialogPreference} that allows the user to enter a string, using the {@link EditText}
 * component.<br/>
 * This Preference will store a string into the SharedPreferences. This string will be the value from the {@link EditText} component
 * and is also shown as the summary.<br/>
 * <p/>
 * To initialize the {@link DialogPreference} dialog value use:<br/>&nbsp;&nbsp;&nbsp; {@link EditTextPreference#setText(String)}
 * <p/>
 * The dialog layout contains an {@link EditText} component with the id {@link R.id#prfEditText_txt}.
 */
@SuppressWarnings("unused")
@Deprecated
public class EditTextPreference extends DialogPreference implements OnBindDialogViewListener
{
	/**
	 * The committed value. It is shown as the summary and persisted through setText.
	 */
	public String text;

	/**
	 * Set to the committed text on every setText and restore, then to the dialog text when the
	 * dialog was showing. The dialog shows it instead of text
	 * when it is rebuilt after a restore.
	 */
	public String savedText;

	/**
	 * Stays null until onBindDialogView runs. Methods that use it without a null check need the
	 * dialog view to have been bound first.
	 */
	public EditText editText;

	public EditTextPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// This layout must contain R.id.prfEditText_txt, which onBindDialogView looks up and casts
		// to EditText.
		setDialogLayoutResource(R.layout.preference_dialog_edittext);

		setOnBindDialogViewListener(this);
	}

	/**
	 * Returns the {@link EditText} widget that will be shown in the dialog.
	 *
	 * @return The {@link EditText} widget that will be shown in the dialog.
	 */
	public EditText getEditText()
	{
		return editText;
	}

	@Override
	public String getSummary()
	{
		return text;
	}

	/**
	 * Returns the text that will be shown as the preference summary.
	 *
	 * @return The text that will be shown as the preference summary.
	 */
	public String getText()
	{
		return text;
	}

	@Override
	public final void onDialogClosed(boolean positiveResult)
	{
		// Only a positive close commits. The field text is persisted even if unchanged, and the
		// listener is told after setText has written it.
		if (positiveResult)
		{
			String value = editText.getText().toString();
			setText(value);
			if(sharedPreferenceChangeListener != null)
				sharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
		}

	}

	@Override
	public final void onBindDialogView(View view)
	{
		editText = (EditText) view.findViewById(R.id.prfEditText_txt);

		// restoringDialog is set by onRestoreInstanceState when the dialog was showing. It is
		// cleared below so later openings start from text again.
		if (restoringDialog)
		{
			editText.setText(savedText);
		}
		else
		{
			editText.setText(text);
			// The soft keyboard is requested only on a fresh opening, not when the dialog is
			// rebuilt after a restore.
			dialogHelper.showSoftInput = true;
		}
		editText.requestFocus();
		
		restoringDialog = false;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		// This is an exact class match, so a subclass's or another view's state is passed to super
		// unchanged.
		if (state == null || !state.getClass().equals(SavedState.class))
		{
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		Parcelable parcelable = myState.getSuperState();
		super.onRestoreInstanceState(parcelable);
		text = myState.text;
		// savedText is set before setText, which sets it again and also persists the restored text
		// and refreshes the summary.
		savedText = text;
		setText(text);

		// Dialog state is present only when the super state is exactly
		// DialogPreference.SavedState.
		if (parcelable == null || !parcelable.getClass().equals(DialogPreference.SavedState.class))
		{
			return;
		}

		DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState)parcelable;

		if (dialogSavedState == null)
			return;

		if (dialogSavedState.dialogShowing)
		{
			if (myState.dialogText != null)
				savedText = myState.dialogText;
			restoringDialog = true;
			dialogHelper.restoreState(dialogSavedState.dialogState);
		}
	}

	@Override
	public final Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState myState = new SavedState(superState);
		myState.text = this.text;
		// dialogText is filled only while the dialog is showing, and otherwise stays null.
		if (dialogHelper.isShowing() && editText.getText() != null)
		{
			myState.dialogText = editText.getText().toString();
		}
		return myState;
	}

    /**
     * Sets the input type for EditText control
     * @param inputType Input type
     */
    public void setInputType(int inputType)
    {
        // This needs the dialog view to have been bound. The caret then moves after the last
        // character, and this is skipped when the text is empty.
        editText.setInputType(inputType);

        if(!TextUtils.isEmpty(editText.getText()))
            editText.setSelection(editText.getText().length());
    }

    /**
	 * Sets the text that will be shown as the preference summary.
	 *
	 * @param text The text that will be shown as the preference summary.
	 */
	public void setText(String text)
	{
		this.text = text;
		savedText = this.text;
		
        if (editText != null)
        {
            editText.setText(this.text);
        }

		// When canPersist is false, the field and the EditText still change, but nothing is
		// written and the summary is left as it was.
		if (canPersist())
		{
			this.sharedPreferences.edit().putString(key, this.text).apply();
            setSummary(this.text);
		}
	}

	/**
	 * Saved state holding the preference text and the text shown in the dialog.
	 */
	public static class SavedState extends AbsSavedState
	{
		public String text;
		public String dialogText;

		@TargetApi(24)
		public SavedState(Parcel source, ClassLoader classLoader)
		{
			super (source, classLoader);

			// The read order must match writeToParcel: text, then dialogText.
			text = source.readString();
			dialogText = source.readString();
		}

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);

			dest.writeString(text);
			dest.writeString(dialogText);
		}

		/**
		 * Standard creator object using an instance of this class
		 */
		public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<EditTextPreference.SavedState>()
		{

			public final EditTextPreference.SavedState createFromParcel(Parcel in)
			{
				return new EditTextPreference.SavedState(in, SavedState.class.getClassLoader());
			}

			@Override
			public EditTextPreference.SavedState createFromParcel(Parcel in, ClassLoader loader)
			{
				return new EditTextPreference.SavedState(in, SavedState.class.getClassLoader());
			}

			public final EditTextPreference.SavedState[] newArray(int size)
			{
				return new EditTextPreference.SavedState[size];
			}

		};
	}


}
