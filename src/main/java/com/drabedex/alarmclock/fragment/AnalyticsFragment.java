package com.drabedex.alarmclock.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.ToolbarCallbacks;
import app.res.ids.StringIds;
import app.translations.TranslationFragment;
import app.utils.AppUtils;
import com.drabedex.alarmclock.MainActivityBase;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsFragment extends TranslationFragment {

  @Override
  public final void O(Bundle bundle) {
    super.O(bundle);
    ((ToolbarCallbacks) y()).onScreenChanged();
  }

  /**
   * Title and subtitle are set only when the host is an AppCompatActivity with an action bar.
   * Passing null clears the subtitle.
   */
  @Override
  public final void S(Bundle bundle) {
    super.S(bundle);
    ((MainActivityBase) y()).showContentView();
    String titleText = AppUtils.getLocalizedString(StringIds.vtpu_dscarhuzvAzy, y());

    if (y() instanceof AppCompatActivity) {
      androidx.appcompat.app.a_2 supportActionBar = ((AppCompatActivity) y()).P();

      if (supportActionBar != null) {
        supportActionBar.q(titleText);
      }
    }

    if (y() instanceof AppCompatActivity) {
      androidx.appcompat.app.a_2 supportActionBar = ((AppCompatActivity) y()).P();

      if (supportActionBar != null) {
        supportActionBar.p(null);
      }
    }
  }

  @Override
  public final void c0() {
    M = true;
    ((MainActivityBase) y()).showContentView();
    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(y());
    String title = 
      AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_TgcnwvbvrAlj, y());

    // The logged screen name uses a different string resource from the action-bar title set in S.
    Bundle bundle = new Bundle(2);
    bundle.putString("screen_name", title);

    bundle.putString("screen_class", getClass().getSimpleName());
    instance.logEvent("screen_view", bundle);
  }
}
