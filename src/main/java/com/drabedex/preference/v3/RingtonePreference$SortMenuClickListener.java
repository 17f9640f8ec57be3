/*
 * Shows the sort popup for the ringtone dialog when the sort button is clicked. The menu is
 * anchored to the preference's sortButton, so onViewCreated must have bound that view first. The
 * entry for the current sortBy is drawn in bold, and the item listener attached here writes the
 * choice back and reloads the list.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.res.ids.ViewIds;
import com.drabedex.preference.MenuIds;
import app.res.ids.StringIds;


public final class RingtonePreference$SortMenuClickListener implements View.OnClickListener {
    public final RingtonePreference preference;

    public RingtonePreference$SortMenuClickListener(RingtonePreference ringtonePreference) {
        this.preference = ringtonePreference;
    }

    @Override
    public final void onClick(View view) {
        RingtonePreference ringtonePreference = this.preference;
        Context context = ringtonePreference.getContext();
        PopupMenu popupMenu = new PopupMenu(context, ringtonePreference.sortButton, 0);
        int menuRes = MenuIds.cx_pref_menu_ringtone_sort;
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menuRes, menu);
        // Only the active entry is bolded, by rebuilding its title from the localized string
        // wrapped in b tags; the other entries keep their plain titles from the menu resource.
        if ("title".equals(ringtonePreference.sortBy)) {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_sortBy_title) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_sortByTitle).setTitle(fromHtml);
        } else if ("artist".equals(ringtonePreference.sortBy)) {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_sortBy_artist) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_sortByArtist).setTitle(fromHtml);
        } else if ("duration".equals(ringtonePreference.sortBy)) {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_sortBy_duration) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_sortByDuration).setTitle(fromHtml);
        } else {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_sortBy_default) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_sortByDefault).setTitle(fromHtml);
        }
        // The item listener reaches the preference through this listener's preference field.
        popupMenu.setOnMenuItemClickListener(new RingtonePreference$SortMenuItemClickListener(this));
        popupMenu.show();
    }
}
