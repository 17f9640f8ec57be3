/*
 * Creates both text views in code and adds the first, then the second, so they follow this
 * LinearLayout's orientation.
 */
package com.drabedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two texts on one line (a price and its period).
 */
public class DoubleInlineTextView extends LinearLayout {
    public final TextView firstTextView;
    public final TextView secondTextView;

    public DoubleInlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstTextView = new TextView(context);
        secondTextView = new TextView(context);
        addView(firstTextView);
        addView(secondTextView);
    }
}
