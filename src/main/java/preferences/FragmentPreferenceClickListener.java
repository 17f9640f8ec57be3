package preferences;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

/**
 * Action row of the backup screen: opens the system screen where this app is allowed to draw over
 * other apps.
 */
public final class FragmentPreferenceClickListener implements ToggleInterceptor {
    public final Fragment fragment;

    public FragmentPreferenceClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean intercept(Preference preference) {
        fragment.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + fragment.requireContext().getPackageName())));
        return true;
    }
}
