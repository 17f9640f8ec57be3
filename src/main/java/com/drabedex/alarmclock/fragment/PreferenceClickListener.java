package com.drabedex.alarmclock.fragment;

import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

public final class PreferenceClickListener implements ToggleInterceptor {
  public final PreferencesFragment owner;

  public PreferenceClickListener(PreferencesFragment owner) {
    this.owner = owner;
  }

  /**
   * Always consumes the toggle after showing screen 12.
   */
  @Override
  public final boolean intercept(Preference preference) {
    owner.helper.fragmentChanger.changeIndex(12);
    return true;
  }
}
