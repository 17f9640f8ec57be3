/*
 * Edits an integer position with a seek bar shown in a dialog, and stores it as an int in shared
 * preferences under the preference key. The constructor builds one SeekBarControl, wires its
 * buttons and reads styled attributes. It then hands the control to the base class as the dialog's
 * additional view and registers itself as the dialog build listener. When the dialog is built,
 * refreshDialog loads the control from the committed position, or from the dialog position after a
 * restore. onDialogClosed commits the control's position on a positive result and otherwise drops
 * it. Both positions travel through SavedState across instance-state saves.
 */
package com.drabedex.preference;

import com.drabedex.alarmclock.pro.R;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.customview.view.AbsSavedState;

import dialog.DialogBuildListener;

import seekbar.AddClickListener;
import seekbar.AddLongClickListener;
import seekbar.AddTouchListener;
import seekbar.SeekBarControl;
import seekbar.SubtractClickListener;
import seekbar.SubtractLongClickListener;
import seekbar.SubtractTouchListener;

import strings.constants.StringConstants;

/**
 * SeekBar preference shown in a dialog.
 * <br/>
 * View will consist of a seek bar, big text showing the selected value, buttons for adding or subtracting a single value,
 * and text for minimum/maximum values.<br/>
 * <br/>
 * String properties used:<br/>
 * <ul>
 * <li><b>singleValueSummary</b>, <b>multipleValuesSummary</b>, <b>valuesSummary</b>: summary texts.</li>
 * <li><b>maxValue</b>: maximum position.</li>
 * <li><b>values</b>: used together with 'summaries' property, use array with values.</li>
 * <li><b>summaries</b>: used together with 'values' property, use array with summaries.</li>
 * </ul>
 */
public class SeekBarPreference extends com.drabedex.preference.v3.DialogPreference implements DialogBuildListener
{
	/**
	 * The one control shown in the dialog and used for every summary; it is created once in the
	 * constructor and reused each time the dialog is built.
	 */
	public final SeekBarControl seekBar;

	/**
	 * Committed position, the one persisted and used for the summary.
	 */
	public int position;
	/**
	 * Position the dialog shows when it is rebuilt after a restore; each commit or cancel resets
	 * it to position.
	 */
	public int m_dialogPosition;

	public SeekBarPreference(Context context, AttributeSet attr)
	{
		super(context, attr);

		// Set up the seek bar control with its default values, views and button listeners
		seekBar = new SeekBarControl(context, attr);
		seekBar.progress = 0;
		seekBar.max = 100;
		seekBar.singleValueSummary = "";
		seekBar.multipleValuesSummary = "";
		seekBar.repeatDelay = 100;
		seekBar.repeatInterval = 100;
		seekBar.addRepeater = new SeekBarControl.AddRepeater(seekBar);
		seekBar.subtractRepeater = new SeekBarControl.SubtractRepeater(seekBar);
		((LayoutInflater) context.getSystemService(StringConstants.SERVICE_NAME))
				.inflate(R.layout.preference_control_seekbar, seekBar, true);
		seekBar.handler = new Handler();
		seekBar.seekBarView = (AppCompatSeekBar) seekBar.findViewById(R.id.cx_seekBarPreference_seekbar);
		seekBar.seekBarView.setOnSeekBarChangeListener(seekBar);
		seekBar.valueText = (TextView) seekBar.findViewById(R.id.cx_seekBarPreference_value);
		seekBar.minValueText = (TextView) seekBar.findViewById(R.id.cx_seekBarPreference_minValue);
		seekBar.maxValueText = (TextView) seekBar.findViewById(R.id.cx_seekBarPreference_maxValue);
		seekBar.addButton = (ImageView) seekBar.findViewById(R.id.cx_seekBarPreference_btnAdd);
		seekBar.addButton.setOnClickListener(new AddClickListener(seekBar));
		seekBar.addButton.setOnLongClickListener(new AddLongClickListener(seekBar));
		seekBar.addButton.setOnTouchListener(new AddTouchListener(seekBar));
		seekBar.subtractButton = (ImageView) seekBar.findViewById(R.id.cx_seekBarPreference_btnSubtract);
		seekBar.subtractButton.setOnClickListener(new SubtractClickListener(seekBar));
		seekBar.subtractButton.setOnLongClickListener(new SubtractLongClickListener(seekBar));
		seekBar.subtractButton.setOnTouchListener(new SubtractTouchListener(seekBar));
		seekBar.showButtons = true;
		seekBar.startFromZero = true;
		seekBar.showMinMaxLabels = true;

		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.SeekBar);
		String value = a.getString(R.styleable.SeekBar_singleValueSummary);
		if(value != null)
			seekBar.setSingleValueSummary(value);
		value = a.getString(R.styleable.SeekBar_multipleValuesSummary);
		if(value != null)
			seekBar.setMultipleValuesSummary(value);
		value = a.getString(R.styleable.SeekBar_valuesSummary);
		if(value != null)
			seekBar.setValuesSummary(value);

