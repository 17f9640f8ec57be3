package selrelin;

import android.content.Intent;
import android.net.Uri;

import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;

import app.alarm.ui3.GeneralSettingsFragment;
import util.FileUtils;
import u4.DownloadListener;

import java.io.File;

public final class PromoListener implements DownloadListener, ToggleInterceptor {
    public final Object type;

    public PromoListener(Object target) {
        this.type = target;
    }

    @Override
    public final void onError() {
        // The object passed in must match the method that is called: a MoreAppsLoader for the
        // download callbacks, or a GeneralSettingsFragment for intercept.
        MoreAppsLoader promo_ = (MoreAppsLoader) type;
        if (promo_.isActive() && !promo_.cancelled) {
            promo_.download();
        }
    }

    @Override
    public final boolean intercept(Preference preference) {
        ((GeneralSettingsFragment) type).startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + ((GeneralSettingsFragment) type).requireContext().getPackageName())));
        return true;
    }

    @Override
    public final void onResult(String json) {
        MoreAppsLoader promo_ = (MoreAppsLoader) type;
        // Only JSON that was applied successfully is written to the cache. On failure, download()
        // is retried, but only while the screen is still live.
        if (promo_.applyJson(json)) {
            FileUtils.writeText(new File(MoreAppsLoader.getCacheDirectory(promo_.fragment.y()), "selrelin.json"), json);
        } else if (promo_.isActive() && !promo_.cancelled) {
            promo_.download();
        }
    }
}
