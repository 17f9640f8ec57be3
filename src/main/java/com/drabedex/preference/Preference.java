/*
 * A settings row built from an inflated layout with a title, summary, error line, tag label and
 * widget frames for controls. The constructor inflates the layout, binds the default
 * SharedPreferences, reads the key, title and summary attributes, then wires click and long-click
 * handlers on the outer container. A click first moves focus, then asks the optional
 * ToggleInterceptor, and the overridable onPreferenceClicked runs only when there is no
 * interceptor or it returns false. Subclasses store values under key through sharedPreferences and
 * report changes through changeListener, while the hidden flag keeps title and summary gone
 * whenever their visibility is recomputed.
 */
package com.drabedex.preference;

import app.res.ids.ViewIds;
import app.res.ids.AttrIds;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textview.MaterialTextView;

public class Preference extends LinearLayout {
    /**
     * When true, title and summary stay gone even if they have text; it is read only when
     * visibility is recomputed in setSummary, updateTitleVisibility and onAttachedToWindow.
     */
    public boolean hidden;
    public final ViewGroup outerContainer;
    public final ViewGroup innerLayout;
    public final MaterialTextView titleView;
    public final MaterialTextView summaryView;
    public final MaterialTextView errorView;
    public final MaterialTextView tagView;
    /**
     * Starts as the context's default SharedPreferences; subclasses read and write their values
     * here.
     */
    public SharedPreferences sharedPreferences;
    public String key;
    /**
     * When set, it takes over every long click from the title toast.
     */
    public View.OnLongClickListener additionalLongClickListener;
    public SharedPreferences.OnSharedPreferenceChangeListener changeListener;
    /**
     * Gets the first say on a click: a true result from intercept means the click is handled and
     * onPreferenceClicked is skipped.
     */
    public ToggleInterceptor preferenceClickListener;
    /**
     * Last text passed to setSummary, kept so visibility can be recomputed on attach without
     * reading the view.
     */
    public String summary;

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.cx_preference, this, true);
        setOrientation(VERTICAL);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        context.getResources();
        titleView = findViewById(android.R.id.title);
        summaryView = findViewById(android.R.id.summary);
        errorView = findViewById(ViewIds.cx_preference_txtError);
        tagView = findViewById(ViewIds.preference_txtTag);
        innerLayout = findViewById(ViewIds.preference_layInnerLayout);
        // Runs before outerContainer is assigned and before any subclass field initializers, so
        // overrides must not touch outerContainer or subclass views.
        loadAttributes(context, attrs);
        outerContainer = findViewById(ViewIds.preference_layOuterContainer);
        // Instances of ConditionalTimePreference get no click or long-click handling on the outer
        // container here.
        if (!(this instanceof ConditionalTimePreference)) {
            outerContainer.setOnClickListener(clickListener);
            outerContainer.setOnLongClickListener(longClickListener);
        }
    }

    public final OnClickListener clickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            getKey();
            getTitle();
            // The focus target depends on the subclass: the inner layout for
            // ConditionalTimePreference, the outer container otherwise.
            if (Preference.this instanceof ConditionalTimePreference)
                innerLayout.requestFocus();
            else
                outerContainer.requestFocus();
            if (Preference.this.preferenceClickListener != null) {
                boolean isClickAvailable = Preference.this.preferenceClickListener.intercept(Preference.this);
                if (!isClickAvailable)
                    onPreferenceClicked();
            } else
                onPreferenceClicked();
        }
    };
    public final OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public final boolean onLongClick(View v) {
            // The extra listener's own return value is ignored; the long click is reported as
            // consumed either way.
            if (additionalLongClickListener != null) {
                additionalLongClickListener.onLongClick(v);
                return true;
            }
            // Without an extra listener, a non-empty title is shown as a long toast; an empty
            // title returns false and leaves the long click unconsumed.
            if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
                Toast.makeText(getContext(), titleView.getText(), Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }
    };

    /**
     * Overridable hook called from the constructor. Empty key and title attributes leave the
     * current values alone, but a summary attribute is applied whenever present, so an empty
     * summary string hides the summary view.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.Preference);
        String keyValue = a.getString(StyleableRes.Preference_key);
        if (!TextUtils.isEmpty(keyValue))
            key = keyValue;
        String titleValue = a.getString(StyleableRes.Preference_cxPreferenceTitle);
        if (!TextUtils.isEmpty(titleValue))
            titleView.setText(titleValue);
        String summaryValue = a.getString(StyleableRes.Preference_cxPreferenceSummary);
        if (summaryValue != null)
            setSummary(summaryValue);
        a.recycle();
    }

    /**
     * Guard used before persisting: a null or empty key shows a short toast naming the class and
     * title and returns false, so nothing is written.
     */
    public final boolean hasKey() {
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(getContext(), getClass().getName() + " '" + getTitle() + "' has empty Key value", Toast.LENGTH_SHORT).show();
            getTitle();
            return false;
        } else return true;
    }

    public void onPreferenceClicked() {
    }

    /**
     * Never returns null; a null or empty key comes back as an empty string.
     */
    public String getKey() {
        if (!TextUtils.isEmpty(key))
            return key;
        return "";
    }

    /**
     * Spannable text is converted to a plain String; any other text is cast directly, so the view
     * must hold a String or SpannableString.
     */
    public String getSummary() {
        if (summaryView.getText() instanceof SpannableString)
            return ((SpannableString) summaryView.getText()).toString();
        else
            return (String) summaryView.getText();
    }

    public String getTitle() {
        if (titleView.getText() instanceof SpannableString)
            return ((SpannableString) titleView.getText()).toString();
        else
            return (String) titleView.getText();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTitleVisibility();
        if (!TextUtils.isEmpty(summary) && !hidden) {
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(GONE);
        }
    }

    public void setAdditionalPreferenceLongClickListener(View.OnLongClickListener additionalPreferenceLongClickListener) {
        this.additionalLongClickListener = additionalPreferenceLongClickListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        outerContainer.setEnabled(enabled);
        setEnabledToInnerLayout(enabled);
        ViewGroup widgetFrame = findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            widgetFrame.setEnabled(enabled);
            for (int i = 0; i < widgetFrame.getChildCount(); i++)
                widgetFrame.getChildAt(i).setEnabled(enabled);
        }
        ViewGroup widgetFrame2 = findViewById(ViewIds.preference_widget_frame2);
        if (widgetFrame2 != null) {
            widgetFrame2.setEnabled(enabled);
            for (int i = 0; i < widgetFrame2.getChildCount(); i++)
                widgetFrame2.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setEnabledToInnerLayout(boolean enablement) {
        innerLayout.setEnabled(enablement);
        titleView.setEnabled(enablement);
        summaryView.setEnabled(enablement);
        tagView.setEnabled(enablement);
    }

    /**
     * A null or empty message hides the error line; otherwise the line is shown with the text.
     */
    public void setError(String error) {
        if (TextUtils.isEmpty(error))
            errorView.setVisibility(View.GONE);
        else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
    }

    public void setExternalBackgroundResId(int externalBackgroundResId) {
    }

    /**
     * Only stores the key; subclasses override this to reload their stored value.
     */
    public void setKey(String value) {
        key = value;
    }

    public void setListPosition(int listPosition) {
    }

    public void setOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnPreferenceClickListener(ToggleInterceptor preferenceClickListener) {
        this.preferenceClickListener = preferenceClickListener;
    }

    /**
     * Turning clickability on reattaches both handlers and resolves the theme's
     * selectableItemBackground to a resource id; an unresolved attribute yields 0, which clears
     * the background. Turning it off removes both handlers and the background.
     */
    public void setPreferenceAsClickable(boolean isClickable) {
        if (isClickable) {
            outerContainer.setOnClickListener(clickListener);
            outerContainer.setOnLongClickListener(longClickListener);
            int[] values = new int[]{AttrIds.selectableItemBackground};
            TypedArray a = getContext().obtainStyledAttributes(values);
            outerContainer.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        } else {
            outerContainer.setOnClickListener(null);
            outerContainer.setOnLongClickListener(null);
            outerContainer.setBackgroundResource(0);
        }
    }

    public void setResources(Resources r) {
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setSummary(int resId) {
        setSummary(getContext().getString(resId));
    }

    /**
     * Stores the text in summary as well as in the view; the view is shown only for non-empty text
     * while hidden is false.
     */
    public void setSummary(String value) {
        summary = value;
        summaryView.setText(value);
        if (!TextUtils.isEmpty(summary) && !hidden) {
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(GONE);
        }
    }

    public void setSummaryColorStateList(ColorStateList summaryResId) {
        summaryView.setTextColor(summaryResId);
    }

    /**
     * Any exception from setTypeface is swallowed, leaving the previous font in place.
     */
    public void setSummaryFont(Typeface font) {
        try {
            summaryView.setTypeface(font);
        } catch (Exception ignored) {
        }
    }

    /**
     * Overloads View.setTag(Object) rather than overriding it, so a String argument lands here and
     * changes the visible tag label instead of the view tag; null or empty hides the label.
     */
    public void setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tag);
        } else
            tagView.setVisibility(View.GONE);
    }

    public void setTitle(int value) {
        final String title = getContext().getString(value);
        titleView.setText(title);
        updateTitleVisibility();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        updateTitleVisibility();
    }

    /**
     * The title is gone when its text is empty or hidden is true; it runs after every setTitle and
     * on attach.
     */
    public final void updateTitleVisibility() {
        if (TextUtils.isEmpty(getTitle()) || hidden)
            titleView.setVisibility(GONE);
        else
            titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleColorStateList(ColorStateList titleResId) {
        titleView.setTextColor(titleResId);
    }

    public void setTitleFont(Typeface font) {
        try {
            titleView.setTypeface(font);
        } catch (Exception ignored) {
        }
    }

    public void setUseDarkAppTheme(boolean isDark) {
    }

    /**
     * A null drawable is ignored; otherwise the frame's existing children are replaced by one new
     * ImageView. The layout must contain android.R.id.widget_frame.
     */
    public void setWidgetImageDrawable(Drawable drawable) {
        if (drawable != null) {
            ImageView img = new ImageView(getContext());
            img.setImageDrawable(drawable);
            ViewGroup widgetFrame = findViewById(android.R.id.widget_frame);
            widgetFrame.removeAllViews();
            widgetFrame.addView(img);
        }
    }

    /**
     * Only positive resource ids are used; 0 or a negative id leaves the frame unchanged.
     */
    public void setWidgetImageResId(int drawableId) {
        if (drawableId > 0) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(drawableId);
            ViewGroup widgetFrame = findViewById(android.R.id.widget_frame);
            widgetFrame.removeAllViews();
            widgetFrame.addView(img);
        }
    }
}
