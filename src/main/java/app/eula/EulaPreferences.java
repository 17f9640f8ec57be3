package app.eula;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the user has accepted the EULA, kept in the default preferences.
 */
public class EulaPreferences {

    public boolean isAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eula_accepted", false);
    }

    public void setAccepted(Context context, boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("eula_accepted", accepted).apply();
    }
}
