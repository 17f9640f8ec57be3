/*
 * Groups public static String constants (keys, names and message texts) that other code reads by
 * field name. Nothing here formats or checks them. Because the fields are not final, a
 * reassignment anywhere replaces the text for all later readers.
 */
package app.constants;

public class AppConstants {
    public static String invisibleActionsKey = "invisible_actions";
    public static String filterEvaluatedMessage = "Filter already evaluated. audience ID, filter ID";
    public static String cacheSizeLimitMessage = "Firebase currently doesn't support a cache size larger than 100MB";
    /**
     * Plain text that happens to look like an expression; this class never evaluates it.
     */
    public static String stringBuilderAppendExpression = "stringBuilder.append(this, i, length).toString()";
    public static String rotationYName = "rotationY";
    public static String sevenValue = "7";
    public static String hasOwnPropertyName = "hasOwnProperty";
    public static String gcmNotificationKey = "gcm.n.e";
    /**
     * Ends with '#' and no separator, so anything appended is joined directly to the marker.
     */
    public static String rqPrefix = "_rq#";
    public static String viewPrefix = "View ";
    public static String readOnlyCollectionMessage = "Operation is not supported for read-only collection";
    public static String fireTransportName = "fire-transport";
    public static String parentsExtraKey = "parentsExtra";
    /**
     * Trailing space separates the prefix from the appended token.
     */
    public static String unexpectedTokenPrefix = "Unexpected token: ";
    public static String oldSkuPurchaseTokenKey = "oldSkuPurchaseToken";
    public static String selectedAlarmTypeKey = "selected_alarm_type";
    public static String eesNotAppliedMessage = "EES was not applied to event";
    public static String visibleInsetsField = "mVisibleInsets";
    public static String usAsciiCharsetName = "US-ASCII";
    /**
     * The inclusive bounds appear only as text; this class performs no range check.
     */
    public static String startMinuteRangeMessage = "Start minute must be in range [0, 59].";
    public static String lastDeepLinkReferrerKey = "measurement.sdk.collection.last_deep_link_referrer2";
    public static String wakeLockHolderIntentAction = "com.google.firebase.iid.WakeLockHolder.wakefulintent";
    public static String accountKeyCreationFailed = "ACCOUNT_KEY_CREATION_FAILED";
    public static String targetOsVersionKey = "target_os_version";
    public static String jobCancelledMessage = "Job was cancelled";
    public static String tKey = "t";
    public static String experimentIdKey = "experimentId";
    public static String displayNameKey = "displayName";
    public static String resultHolderMissingMessage = "ResultHolder not provided.";
    public static String appIdKey = "app_id";
    public static String referrerKey = "referrer";
    /**
     * Two characters, a colon and a space, used between a label and its value.
     */
    public static String colonSpace = ": ";
    public static String emptyIntentMessage = "Empty intent - can't completeWakefulIntent";
    public static String autoValue = "auto";
    public static String sourceKey = "source";
    /**
     * Ends with "be " so an appended number completes the sentence.
     */
    public static String totalLengthMessage = "Internal error: total len assumed to be ";
    public static String mainThreadAnimationMessage = "Animations may only be started on the main thread";
}
