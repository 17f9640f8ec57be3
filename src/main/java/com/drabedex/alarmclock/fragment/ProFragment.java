/*
 * Ads-consent screen that, on API 30 and later, puts the activity in edge-to-edge mode with the
 * light status bar appearance turned off. On every resume it hides the activity's footer, notifies
 * a ToolbarCallbacks host and logs a screen_view analytics event with the localized screen name
 * and the class name.
 */
package com.drabedex.alarmclock.fragment;

import callbacks.ToolbarCallbacks;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.core.view.WindowInsetsControllerCompat;

import com.drabedex.alarmclock.MainActivityBase;
import com.google.firebase.analytics.FirebaseAnalytics;

import consent.ui.AdsConsentFragment;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public class ProFragment extends AdsConsentFragment {

    @Override
    public final void onCreate(Bundle bundle) {
        // Edge-to-edge and the window controller are set up only on API 30 and later, before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT >= 30) {
            EdgeToEdge.enable(getActivity());

            Window window = getActivity().getWindow();
            // Passing false to setAppearanceLightStatusBars gives light status bar icons, suited
            // to a dark background.
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        }
        super.onCreate(bundle);
    }

    @Override
    public final void onResume() {
        // It hides the footer, notifies the listener and logs the screen view directly.
        super.onResume();
        // The activity is cast to MainActivityBase without a check, so the host must be one. A
        // null footer is skipped.
        View view = ((MainActivityBase) getActivity()).footerView;
        if (view != null) {
            view.setVisibility(8);
        }
        if (getActivity() instanceof ToolbarCallbacks) {
            ((ToolbarCallbacks) getActivity()).onScreenChanged();
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_AsuCsxtgas, getActivity()));
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
