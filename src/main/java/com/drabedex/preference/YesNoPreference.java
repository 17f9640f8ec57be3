/*
 * A confirm dialog preference that stores nothing and only passes the positive or negative result
 * to an optional listener.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;

import dialog.OnDialogClosedListener;

public class YesNoPreference extends DialogPreference {
	public YesNoPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDialogClosed(boolean positiveResult) {
		if (onDialogClosedListener != null)
			onDialogClosedListener.onClosed(positiveResult);
	}
}
