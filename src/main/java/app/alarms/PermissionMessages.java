package app.alarms;

import android.Manifest;
import android.os.Build;

/**
 * Names of the permissions the app asks for by role. A SecurityException about a missing
 * permission names it in its message, so callers also look for these names there.
 */
public final class PermissionMessages {

    private PermissionMessages() {
    }

    /** Reading audio files: READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE before. */
    public static String getStoragePermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** The special permission (drawing over other apps), granted in system settings. */
    public static String getSpecialPermission() {
        return Manifest.permission.SYSTEM_ALERT_WINDOW;
    }
}
