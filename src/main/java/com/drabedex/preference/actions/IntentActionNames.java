package com.drabedex.preference.actions;

import android.provider.Settings;

/**
 * Intent actions the settings screens start.
 */
public final class IntentActionNames {
    /** Asks the user to exempt one package (given as the "package:" data) from battery optimization. */
    public static String ignoreBatteryOptimizationAction = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;

    private IntentActionNames() {
    }
}
