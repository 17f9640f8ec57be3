/*
 * Handles window insets for an AlarmsListFragment. It stores the top inset as the fragment's
 * status bar height and the bottom inset as its bottom padding, sets the toolbar's bottom padding,
 * and then asks the fragment to update its padding.
 */
package com.drabedex.alarmclock.fragment;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets of the alarm list's toolbar: the list keeps the status bar height and bottom inset.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final Object target;

    public InsetsListener(Object obj) {
        this.target = obj;
    }
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        AlarmsListFragment alarmsListFragment = (AlarmsListFragment) this.target;
        // The type mask 519 picks which inset kinds are combined into one Insets value.
        Insets insets = windowInsetsCompat.getInsets(519);
        alarmsListFragment.statusBarHeight = insets.top;
        int i = insets.bottom;
        alarmsListFragment.bottomPadding = i;
        // With a bottom inset of 48, the toolbar gets 48 only when the package check fails or the
        // checker passes; otherwise it gets 0. bottomPadding keeps 48 either way.
        if (!app.update.PackageCheck.isOriginalPackage() || app.billing.ExactAlarmChecker.check(alarmsListFragment.getContext())) {
            alarmsListFragment.toolbar.setPadding(0, 0, 0, i);
        } else {
            alarmsListFragment.toolbar.setPadding(0, 0, 0, 0);
        }
        // Called after both fields are written, so updatePadding reads the new values.
        alarmsListFragment.updatePadding();
        // Returning CONSUMED stops these insets from being sent on to child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
