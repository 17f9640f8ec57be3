/*
 * Holds a base version of 0 and, on API 30 and later, queries SdkExtensions.getExtensionVersion
 * once, when the class loads, for four extension numbers in turn.
 */
package compat;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class ExtensionVersions {
    /**
     * Final and set to 0 in the static block, whatever the queries below return.
     */
    public static final int baseVersion;

    static {
        baseVersion = 0;
        // Queries the extension versions; the results are not stored.
        int sdkInt = Build.VERSION.SDK_INT;
        // All four checks test the same SDK_INT condition, so below API 30 none of the queries
        // runs.
        if (sdkInt >= 30) {
            Api30.reportExtensionVersionImpl(30);
        }
        if (sdkInt >= 30) {
            Api30.reportExtensionVersionImpl(31);
        }
        if (sdkInt >= 30) {
            Api30.reportExtensionVersionImpl(33);
        }
        if (sdkInt >= 30) {
            Api30.reportExtensionVersionImpl(1000000);
        }
    }

    public static final class Api30 {
        public static void reportExtensionVersionImpl(int extension) {
            SdkExtensions.getExtensionVersion(extension);
        }
    }
}
