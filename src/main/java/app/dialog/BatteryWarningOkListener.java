/*
 * Handles the close button of the battery warning. When the fragment requires optimizations off,
 * it closes only if there is no power manager, or if power-save mode is off and the app is exempt
 * from battery optimizations. Otherwise it shows a short toast and keeps the dialog open.
 */
package app.dialog;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import app.res.ids.StringIds;

public final class BatteryWarningOkListener implements View.OnClickListener {
    public final BatteryWarningDialogFragment dialog;

    public BatteryWarningOkListener(final BatteryWarningDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        if (this.dialog.requireTurnOffOptimizations) {
            final Context c = this.dialog.getContext();
            int n = 0;
            final PowerManager powerManager = (PowerManager)c.getSystemService("power");
            if (powerManager == null || !powerManager.isPowerSaveMode() && powerManager.isIgnoringBatteryOptimizations(c.getPackageName())) {
                n = 1;
            }
            if (n == 0) {
                Toast.makeText(this.dialog.getContext(), this.dialog.getString(StringIds.cx_batteryWarning_turnOffBatteryOptimizationsFirst), 0).show();
                return;
            }
        }
        // dismissAllowingStateLoss does not throw when the activity state has already been saved.
        this.dialog.dismissAllowingStateLoss();
    }
}
