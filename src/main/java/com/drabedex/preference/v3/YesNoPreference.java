package com.drabedex.preference.v3;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A dialog preference whose closing result is neither read nor stored here.
 */
public class YesNoPreference extends DialogPreference {

    public YesNoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing is stored when the dialog closes.
    @Override
    public final void onDialogClosed(boolean b) {

    }
}
