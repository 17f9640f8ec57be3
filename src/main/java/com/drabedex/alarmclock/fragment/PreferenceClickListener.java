package com.drabedex.alarmclock.fragment;

import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

public final class PreferenceClickListener implements ToggleInterceptor {
  public final PreferencesFragment owner;

  public PreferenceClickListener(PreferencesFragment owner) {
    this.owner = owner;
  }

  /**
   * Always consumes the toggle after passing 12 to owner.w0().j.h.
   */
  @Override
  public final boolean intercept(Preference preference) {
    owner.w0().j.h(12);
    return true;
  }
}
