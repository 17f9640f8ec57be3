package com.drabedex.preference.v3;

import android.view.View;

/**
 * Forwards every click on the attached view to the preference's onPreferenceClicked.
 */
public final class SunriseSunsetClickListener implements View.OnClickListener {
    public final SunriseSunsetPreference preference;

    public SunriseSunsetClickListener(SunriseSunsetPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(View view) {
        preference.onPreferenceClicked();
    }
}
