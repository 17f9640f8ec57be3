/*
 * Provides public static String constants (event prefixes, keys, class names, templates and
 * messages) that other code reads by field name. Nothing here uses them, and, as the fields are
 * not final, a reassignment replaces the text for every later reader.
 */
package resources.keys;

public class AppStrings {
    public static String cmpEventPrefix = "_cmp";
    public static String resetConnectionMessage = "Got a reset; killing connection to ";
    public static String attachInfoClassName = "android.view.View$AttachInfo";
    public static String gPlusInvalidCharMessage = "GPlusInvalidChar";
    public static String keyActionPriorityKey = "key_action_priority";
    public static String appInstanceIdKey = "app_instance_id";
    public static String unityName = "unity";
    /**
     * Trailing ": " so the index and length values can be appended.
     */
    public static String indexOutOfRangeMessage = "Index > length: ";
    /**
     * Names its values in order after the final period; appended values are read in that order.
     */
    public static String arrayTooLongMessage = "Parameter array is too long; discarded. Value kind, name, array length";
    public static String disallowedChildNameMessage = "' contains disallowed child name: ";
    public static String sessionDetailsKey = "sessionDetails";
    public static String appPackageName = "com.drabedex.hiit";
    public static String paramsKey = "params";
    public static String minimumUploadDelayKey = "measurement.upload.minimum_delay";
    public static String tintKey = "tint";
    public static String bdName = "bd";
    public static String unrecognizedValueMessage = "Internal error: unrecognized value of type ";
    public static String activityOptionsBundleExtra = "androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE";
    public static String aaEventPrefix = "_aa";
    public static String osvKey = "osv";
    public static String titleKey = "KEY_Title";
    public static String unexpectedWaiterMessage = "Unexpected waiter: ";
    public static String constructorErrorMessage = "Internal error: constructor for ";
    public static String queuedTasksMessage = "Tasks have been queued for a long time";
    public static String equalsSign = "=";
    public static String notSupportedSuffix = " not supported";
    /**
     * Closes a quoted value and then ends the sentence with a period.
     */
    public static String quotedDotSuffix = "\".";
    public static String aeEventPrefix = "_ae";
    public static String leftValue = "LEFT";
    /**
     * Holds two brace-delimited placeholders, {fileId} and {permissionId}, left unfilled in the
     * literal.
     */
    public static String permissionsPathTemplate = "files/{fileId}/permissions/{permissionId}";
    public static String pidSeparator = ", pid=";
    public static String nameKey = "name";
    public static String noLayoutManagerMessage = "RecyclerView has no LayoutManager";
    /**
     * Three %s slots consumed in order by String.format; ("offset", 10, 8) gives "offset (10) must
     * not be greater than size (8)".
     */
    public static String sizeLimitFormat = "%s (%s) must not be greater than size (%s)";
    public static String installationsUnavailableMessage = "Firebase Installations Service is unavailable. Please try again later.";
    public static String selectedSuffix = "; selected: ";
    public static String syncKey = "sync";
    public static String cachedLongFlagKey = "measurement.test.cached_long_flag";
    public static String pathKey = "path";
    public static String dataKey = "data";
    public static String jsonWriterClosedMessage = "JsonWriter is closed.";
    public static String invalidPreferenceMessage = "Invalid preference value";
    /**
     * Example: "1:123:android:abc0" gives group 1 "123", group 2 "android", group 3 "abc0". The
     * first part may be any text without a colon, and only lowercase a-f count as hex. With no
     * trailing $, find or lookingAt accepts text after the hex run, while matches() still requires
     * the whole input to fit.
     */
    public static String appIdPatternRegex = "^[^:]+:([0-9]+):(android|ios|web):([0-9a-f]+)";
}
