package com.drabedex.alarmclock.fragment;

import callbacks.ToolbarCallbacks;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;

import com.drabedex.alarmclock.MainActivityBase;
import com.google.firebase.analytics.FirebaseAnalytics;

import consent.ui.AdsConsentFragment;
import app.res.ids.StringIds;
import app.utils.AppUtils;

/**
 * Ads-consent screen that sets up the window before the base setup and hides the footer each time
 * it resumes.
 */
public class ProFragment extends AdsConsentFragment {

    @Override
    public final void S(Bundle bundle) {
        // Edge-to-edge and the window controller are set up only on API 30 and later, before
        // super.S runs.
        if (Build.VERSION.SDK_INT >= 30) {
            EdgeToEdge.enable(y());

            Window window = y().getWindow();
            p0.f0_2 keyboardController = new p0.f0_2(y().getWindow().getDecorView());
            ((Build.VERSION.SDK_INT >= 35)
                    ? new p0.y1_2.f_2(window, keyboardController)
                    : (Build.VERSION.SDK_INT >= 30)
                    ? new p0.y1_2.d_2(window, keyboardController)
                    : new p0.y1_2.c_2(window, keyboardController))
                    .c(false);
        }
        super.S(bundle);
    }

    @Override
    public final void c0() {
        // Unlike the other screens in this package, this one does not call super.c0(). It hides
        // the footer, notifies the listener and logs the screen view directly.
        M = true;
        View view = ((MainActivityBase) y()).footerView;
        if (view != null) {
            view.setVisibility(8);
        }
        if (y() instanceof ToolbarCallbacks) {
            ((ToolbarCallbacks) y()).onScreenChanged();
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(y());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, AppUtils.getLocalizedString(StringIds.ppLokqft_rylkva_AsuCsxtgas, y()));
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
