/*
 * Holds a flat set of public static String values (message texts, lookup keys, names and text
 * fragments) that other code reads directly by field name. No method here touches them, and each
 * field is a plain reference set once when the class loads. None is declared final, so any code
 * can reassign a field, and every later reader then sees the new text instead of the literal
 * shown.
 */
package androidx.core.widget.texts;

public class MiscStrings {
    public static String simpleTypeClassPrefix = "[simple type, class ";
    public static String semanticActionKey = "semanticAction";
    public static String startIntentSenderForResultName = "StartIntentSenderForResult";
    public static String replaceValue = "REPLACE";
    /**
     * Ends with "was " so a number can be appended straight after it; a size of -3 would give
     * "serialized size must be non-negative, was -3".
     */
    public static String serializedSizeNegativeMessage = "serialized size must be non-negative, was ";
    public static String googleAuthServiceApiName = "GoogleAuthService.API";
    public static String gradientRadiusName = "gradientRadius";
    /**
     * Trailing space separates the prefix from whatever address or name is appended to it.
     */
    public static String listenAtPrefix = "Listen at ";
    public static String amMarker = "am";
    public static String applicationExitInfoPrefix = "ApplicationExitInfo{pid=";
    public static String nullEventMessage = "Null event";
    public static String sdkIntName = "SDK_INT";
    public static String retryCountSuffix = " retryCount";
    public static String evEventPrefix = "_ev";
    public static String flushPassedToStreamName = "FLUSH_PASSED_TO_STREAM";
    public static String eulaName = "EULA";
    public static String thirteenValue = "13";
    public static String sfixed32ListType = "SFIXED32_LIST";
    public static String positiveButtonContentDescriptionKey = "POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY";
    public static String proxyBillingActivityName = "ProxyBillingActivityV2";
    public static String viewIntentAction = "android.intent.action.VIEW";
    public static String onBackPressedCallbackName = "onBackPressedCallback";
    public static String combinedQueryLimitMessage = "Can't combine startAt(), endAt() and limit(). Use limitToFirst() or limitToLast() instead";
    public static String mobileEmergencyType = "MOBILE_EMERGENCY";
    public static String dispatchersIoMessage = "Cannot be invoked on Dispatchers.IO";
    public static String notAllowedMessage = "Not allowed.";
    public static String failedClientIdKey = "failed_client_id";
    /**
     * Starts with a space and ends with "=", so it sits between earlier text and a value, as in
     * "... waiting=3".
     */
    public static String waitingSeparator = " waiting=";
    public static String serviceNotAvailableName = "SERVICE_NOT_AVAILABLE";
    public static String noViewHolderMessage = "No ViewHolder found for child: ";
    public static String credentialListCallbackInterface = "com.google.android.gms.fido.fido2.api.ICredentialListCallback";
    /**
     * A separate field from AppStrings.equalsSign with the same text; reassigning one leaves the
     * other unchanged.
     */
    public static String equalsSign = "=";
    public static String alarmManagerMinimumIntervalKey = "measurement.alarm_manager.minimum_interval";
    public static String isFinishingPrefix = "Is finishing: ";
    /**
     * In Java source "\\f" is two characters, a backslash followed by the letter f, and not the
     * form-feed control character itself.
     */
    public static String formFeedEscape = "\\f";
    public static String screenNameKey = "screen_name";
    public static String stringType = "STRING_TYPE";
    public static String hsdpaName = "HSDPA";
    /**
     * A one-character text value, not a char constant.
     */
    public static String writeMode = "w";
    /**
     * The literal already holds "0, " after the colon, so any appended detail follows that fixed
     * zero and comma.
     */
    public static String ranOffEndMessage = "Ran off end of other: 0, ";
    /**
     * Leading space lets it follow a number directly; 12 gives "12 bytes were already available in
     * buffer".
     */
    public static String bytesAvailableSuffix = " bytes were already available in buffer";
    public static String nLetter = "n";
    public static String previousInstallCountKey = "previous_install_count";
    public static String stringsClassName = "com.google.common.base.Strings";
    public static String srsltidParam = "srsltid";
    public static String allowYamlCommentsFeature = "ALLOW_YAML_COMMENTS";
    public static String nullRolloutIdMessage = "Null rolloutId";
    public static String noPendingIntentMessage = "No PendingIntent available";
}
