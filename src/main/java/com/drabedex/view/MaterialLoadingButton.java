/*
 * Adds no behaviour: both constructors pass straight to MaterialButton, and the second lets it be
 * inflated from layout XML.
 */
package com.drabedex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/** The consent screen's "continue with ads" button (cx_ads_consent_activity_button_continue_with_ads). */
public class MaterialLoadingButton extends MaterialButton {
    public MaterialLoadingButton(Context context) {
        super(context);
    }

    public MaterialLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
