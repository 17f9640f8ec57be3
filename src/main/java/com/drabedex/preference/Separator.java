/*
 * A titled divider row for grouping settings; it inflates its own layout and takes only the title
 * from the styleable attributes, ignoring an empty value.
 */
package com.drabedex.preference;

import app.res.ids.ViewIds;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class Separator extends LinearLayout {
    public final TextView titleView;

    public Separator(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.preference_separator_material, this, true);

        titleView = findViewById(ViewIds.cac_preference_separator_txtMain);

        // Uses the same styleable as Preference, so a separator is declared with the same title
        // attribute as a settings row.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.Preference);
        String titleValue = a.getString(StyleableRes.Preference_cxPreferenceTitle);
        if (!TextUtils.isEmpty(titleValue))
            titleView.setText(titleValue);
        a.recycle();
    }

    /**
     * Same effect as setTitleColor; both set the title's text color.
     */
    public void setTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(int value) {
        final String title = getContext().getString(value);
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int value) {
        titleView.setTextColor(value);
    }
}
