/*
 * Handles a pick in the sort popup by mapping the clicked item to a sortBy string and persisting
 * it under the preference key plus "_sortBy", which setKey reads back with "" as default. It then
 * reloads the list with a query that carries the new order and the unchanged storage location.
 */
package com.drabedex.preference.v3;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.res.ids.ViewIds;

import query.RingtoneQuery;

public final class RingtonePreference$SortMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final RingtonePreference$SortMenuClickListener sortMenuClickListener;

    public RingtonePreference$SortMenuItemClickListener(RingtonePreference$SortMenuClickListener sortMenuClickListener) {
        this.sortMenuClickListener = sortMenuClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        RingtonePreference$SortMenuClickListener listener = this.sortMenuClickListener;
        if (menuItem.getItemId() == ViewIds.cxPref_ringtoneMenu_sortByTitle) {
            listener.preference.sortBy = "title";
        } else if (menuItem.getItemId() == ViewIds.cxPref_ringtoneMenu_sortByArtist) {
            listener.preference.sortBy = "artist";
        } else if (menuItem.getItemId() == ViewIds.cxPref_ringtoneMenu_sortByDuration) {
            listener.preference.sortBy = "duration";
        } else {
            listener.preference.sortBy = "";
        }
        // Example: for key "alarm" and the artist entry, "alarm_sortBy" becomes "artist"; apply()
        // writes in the background.
        listener.preference.sharedPreferences.edit().putString(listener.preference.getKey() + "_sortBy", listener.preference.sortBy).apply();
        RingtoneQuery query = new RingtoneQuery();
        RingtonePreference ringtonePreference = listener.preference;
        query.sortBy = ringtonePreference.sortBy;
        query.storage = ringtonePreference.storage;
        ringtonePreference.loadRingtones(query);
        // Returning true marks the click as handled.
        return true;
    }
}
