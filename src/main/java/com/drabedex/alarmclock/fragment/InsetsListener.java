package com.drabedex.alarmclock.fragment;

import android.view.View;

import com.google.android.material.internal.CheckableImageButton;

import java.lang.reflect.Type;

import app.window.insets.WindowInsetsCompat;

/**
 * target's type depends on which interface method is invoked, and each method casts it to the type
 * that method needs.
 */
public final class InsetsListener implements app.window.insets.OnApplyWindowInsetsListener, CheckableImageButton.b_2, com.google.gson.internal.ObjectConstructor, app.sync.TransactionGuard.TransactionCallback {
    public final Object target;

    public InsetsListener(Object obj) {
        this.target = obj;
    }

    public InsetsListener(com.google.gson.e_2 creator, Type type) {
        this.target = creator;
    }

    @Override
    public final Object execute() {
        return ((app.util2.JobScheduler2) this.target).run();
    }

    @Override
    public final void c() {
        CheckableImageButton checkableImageButton = ((com.google.android.material.textfield.r_2) this.target).n;
        com.google.android.material.textfield.t_2.e(checkableImageButton, checkableImageButton.getContentDescription());
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        AlarmsListFragment alarmsListFragment = (AlarmsListFragment) this.target;
        // Only the top and bottom of these insets are kept, and both are stored on the fragment
        // before padding is chosen.
        app.graphics.Insets insets = windowInsetsCompat.impl.getInsets(519);
        alarmsListFragment.topInset = insets.top;
        int i = insets.bottom;
        alarmsListFragment.bottomInset = i;
        // Bottom padding follows the inset unless this is the original package and exact alarms
        // can't be scheduled, in which case padding is 0. CONSUMED stops the insets from reaching
        // child views.
        if (!app.update.PackageCheck.isOriginalPackage() || app.billing.ExactAlarmChecker.canScheduleExactAlarms(alarmsListFragment.C())) {
            alarmsListFragment.listContainer.setPadding(0, 0, 0, i);
        } else {
            alarmsListFragment.listContainer.setPadding(0, 0, 0, 0);
        }
        alarmsListFragment.refreshLayout();
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final Object construct() {
        return ((com.google.gson.e_2) this.target).a();
    }
}
