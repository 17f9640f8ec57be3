package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up what a promo row shows of an app. The tree holds no catalogue of ratings and downloads, so they stay
 * unknown; an installed app gives its label, description and icon, any other is named by its package id.
 */
public final class AppInfoLookup {
    private AppInfoLookup() {
    }

    public static AppInfo b(Context context, String appId) {
        AppInfo info = new AppInfo();
        info.name = appId;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(appId, 0);
            info.name = String.valueOf(pm.getApplicationLabel(app));
            info.description = app.loadDescription(pm);
            info.icon = pm.getApplicationIcon(app);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the package id stands as its name
        }
        return info;
    }
}
