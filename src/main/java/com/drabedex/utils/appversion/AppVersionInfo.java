package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * A version of the app: its name and code, the changelog text and the link to get it.
 */
public class AppVersionInfo {
    public String versionName = "";
    public int versionCode;
    public String changelog = "";
    public String link = "";

    /** The version installed on this device; code 0 and an empty name when it cannot be read. */
    public static AppVersionInfo installed(Context context) {
        AppVersionInfo info = new AppVersionInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.versionName = packageInfo.versionName;
            info.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
