/*
 * Handles a pick in the storage popup by mapping the clicked item to a StorageLocation and
 * persisting its name under the preference key plus "_storage". It then reloads the list with a
 * query that keeps the current sort order.
 */
package com.drabedex.preference.v3;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.res.ids.ViewIds;

import query.RingtoneQuery;
import query.RingtoneQuery.StorageLocation;

public final class RingtonePreference$StorageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final RingtonePreference$StorageMenuClickListener storageMenuClickListener;

    public RingtonePreference$StorageMenuItemClickListener(RingtonePreference$StorageMenuClickListener storageMenuClickListener) {
        this.storageMenuClickListener = storageMenuClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        RingtonePreference$StorageMenuClickListener listener = this.storageMenuClickListener;
        if (menuItem.getItemId() == ViewIds.cxPref_ringtoneMenu_storageInternal) {
            listener.preference.storage = StorageLocation.INTERNAL;
        } else if (menuItem.getItemId() == ViewIds.cxPref_ringtoneMenu_storageExternal) {
            listener.preference.storage = StorageLocation.EXTERNAL;
        } else {
            listener.preference.storage = StorageLocation.BOTH;
        }
        // The enum name is stored, e.g. "EXTERNAL" under "alarm_storage", because setKey restores
        // it with StorageLocation.valueOf; a stored name must match a constant to parse.
        listener.preference.sharedPreferences.edit().putString(listener.preference.getKey() + "_storage", listener.preference.storage.name()).apply();
        RingtoneQuery query = new RingtoneQuery();
        RingtonePreference ringtonePreference = listener.preference;
        query.sortBy = ringtonePreference.sortBy;
        query.storage = ringtonePreference.storage;
        ringtonePreference.loadRingtones(query);
        return true;
    }
}
