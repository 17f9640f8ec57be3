package app.billing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;


import com.drabedex.alarmclock.fragment.PreferencesFragment;
import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;




/**
 * Handles each implemented callback by treating the wrapped target as the matching type.
 */
public final class DelegatingHandler
    implements ToggleInterceptor {

    public final Object target;

    //region ToggleInterceptor implementation
    @Override
    public final boolean intercept(Preference preference) {
        // Throws ClassCastException if the wrapped object is not a PreferencesFragment.
        PreferencesFragment preferencesFragment = (PreferencesFragment)this.target;
        // The checked literal is non-empty, so the two-parameter referrer is always used.
        // Uri.encode escapes its '&' and '=' so the whole string stays one referrer value.
        String referrer = "&referrer=" + Uri.encode(!TextUtils.isEmpty("SettingsPreference")
                ? "utm_source=SamplecoAlarmClock&utm_medium=SettingsPreference" : "utm_source=SamplecoAlarmClock");
        try {
            String marketUrl = "market://details?id=com.sampleco.hourlychime";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl.concat(referrer)));
            preferencesFragment.requireContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String url = "https://play.google.com/store/apps/details?id=com.sampleco.hourlychime";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.concat(referrer)));
            preferencesFragment.requireContext().startActivity(intent);
        }
        return true;
    }
    //endregion

    public DelegatingHandler(Object object) {
        this.target = object;
    }

}
