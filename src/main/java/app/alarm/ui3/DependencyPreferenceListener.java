/*
 * Keeps the fragment's dependentToggle enabled only while masterToggle is unchecked, and
 * re-applies that rule on every change it is told about.
 */
package app.alarm.ui3;

import android.content.SharedPreferences;

public final class DependencyPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final GeneralSettingsFragment fragment;

    public DependencyPreferenceListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        this.fragment.dependentToggle.setEnabled(!this.fragment.masterToggle.checked);
    }
}
