/*
 * Collects public static String constants (separators, keys, type names and message texts) read
 * elsewhere by field name. The class has no logic; each value is a literal set once at class load.
 * Since the fields are not final, any assignment changes the text seen by all later readers.
 */
package library.messages;

public class LibraryStrings {
    /**
     * Bare comma, unlike commaSpace below; choosing the wrong one changes the spacing in joined
     * output.
     */
    public static String comma = ",";
    /**
     * Trailing space so the appended type name reads as part of the sentence.
     */
    public static String cannotConstructInstancePrefix = "Can not construct instance of ";
    public static String appOpsName = "appops";
    public static String httpScheme = "http";
    public static String typeKey = "type";
    public static String createFromFamiliesWithDefaultName = "createFromFamiliesWithDefault";
    public static String acceptHeader = "Accept";
    public static String weeklyValue = "WEEKLY";
    /**
     * Starts with ", " and ends with "=", so it slots into a field list: "...,
     * appBuildVersion=42".
     */
    public static String appBuildVersionSeparator = ", appBuildVersion=";
    public static String incompleteDocumentMessage = "Incomplete document";
    public static String emptyString = "";
    public static String locationListenerInterface = "com.google.android.gms.location.ILocationListener";
    public static String chipMultiLineMessage = "Chip does not support multi-line text";
    public static String int32Type = "INT32";
    public static String messageTypeKey = "messageType";
    public static String remoteConfigRolloutMessage = "Remote config removed with active feature rollouts";
    public static String getPropertyName = "GET_PROPERTY";
    public static String proxyRetentionKey = "proxy_retention";
    public static String connectedToServiceMessage = "Connected to service";
    public static String nullTransformerMessage = "Null transformer";
    public static String childrenToProcessKey = "children_to_process";
    public static String timeToLiveKey = "time_to_live";
    /**
     * Ends with an opening single quote; a closing quote must be appended after the indicator to
     * balance it.
     */
    public static String invalidTimeZoneMessage = "Invalid time zone indicator '";
    public static String commaSpace = ", ";
    public static String appKey = "app";
    public static String availablePermitsField = "_availablePermits";
    public static String enumNamesMessage = "value not one of declared Enum instance names";
    public static String minNormalDoubleString = "2.2250738585072012e-308";
    public static String crashlyticsName = "crashlytics";
    /**
     * Opens a parenthesis that whoever builds the text must close after the value.
     */
    public static String optionalOfPrefix = "Optional.of(";
    public static String heartBeatResultPrefix = "HeartBeatResult{userAgent=";
    public static String uint64ListPackedType = "UINT64_LIST_PACKED";
    public static String remoteConfigQueryErrorMessage = "Error querying remote config. appId";
    /**
     * Leading space before the four asterisks, so it joins directly onto the preceding text.
     */
    public static String maskedSuffix = " ****";
    public static String utcZoneId = "UTC";
    public static String alternativeBillingOnlyIntent = "ALTERNATIVE_BILLING_ONLY_DIALOG_INTENT";
    public static String filePathReadErrorMessage = "Couldn't read file path";
    /**
     * Ends with ": " so the duplicated key follows directly.
     */
    public static String duplicateKeyMessage = "Multiple entries with same key: ";
    public static String contentKey = "content";
    public static String dot = ".";
    public static String alarmTypeKeyword = "com.drabedex.alarmclock.KEYWORD_AlarmType";
    public static String syncName = "sync";
    public static String bufferSizeMessage = "bufferSize must be >= 0";
    public static String unregisterReceiversMessage = "DC: unregisterReceivers";
    /**
     * Begins with "; " so it continues an earlier fragment rather than starting a message.
     */
    public static String namingStrategyMessage = "; expected type PropertyNamingStrategy or Class<PropertyNamingStrategy> instead";
    public static String viewStubParentMessage = "ViewStub must have a non-null ViewGroup viewParent";
    public static String skipAlarmName = "SkipAlarm";
    public static String fatalKey = "fatal";
    public static String utf16Message = "Converting ill-formed UTF-16. Your Protocol Buffer will not round trip correctly!";
    public static String packageManagerNullMessage = "PackageManager is null, first open report might be inaccurate. appId";
    public static String integerType = "INTEGER";
    public static String uint32Type = "UINT32";
}
