package app.rate;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import app.dialogs.StoreLinkFragment;

import com.google.android.play.core.appupdate.d_2;

public final class RateCondition {
    public boolean shown;

    /**
     * Shows {@link StoreLinkFragment} unless the flags allow skipping it; in the counted case the
     * counter in the preferences is increased first. Returns <code>true</code> if no fragment has
     * been shown.
     *
     * @param activity current activity
     * @return <code>true</code> if no fragment has been shown
     */
    public final boolean tryShow(FragmentActivity activity) {

        // When this flag combination does not hold, the fragment is always shown and false is
        // returned.
        if (d_2.n && !d_2.p) {
            if (d_2.o && !shown) {
                // Increase count
                SharedPreferences defaultSharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(activity);
                // Both handles come from the default preferences, so the seeded key "r" is the one
                // that is read and written.
                SharedPreferences countPreferences =
                        PreferenceManager.getDefaultSharedPreferences(activity);
                if (!countPreferences.contains("r")) {
                    countPreferences.edit().putLong("r", 0L).commit();
                }
                // For example, a stored 4 is written back as 5.
                long count = countPreferences.getLong("r", 0L) + 1;
                defaultSharedPreferences.edit().putLong("r", count).commit();

                // Check count
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                if (!defaultSharedPreferences.contains("r")) {
                    defaultSharedPreferences.edit().putLong("r", 0L).commit();
                }
                long showCount = defaultSharedPreferences.getLong("r", 0L);
                // shown stays true while the count is below 10, so this instance skips the counted
                // branch on later calls. From 10 on, the fragment is shown on every call.
                shown = showCount >= 10 ? false : true;
                DialogFragment fragment = new StoreLinkFragment();
                fragment.setCancelable(false);
                fragment.show(activity.getSupportFragmentManager(), "j");
                return false;
            }
            if (d_2.n && !d_2.o) {
                // Resets the counter to 0 when the counting flag is off.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("r", 0L).commit();
            }
            return true;
        }

        DialogFragment fragment = new StoreLinkFragment();
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "j");
        return false;
    }
}
