/*
 * Presents an integer setting as a dialog holding a seek bar with add and subtract buttons,
 * persisting the chosen position as an int in shared preferences. The constructor builds and wires
 * the SeekBarControl, then applies styled attributes. onViewShown loads the control from either
 * the committed position or the in-dialog savedPosition, and onDialogClosed commits or discards
 * the edit. onSaveInstanceState and onRestoreInstanceState carry both positions through
 * SavedState, and reopen the dialog when it was showing, so an uncommitted slider value survives
 * recreation.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.StyleableRes;

import seekbar.SeekBarAddClickListener;
import seekbar.SeekBarAddLongClickListener;
import seekbar.SeekBarAddTouchListener;
import seekbar.SeekBarControl;
import seekbar.SeekBarSubtractClickListener;
import seekbar.SeekBarSubtractLongClickListener;
import seekbar.SeekBarSubtractTouchListener;

import app.dialog.DialogViewListener;

public class SeekBarPreference extends DialogPreference implements DialogViewListener
{
	public final SeekBarControl seekBarControl;
	/**
	 * Last committed position, matching what was written to preferences and shown in the summary.
	 */
	public       int            position;
	/**
	 * Slider value to restore into a reopened dialog; it differs from position only while an edit
	 * is in progress.
	 */
	public       int            savedPosition;

	public SeekBarPreference(Context ctx, AttributeSet attributeSet) {
		super(ctx, attributeSet);
		// Build the seek bar control and wire up its views and buttons
		SeekBarControl control = new SeekBarControl(ctx, attributeSet);
		// Defaults are set before inflation so the control is consistent even if no styled
		// attribute overrides them.
		control.progress = 0;
		control.maxValue = 100;
		control.singleValueSummary = "";
		control.multipleValuesSummary = "";
		control.repeatDelay = 100;
		control.repeatInterval = 100;
		control.incrementTask = new SeekBarControl.IncrementTask(control);
		control.decrementTask = new SeekBarControl.DecrementTask(control);
		((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.preference_control_seekbar, control, true);
		// Handler is created on the constructing thread and is used by the control's increment and
		// decrement tasks for repeat-on-hold.
		control.handler = new Handler();
		control.seekBar = (AppCompatSeekBar) control.findViewById(ViewIds.cx_seekBarPreference_seekbar);
		control.seekBar.setOnSeekBarChangeListener(control);
		control.valueView = (TextView) control.findViewById(ViewIds.cx_seekBarPreference_value);
		control.minValueView = (TextView) control.findViewById(ViewIds.cx_seekBarPreference_minValue);
		control.maxValueView = (TextView) control.findViewById(ViewIds.cx_seekBarPreference_maxValue);
		control.addButton = (ImageView) control.findViewById(ViewIds.cx_seekBarPreference_btnAdd);
		control.addButton.setOnClickListener(new SeekBarAddClickListener(control));
		control.addButton.setOnLongClickListener(new SeekBarAddLongClickListener(control));
		control.addButton.setOnTouchListener(new SeekBarAddTouchListener(control));
		control.subtractButton = (ImageView) control.findViewById(ViewIds.cx_seekBarPreference_btnSubtract);
		control.subtractButton.setOnClickListener(new SeekBarSubtractClickListener(control));
		control.subtractButton.setOnLongClickListener(new SeekBarSubtractLongClickListener(control));
		control.subtractButton.setOnTouchListener(new SeekBarSubtractTouchListener(control));
		control.addSummaryToZeroValue = true;
		control.zeroBased = true;
		control.showMinMaxLabels = true;
		seekBarControl = control;
		TypedArray typedArray = ctx.obtainStyledAttributes(attributeSet, StyleableRes.SeekBar);
		String     summary    = typedArray.getString(StyleableRes.SeekBar_singleValueSummary);
		if(summary != null) {
			seekBarControl.setSingleValueSummary(summary);
		}
		summary = typedArray.getString(StyleableRes.SeekBar_multipleValuesSummary);
		if(summary != null) {
			seekBarControl.setMultipleValuesSummary(summary);
		}
		summary = typedArray.getString(StyleableRes.SeekBar_valuesSummary);
		if(summary != null) {
			seekBarControl.setValuesSummary(summary);
		}
		// -1 is the "attribute absent" sentinel, so an explicit maxValue of -1 in XML is
		// indistinguishable from none.
		int maxValue = typedArray.getInt(StyleableRes.SeekBar_maxValue, -1);
		if(maxValue != -1) {
			seekBarControl.setMaxValue(maxValue);
		}
		CharSequence[] values    = typedArray.getTextArray(StyleableRes.SeekBar_values);
		CharSequence[] summaries = typedArray.getTextArray(StyleableRes.SeekBar_summaries);
		seekBarControl.useValueArray = false;
		// The value array is used only when both arrays exist, are non-empty and have equal
		// length; then maxValue becomes the last index (5 entries give 4), overriding any
		// SeekBar_maxValue.
		if(values != null && summaries != null && values.length != 0 && summaries.length != 0 && values.length == summaries.length) {
			seekBarControl.values = values;
			seekBarControl.summaries = summaries;
			seekBarControl.useValueArray = true;
			seekBarControl.maxValue = values.length - 1;
		}
		setSummary(seekBarControl.formatValue(getPosition()));
		typedArray.recycle();
		// The control becomes the dialog's extra content, and this preference receives
		// onViewCreated and onViewShown for it.
		setAdditionalView(seekBarControl);
		setDialogBuildListener(this);
	}

	@Override
	public final void onDialogClosed(boolean positiveResult) {
		// On confirm, the control's current position becomes both committed and saved position, is
		// persisted, refreshes the summary and notifies the change listener with this preference's
		// key.
		if(positiveResult) {
			position = savedPosition = getPosition();
			SeekBarControl seekBarControl = this.seekBarControl;
			savePosition(seekBarControl.getPosition());
			setSummary(seekBarControl.formatValue(seekBarControl.getPosition()));
			SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener = this.changeListener;
			if(onSharedPreferenceChangeListener != null) {
				onSharedPreferenceChangeListener.onSharedPreferenceChanged(this.sharedPreferences, this.key);
			}
			return;
		}
		// On cancel, the in-dialog value is discarded so a later restore reopens at the committed
		// position.
		savedPosition = this.position;
	}

	public int getPosition() {
		return this.seekBarControl.getPosition();
	}

	public String getPositionValue() {
		return this.seekBarControl.getPositionValue();
	}

	public SeekBarControl getSeekBar() {
		return this.seekBarControl;
	}

	public String getSummaryText() {
		return this.seekBarControl.formatValue(getPosition());
	}

	/**
	 * Nothing is written when the preference has no key; apply() commits asynchronously.
	 */
	public final void savePosition(int value) {
		if(hasKey()) {
			this.sharedPreferences.edit().putInt(getKey(), value).apply();
		}
	}

	@Override
	public final void onRestoreInstanceState(Parcelable parcelable) {
		// An exact class match is required, so any other state, including a SavedState subclass,
		// goes to the superclass unchanged.
		if(parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(parcelable);
			return;
		}
		SavedState savedState = (SavedState) parcelable;
		Parcelable superState = savedState.getSuperState();
		super.onRestoreInstanceState(superState);
		this.position = savedState.position;
		this.savedPosition = savedState.savedPosition;
		setSummary(this.seekBarControl.formatValue(this.position));
		if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
			DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
			if(dialogSavedState != null && dialogSavedState.dialogShowing) {
				// Flag makes onViewShown load savedPosition, the uncommitted slider value, instead
				// of the committed position.
				this.restoringDialogState = true;
				this.dialog.show(dialogSavedState.dialogState);
			}
		}
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.position = this.position;
		// savedPosition is captured only while the dialog is open; otherwise it keeps its default
		// of 0 in the saved state.
		if(this.dialog.isShowing()) {
			savedState.savedPosition = this.seekBarControl.getPosition();
		}
		return savedState;
	}

	/**
	 * Each summary setter reformats the current position right away so the summary reflects the
	 * new wording.
	 */
	public void setAddSummaryToZeroValue(boolean enabled) {
		SeekBarControl seekBarControl = this.seekBarControl;
		seekBarControl.setAddSummaryToZeroValue(enabled);
		setSummary(seekBarControl.formatValue(getPosition()));
	}

	/**
	 * Only forwards to the control; the summary is not refreshed here and the seek bar's max is
	 * applied in onViewShown.
	 */
	public void setMaxValue(int value) {
		SeekBarControl seekBarControl = this.seekBarControl;
		if(seekBarControl != null) {
			seekBarControl.setMaxValue(value);
		}
	}

	public void setMultipleValuesSummary(String summary) {
		SeekBarControl seekBarControl = this.seekBarControl;
		seekBarControl.setMultipleValuesSummary(summary);
		setSummary(seekBarControl.formatValue(getPosition()));
	}

	public void setPosition(int value) {
		SeekBarControl seekBarControl = this.seekBarControl;
		if(seekBarControl != null) {
			// The position is read back from the control rather than taken from the argument, so
			// whatever the control stores is what gets persisted.
			seekBarControl.setPosition(value);
			this.position = this.savedPosition = seekBarControl.getPosition();
		} else {
			this.savedPosition = value;
			this.position = value;
		}
		savePosition(getPosition());
		setSummary(seekBarControl.formatValue(getPosition()));
	}

	public void setPositionValue(int value) {
		setPositionValue(Integer.toString(value));
	}

	public void setPositionValue(String value) {
		SeekBarControl seekBarControl = this.seekBarControl;
		// The control maps the string to a position; both fields then take that position, which is
		// persisted.
		seekBarControl.setPositionValue(value);
		this.position = this.savedPosition = seekBarControl.getPosition();
		savePosition(getPosition());
		setSummary(seekBarControl.formatValue(getPosition()));
	}

	public void setSingleValueSummary(String summary) {
		SeekBarControl seekBarControl = this.seekBarControl;
		seekBarControl.setSingleValueSummary(summary);
		setSummary(seekBarControl.formatValue(getPosition()));
	}

	public void setValuesSummary(String summary) {
		SeekBarControl seekBarControl = this.seekBarControl;
		seekBarControl.setValuesSummary(summary);
		setSummary(seekBarControl.formatValue(getPosition()));
	}

	@Override
	public final void onViewCreated(View view) {
	}

	@Override
	public final void onViewShown(View view) {
		SeekBarControl seekBarControl = this.seekBarControl;
		// A dialog reopened by state restoration resumes the uncommitted value; a fresh open
		// starts from the committed one.
		if(this.restoringDialogState) {
			seekBarControl.setPosition(this.savedPosition);
		} else {
			seekBarControl.setPosition(this.position);
		}
		seekBarControl.valueView.setText(seekBarControl.formatValue(seekBarControl.getPosition()));
		if(seekBarControl.showMinMaxLabels) {
			// Zero-based labels run from 0 to maxValue; otherwise both ends shift by one, so
			// maxValue 100 shows 1 and 101.
			if(seekBarControl.zeroBased) {
				seekBarControl.minValueView.setText(seekBarControl.formatValue(0));
				seekBarControl.maxValueView.setText(seekBarControl.formatValue(seekBarControl.maxValue));
			} else {
				seekBarControl.minValueView.setText(seekBarControl.formatValue(1));
				seekBarControl.maxValueView.setText(seekBarControl.formatValue(seekBarControl.maxValue + 1));
			}
		} else {
			seekBarControl.minValueView.setVisibility(View.INVISIBLE);
			seekBarControl.maxValueView.setVisibility(View.INVISIBLE);
		}
		// setMax can clamp the progress and notify the listener, which is the control itself, so
		// progress is saved beforehand, written back, and applied to the bar.
		int progress = seekBarControl.progress;
		if(seekBarControl.seekBar.getMax() != seekBarControl.maxValue) {
			seekBarControl.seekBar.setMax(seekBarControl.maxValue);
		}
		seekBarControl.progress = progress;
		seekBarControl.seekBar.setProgress(progress);
		seekBarControl.seekBar.refreshDrawableState();
	}

	public static class SavedState extends AbsSavedState
	{
		public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() 
		{
			@Override // android.os.Parcelable.ClassLoaderCreator
			public final SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
				// Both creator methods ignore the supplied loader and use this class's own loader.
				return new SavedState(parcel, SavedState.class.getClassLoader());
			}

			@Override // android.os.Parcelable.Creator
			public final SavedState createFromParcel(Parcel parcel) {
				return new SavedState(parcel, SavedState.class.getClassLoader());
			}

			@Override // android.os.Parcelable.Creator
			public final SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		/**
		 * Parcel order must match writeToParcel exactly: position, savedPosition, maxValue, then
		 * three booleans stored as 1 or 0.
		 */
		public int     maxValue;
		public boolean addSummaryToZeroValue;
		public boolean showMinMaxLabels;
		public boolean showValuesSummary;
		public int     position;
		public int     savedPosition;

		public SavedState(Parcel parcel, ClassLoader classLoader) {
			super(parcel, classLoader);
			this.position = parcel.readInt();
			this.savedPosition = parcel.readInt();
			this.maxValue = parcel.readInt();
			this.addSummaryToZeroValue = parcel.readInt() == 1;
			this.showValuesSummary = parcel.readInt() == 1;
			this.showMinMaxLabels = parcel.readInt() == 1;
		}

		@Override // android.os.Parcelable, androidx.customview.view.AbsSavedState
		public final void writeToParcel(Parcel parcel, int flags) {
			super.writeToParcel(parcel, flags);
			parcel.writeInt(this.position);
			parcel.writeInt(this.savedPosition);
			parcel.writeInt(this.maxValue);
			parcel.writeInt(this.addSummaryToZeroValue ? 1 : 0);
			parcel.writeInt(this.showValuesSummary ? 1 : 0);
			parcel.writeInt(this.showMinMaxLabels ? 1 : 0);
		}

		/**
		 * Wraps the superclass state; all fields start at zero or false until assigned.
		 */
		public SavedState(Parcelable parcelable) {
			super(parcelable);
		}
	}
}
