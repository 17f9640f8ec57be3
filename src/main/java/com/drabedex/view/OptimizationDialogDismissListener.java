/*
 * Opens the system battery-optimization list when BatteryOptimizationClickListener's explanatory
 * dialog is dismissed, using the view that listener holds.
 */
package com.drabedex.view;

import android.content.DialogInterface;

public final class OptimizationDialogDismissListener implements DialogInterface.OnDismissListener {
    public final BatteryOptimizationClickListener clickListener;

    public OptimizationDialogDismissListener(BatteryOptimizationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BatteryOptimizationClickListener clickListener = this.clickListener;
        // Runs on every dismissal, whichever way the dialog was closed.
        BatterySettingsListView.openBatteryOptimizationSettings(clickListener.view);
    }
}
