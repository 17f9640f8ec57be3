package com.google.android.material.button;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.drabedex.alarmclock.calberel.CalbeRel;

import app.alarm.prefs.AlarmPreferences;

/**
 * Sizes the ringing screen's buttons once the window insets are known (edge to edge, API 30+):
 * as below API 30, plus the navigation bar's height under the dismiss button at the bottom.
 */
public final class c_2 implements OnApplyWindowInsetsListener {
    public final CalbeRel activity;

    public c_2(CalbeRel activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        activity.snoozeLabel.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AlarmPreferences.getSnoozeButtonSize(activity), metrics));
        activity.dismissButton.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AlarmPreferences.getDismissButtonSize(activity), metrics) + bottom);
        activity.dismissButton.setPadding(0, 0, 0, bottom);
        return insets;
    }
}
