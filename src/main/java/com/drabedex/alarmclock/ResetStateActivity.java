/*
 * Alarm host activity that uses the reset-state layout, starts with the screen id reset to 0 and
 * logs a screen view on each resume.
 */
package com.drabedex.alarmclock;

import android.os.Bundle;

import alarmtype.AlarmTypeMapper;
import app.analytics.AnalyticsTracker;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public abstract class ResetStateActivity extends AlarmBaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Cleared before super.onCreate because currentScreenId is static and may still hold an
    // earlier screen's id.
    AlarmTypeMapper.currentScreenId = 0;
    super.onCreate(savedInstanceState);
  }

  @Override
  public final int getLayoutResId() {
    return LayoutIds.reset_state_activity;
  }

  @Override
  public final void onResume() {
    super.onResume();
    AnalyticsTracker.logScreenView(this, AppUtils.getLocalizedString(StringIds.screen_name_reset_state, this), this.getClass().getSimpleName());
  }
}
