package com.drabedex.view.text;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

/**
 * The app's text view in layouts and view holders.
 */
public class TextViewExtended extends MaterialTextView {
    public TextViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
