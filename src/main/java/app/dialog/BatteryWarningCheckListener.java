/*
 * Saves the battery warning's don't-show-again checkbox state to default shared preferences on
 * every toggle, under the key that shouldSkipWarning reads.
 */
package app.dialog;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

public final class BatteryWarningCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final BatteryWarningDialogFragment dialog;

    public BatteryWarningCheckListener(final BatteryWarningDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        PreferenceManager.getDefaultSharedPreferences(this.dialog.getActivity()).edit().putBoolean("cx_batteryOptimizations_dontShowAgain6", b).apply();
    }
}
