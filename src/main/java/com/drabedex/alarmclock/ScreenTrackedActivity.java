/*
 * Alarm host activity that fixes the layout to the screen-tracked one and logs a screen view,
 * named by a localized title and the runtime class, on each resume.
 */
package com.drabedex.alarmclock;

import app.analytics.AnalyticsTracker;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public abstract class ScreenTrackedActivity extends AlarmBaseActivity {

  @Override
  public final int getLayoutResId() {
    return LayoutIds.screen_tracked_activity;
  }

  @Override
  public final void onResume() {
    super.onResume();
    AnalyticsTracker.logScreenView(this, AppUtils.getLocalizedString(StringIds.screen_name_tracked, this), this.getClass().getSimpleName());
  }
}
