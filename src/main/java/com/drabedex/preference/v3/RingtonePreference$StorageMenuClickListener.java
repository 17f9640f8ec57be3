/*
 * Shows the storage popup from the storage button, bolding the entry for the current
 * StorageLocation, and attaches the listener that applies the choice. It works like the sort
 * popup: the menu is anchored to storageButton, which onViewCreated binds.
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

import query.RingtoneQuery.StorageLocation;


public final class RingtonePreference$StorageMenuClickListener implements View.OnClickListener {
    public final RingtonePreference preference;

    public RingtonePreference$StorageMenuClickListener(RingtonePreference ringtonePreference) {
        this.preference = ringtonePreference;
    }

    @Override
    public final void onClick(View view) {
        RingtonePreference ringtonePreference = this.preference;
        Context context = ringtonePreference.getContext();
        PopupMenu popupMenu = new PopupMenu(context, ringtonePreference.storageButton, 0);
        int menuRes = MenuIds.cx_pref_menu_ringtone_storage;
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menuRes, menu);
        // Comparing with the constant first keeps a null storage from throwing; such a value falls
        // through to the both entry.
        if (StorageLocation.INTERNAL.equals(ringtonePreference.storage)) {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_storage_internal) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_storageInternal).setTitle(fromHtml);
        } else if (StorageLocation.EXTERNAL.equals(ringtonePreference.storage)) {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_storage_external) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_storageExternal).setTitle(fromHtml);
        } else {
            Spanned fromHtml = Html.fromHtml("<b>" + ringtonePreference.getContext().getString(StringIds.cx_preferences_ringtone_storage_both) + "</b>");
            menu.findItem(ViewIds.cxPref_ringtoneMenu_storageBoth).setTitle(fromHtml);
        }
        // The item listener reaches the preference through this listener's preference field.
        popupMenu.setOnMenuItemClickListener(new RingtonePreference$StorageMenuItemClickListener(this));
        popupMenu.show();
    }
}
