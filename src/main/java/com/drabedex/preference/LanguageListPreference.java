/*
 * A LinearLayout that inflates a layout holding a ListView at construction, exposes that list
 * through a public field, and lets a theme call set the list's divider.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A preference view showing a list of languages.
 */
@Deprecated
public class LanguageListPreference extends LinearLayout
{
    public ListView listView;

    public LanguageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(h_2.preference_language, this);
        // The lookup runs after inflation because the list view only exists as a child once the
        // layout has been added to this view.
        listView = (ListView) findViewById(g_2.cxLanguageList_lstMain);
    }

    public void setTheme(s4.a_2 theme) {
        Resources resources = getResources();
        ((ca.e_2) ((ca.e_2) theme).A()).getClass();
        // The divider drawable is the same for every theme passed in, and the cast above throws
        // ClassCastException when the theme is of another type.
        listView.setDivider(resources.getDrawable(q4.a_2.list_divider_material_dark));
    }

    public void setUpdatedLanguageCodes(String[] languageCodes) { throw null; }

    public void setNewLanguageCodes(String[] languageCodes) { throw null; }

    public String getSelectedLanguageCode() { throw null; }

    public String getSelectedLanguageName() { throw null; }

    @Override
    public final void onAttachedToWindow() {
        // Attaching to a window always throws, so this view can be built and themed but never
        // shown on screen.
        throw new RuntimeException("You must set languages for LanguageListPreference");
    }
}
