/*
 * Launcher screen that shows the splash layout and logo, initializes the application in onCreate
 * and, when startMainActivity is called, replaces itself with one of two main screens chosen by TV
 * or large-screen detection. Launch is not delayed, a changelog helper is supplied, and a positive
 * dialog result records the current time in the default preferences.
 */
package com.drabedex.alarmclock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import res.AnimRes;

import app.analytics.AnalyticsTracker;
import app.update.ChangelogDialogHelper;
import app.alarm.prefs.TvDetector;
import alarm.migration.TypeMigrator;
import app.res.ids.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import com.drabedex.alarmclock.pro.ProNoBannerScreen;
import com.drabedex.utils.system.android.activity.launcher.LauncherActivity;

public abstract class SplashActivity extends LauncherActivity {

  @Override
  public final boolean isLaunchDelayed() {
    return false;
  }

  @Override
  public final ChangelogDialogHelper createChangelogHelper() {
    return new ChangelogDialogHelper();
  }

  @Override
  public final void setLauncherContentView() {
    setContentView(LayoutIds.splash_activity);
  }

  @Override
  public final void startMainActivity() {
    // Finishes first with the closing transition, then starts the next screen with the opening
    // transition.
    finish();
    overridePendingTransition(AnimRes.activity_close_enter, AnimRes.activity_close_exit);
    Intent intent;

    if (TvDetector.isTvOrLargeScreen(this)) {
      intent = new Intent(this, ProNoBannerScreen.class);
    } else {
      intent = new Intent(this, ProNoBannerActivity.class);
    }

    // Every extra of the launching intent is copied to the new screen.
    intent.putExtras(getIntent());
    startActivity(intent);
    overridePendingTransition(AnimRes.activity_open_enter, AnimRes.activity_open_exit);
  }

  @Override
  public final boolean isTvMode() {
    // Uses the same detection as startMainActivity, so the reported mode and the chosen screen
    // agree.
    return TvDetector.isTvOrLargeScreen(this);
  }

  @Override
  public final void onDialogResult(boolean results, DialogFragment dialogFragment) {
    super.onDialogResult(results, dialogFragment);
    // Only a positive result stores the time, in milliseconds since the epoch, written
    // synchronously by commit.
    if (results) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      prefs.edit().putLong("p", System.currentTimeMillis()).commit();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Edge-to-edge and light navigation-bar icons are applied only on API 30 and later, before
    // super.onCreate.
    if (Build.VERSION.SDK_INT >= 30) {
      EdgeToEdge.enable(this);
      new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
          .setAppearanceLightNavigationBars(true);
    }

    super.onCreate(savedInstanceState);

    ImageView ivLp = findViewById(ViewIds.splash_image);
    // A failure to set the logo is reported and the splash continues without it.
    try {
      ivLp.setImageResource(DrawableRes.splash_logo);
    } catch (Exception e) {
      TypeMigrator.reportException(e);
    }

    // Runs after super.onCreate and the logo, on every create including recreation.
    AlarmClockApplication.initialize(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    AnalyticsTracker.logScreenView(
        this,
        AppUtils.getLocalizedString(StringIds.screen_name_splash, this),
        this.getClass().getSimpleName());
  }
}
