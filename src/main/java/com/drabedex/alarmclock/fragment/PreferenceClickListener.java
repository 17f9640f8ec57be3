package com.drabedex.alarmclock.fragment;

import app.res.ids.ViewIds;
import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

public final class PreferenceClickListener implements ToggleInterceptor {
  public final PreferencesFragment owner;

  public PreferenceClickListener(PreferencesFragment owner) {
    this.owner = owner;
  }

  /**
   * Always consumes the toggle after showing the screen named by the preference's fragmentIndex
   * tag.
   */
  @Override
  public final boolean intercept(Preference preference) {
    owner.helper.fragmentChanger.changeIndex((Integer) preference.getTag(ViewIds.fragmentIndex));
    return true;
  }
}
