/*
 * Handles a tap on the battery-optimization row of BatterySettingsListView. When the app holds the
 * permission to request an exemption, it opens one of two system screens. If the app is already
 * exempt, it opens the list of exemptions. If it is not, it asks the system to exempt this
 * package. Without that permission it shows an explanatory dialog. That dialog's dismiss listener
 * then opens the same exemption list through
 * BatterySettingsListView.openBatteryOptimizationSettings.
 */
package com.drabedex.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import com.drabedex.preference.actions.IntentActionNames;

import app.res.ids.StringIds;

public final class BatteryOptimizationClickListener implements View.OnClickListener {
    public final BatterySettingsListView view;

    public BatteryOptimizationClickListener(BatterySettingsListView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The value 0 is PackageManager.PERMISSION_GRANTED. The direct exemption request below
        // needs this manifest permission, so without it the dialog path runs instead.
        if (ContextCompat.checkSelfPermission(view.getContext(), "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") == 0) {
            // The app is already exempt, so instead of sending a request it opens the system list,
            // where the user can review or change the setting.
            if (((PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(view.getContext().getPackageName())) {
                BatterySettingsListView.openBatteryOptimizationSettings(view);
            } else {
                // Not yet exempt, so this asks the system to exempt this package, named by a
                // "package:" URI.
                view.getContext().startActivity(new Intent(IntentActionNames.ignoreBatteryOptimizationAction, Uri.parse("package:" + view.getContext().getPackageName())));
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String string = view.getContext().getString(StringIds.cx_batteryWarning_batteryOptimizationInfo);
            builder.setMessage(string);
            String string2 = view.getContext().getString(android.R.string.ok);
            OptimizationDialogOkListener okListener = new OptimizationDialogOkListener();
            builder.setPositiveButton(string2, okListener);
            // The dismiss listener fires however the dialog closes (OK, back or outside tap), so
            // every path ends on the optimization settings screen.
            builder.setOnDismissListener(new OptimizationDialogDismissListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
