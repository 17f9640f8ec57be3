/*
 * Shows the analytics screen. On creation it reveals the activity's content view, sets a localized
 * action bar title and clears the subtitle. Once the activity exists it tells the toolbar host
 * that the screen changed, and on each resume it logs a screen_view event to Firebase Analytics.
 */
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
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    ((ToolbarCallbacks) getActivity()).onScreenChanged();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ((MainActivityBase) getActivity()).showContentView();
    // The title is looked up once but is applied only when the host is an AppCompatActivity with a
    // support action bar; otherwise no title is set.
    String titleText = AppUtils.getLocalizedString(StringIds.vtpu_dscarhuzvAzy, getActivity());

    if (getActivity() instanceof AppCompatActivity) {
      androidx.appcompat.app.ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

      if (supportActionBar != null) {
        supportActionBar.setTitle(titleText);
      }
    }

    if (getActivity() instanceof AppCompatActivity) {
      androidx.appcompat.app.ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

      if (supportActionBar != null) {
        // Passing null removes any subtitle the action bar was showing.
        supportActionBar.setSubtitle(null);
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    ((MainActivityBase) getActivity()).showContentView();
    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(getActivity());
    String title = 
      AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_TgcnwvbvrAlj, getActivity());

    // screen_name uses a different localized string from the action bar title. screen_class is the
    // runtime class's simple name, so a subclass reports its own name.
    Bundle bundle = new Bundle(2);
    bundle.putString("screen_name", title);

    bundle.putString("screen_class", getClass().getSimpleName());
    instance.logEvent("screen_view", bundle);
  }
}
