/*
 * On click, opens a web address read from a localized string resource, starting a VIEW intent
 * through the fragment's context.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class LinkClickListener implements View.OnClickListener {
    public final PreferencesFragment fragment;

    public LinkClickListener(PreferencesFragment themes) {
        this.fragment = themes;
    }

    @Override
    public final void onClick(View view) {
        // The address is resolved on each click, so it follows the current locale; startActivity
        // throws ActivityNotFoundException when no app can view it.
        final Intent browserLinkIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppUtils.getLocalizedString(StringIds.lm_rikePunjySkndn_fewmskcseitLvxt, this.fragment.getContext())));
        this.fragment.getContext().startActivity(browserLinkIntent);
    }
}