		// -1 marks a missing attribute, so the default max of 100 stays unless maxValue is given.
		int max = a.getInt(R.styleable.SeekBar_maxValue, -1);

		if(max != -1)
			seekBar.setMaxValue(max);

		CharSequence[] values = a.getTextArray(R.styleable.SeekBar_values);
		CharSequence[] summaries = a.getTextArray(R.styleable.SeekBar_summaries);

		seekBar.hasValues = false;

		// The value and summary arrays are used only when both are present, non-empty and equal in
		// length. Then max becomes the last index: five values give positions 0 to 4, which
		// replaces any maxValue attribute.
		if(values != null && summaries != null)
			if(values.length != 0 && summaries.length != 0 && values.length == summaries.length)
			{
				seekBar.values = values;
				seekBar.summaries = summaries;
				seekBar.hasValues = true;
				seekBar.max = seekBar.values.length - 1;
			}

		// position is still 0 here, so the initial summary is the one for position 0.
		setSummary(seekBar.getSummaryText(getPosition()));
		a.recycle();

		setAdditionalView(seekBar);
		setDialogBuildListener(this);
	}

	/**
	 * Returns the seek bar's position.
	 */
	public int getPosition()
	{
		return position;
	}

	/**
	 * Gets the seek bar's position value.
	 */
	public String getPositionValue()
	{
		return seekBar.getPositionValue();
	}

	public SeekBarControl getSeekBar()
	{
		return seekBar;
	}

	/**
	 * Returns summary text.
	 */
	public String getSummaryText()
	{
		return seekBar.getSummaryText(getPosition());
	}

	@Override
	public final void onDialogClosed(boolean positiveResult)
	{
		// A positive result copies the control's position into both fields, persists it, refreshes
		// the summary and notifies the listener. A negative result only resets m_dialogPosition,
		// so the dialog drops what was moved.
		if(positiveResult)
		{
			position = seekBar.getPosition();
			m_dialogPosition = position;
			persistPosition(seekBar.getPosition());
			setSummary(seekBar.getSummaryText(seekBar.getPosition()));
			
			if(sharedPreferenceChangeListener != null)
				sharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
		}
		else
			m_dialogPosition = position;
	}

	public final void persistPosition(int position)
	{
		// Nothing is written when the base class reports it cannot persist, though callers have
		// already changed position in memory.
		if(canPersist())
			sharedPreferences.edit().putInt(getKey(), position).apply();
	}

	@Override
	public final void onDialogViewCreated(View view)
	{

	}

	@Override
	public final void refreshDialog()
	{
		// After a restore the dialog shows the uncommitted m_dialogPosition, so a move made in an
		// open dialog survives a configuration change; otherwise it starts from the committed
		// position.
		if(restoringDialog)
			seekBar.setPosition(m_dialogPosition);
		else
			seekBar.setPosition(position);

		seekBar.valueText.setText(seekBar.getSummaryText(seekBar.getPosition()));
		if(seekBar.showMinMaxLabels)
		{
			// With startFromZero the end labels use positions 0 and max; otherwise they use 1 and
			// max + 1, so max 10 gives labels for 1 and 11.
			if(seekBar.startFromZero)
			{
				seekBar.minValueText.setText(seekBar.getSummaryText(0));
				seekBar.maxValueText.setText(seekBar.getSummaryText(seekBar.max));
			}
			else
			{
				seekBar.minValueText.setText(seekBar.getSummaryText(1));
				seekBar.maxValueText.setText(seekBar.getSummaryText(seekBar.max + 1));
			}
		}
		else
		{
			seekBar.minValueText.setVisibility(View.INVISIBLE);
			seekBar.maxValueText.setVisibility(View.INVISIBLE);
		}
		// setMax can clamp the bar's progress, so progress is read first and written back to both
		// the control and the bar after the max is synced.
		int progress = seekBar.progress;

		if(seekBar.seekBarView.getMax() != seekBar.max)
			seekBar.seekBarView.setMax(seekBar.max);

		seekBar.progress = progress;
		seekBar.seekBarView.setProgress(progress);
		seekBar.seekBarView.refreshDrawableState();
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		// State of any other class goes to the base class as it is.
		if (state == null || !state.getClass().equals(SavedState.class))
		{
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		Parcelable parcelable = myState.getSuperState();
		super.onRestoreInstanceState(parcelable);

		position  = myState.position;
		m_dialogPosition = myState.dialogPosition;
		setSummary(seekBar.getSummaryText(position));

		// The dialog is reopened only when the base state says it was showing; restoringDialog
		// then makes refreshDialog use m_dialogPosition.
		if (parcelable == null || !parcelable.getClass().equals(DialogPreference.SavedState.class))
		{
			return;
		}

		DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState)parcelable;

		if (dialogSavedState == null)
			return;

		if (dialogSavedState.dialogShowing)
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
		// Only position and dialogPosition are filled here; the other fields are written with
		// their default values.
		myState.position = this.position;
		Dialog dialog = dialogHelper.dialog;
		// dialogPosition is set only while the dialog shows; otherwise it stays 0. Restore reads
		// it back, but refreshDialog ignores it because restoringDialog is set only for a showing
		// dialog.
		if(dialog != null && dialog.isShowing())
			myState.dialogPosition = seekBar.getPosition();

		return myState;
	}

	/**
	 * Sets whether the summary text is added to a zero value.
	 *
	 * @param b
	 */
	public void setAddSummaryToZeroValue(boolean b)
	{
		seekBar.setAddSummaryToZeroValue(b);
		// The summary is rebuilt from the committed position so the new setting shows at once; the
		// other summary setters do the same.
		setSummary(seekBar.getSummaryText(getPosition()));
	}

	/**
	 * Sets the maximum position.
	 *
	 * @param m_maxValue
	 */
	public void setMaxValue(int m_maxValue)
	{
		seekBar.setMaxValue(m_maxValue);
	}

	/**
	 * Sets summary text for multiple values.
	 *
	 * @param m_multipleValuesSummary
	 */
	public void setMultipleValuesSummary(String m_multipleValuesSummary)
	{
		seekBar.setMultipleValuesSummary(m_multipleValuesSummary);
		setSummary(seekBar.getSummaryText(getPosition()));
	}

	/**
	 * Sets current position inside SeekBar Preference.
	 *
	 * @param position
	 */
	public void setPosition(int position)
	{
		// The position is read back from the control instead of taken from the argument, so the
		// committed, persisted and summarized value is whatever the control holds;
		// m_dialogPosition follows it.
		seekBar.setPosition(position);
		this.position = seekBar.getPosition();
		this.m_dialogPosition = this.position;
		persistPosition(getPosition());
		setSummary(seekBar.getSummaryText(getPosition()));
	}

	/**
	 * Sets current value inside SeekBar Preference.
	 *
	 * @param value
	 */
	public void setPositionValue(int value)
	{
		// The int is turned into decimal text, so 5 becomes "5", and the string overload does the
		// rest.
		setPositionValue(Integer.toString(value));
	}

	/**
	 * Sets current value inside SeekBar Preference.
	 *
	 * @param positionValue
	 */
	public void setPositionValue(String positionValue)
	{
		// Like setPosition, except that the control finds the position from a value string.
		seekBar.setPositionValue(positionValue);
		this.position = seekBar.getPosition();
		this.m_dialogPosition = this.position;
		persistPosition(getPosition());
		setSummary(seekBar.getSummaryText(getPosition()));
	}

	/**
	 * Sets summary text for single value.
	 *
	 * @param m_singleValueSummary
	 */
	public void setSingleValueSummary(String m_singleValueSummary)
	{
		seekBar.setSingleValueSummary(m_singleValueSummary);
		setSummary(seekBar.getSummaryText(getPosition()));
	}

	/**
	 * Sets summary text for values.
	 *
	 * @param m_valuesSummary
	 */
	public void setValuesSummary(String m_valuesSummary)
	{
		seekBar.setValuesSummary(m_valuesSummary);
		setSummary(seekBar.getSummaryText(getPosition()));
	}

	/**
	 * Parcel layout: position, dialogPosition and maxValue, then the three flags as ints with 1
	 * for true. The reading constructor and writeToParcel must keep this same order.
	 */
	public static class SavedState extends AbsSavedState
	{
		public int position;
		public boolean singleValue;
		public boolean multipleValues;
		public boolean addSummaryToZeroValue;
		public int dialogPosition;
		public int maxValue;

		@TargetApi(24)
		public SavedState(Parcel source, ClassLoader classLoader)
		{
			super (source, classLoader);

			position = source.readInt();
			dialogPosition = source.readInt();
			maxValue = source.readInt();
			addSummaryToZeroValue = source.readInt() == 1;
			multipleValues = source.readInt() == 1;
			singleValue = source.readInt() == 1;
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);

			dest.writeInt(position);
			dest.writeInt(dialogPosition);
			dest.writeInt(maxValue);
			dest.writeInt(addSummaryToZeroValue ? 1 : 0);
			dest.writeInt(multipleValues ? 1 : 0);
			dest.writeInt(singleValue ? 1 : 0);
		}

		/**
		 * Standard creator object using an instance of this class
		 */
		public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SeekBarPreference.SavedState>()
		{

			public final SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in, SavedState.class.getClassLoader());
			}

			@Override
			public SavedState createFromParcel(Parcel in, ClassLoader loader)
			{
				// Both creator methods ignore any loader passed in and give the super state this
				// class's own loader.
				return new SavedState(in, SavedState.class.getClassLoader());
			}

			public final SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}

		};
	}
}
