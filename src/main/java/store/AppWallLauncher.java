package store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's store page from the app wall; the campaign suffix is appended to the package id. */
public final class AppWallLauncher {
    private AppWallLauncher() {
    }

    public static void openAppPage(Activity activity, String appId, String campaignSuffix) {
        String id = appId + campaignSuffix;
        // The store app first; without one, the store's web page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
