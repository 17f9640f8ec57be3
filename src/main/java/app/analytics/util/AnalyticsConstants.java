/*
 * Holds message texts, map keys, names, a date pattern, a format pattern and an SQL query as
 * public static String fields that other code reads by class name; none are final, so an
 * assignment anywhere changes the value every later reader sees.
 */
package app.analytics.util;

public class AnalyticsConstants {
    public static String tagManagerNotFoundMessage = "Tag Manager is not found and thus will not be used";
    /**
     * Opens a parenthesis it does not close, so callers append the value and then a closing text
     * such as closeParen.
     */
    public static String concreteTypeAnnotationSuffix = " with concrete-type annotation (value ";
    public static String fetchParseFailedMessage = "Fetch failed: fetch response could not be parsed.";
    public static String billingHelperTag = "BillingHelper";
    public static String expectedConverterClassSuffix = "; expected Class<Converter>";
    /**
     * As a java.text.SimpleDateFormat pattern this gives a four-digit year, two-digit month and
     * two-digit day joined by hyphens; upper-case MM is month, whereas lower-case mm would be
     * minutes.
     */
    public static String dateFormatPattern = "yyyy-MM-dd";
    public static String nullParameterValueMessage = "Null parameterValue";
    /**
     * Ends with a space after "was" so the offending size can be appended directly.
     */
    public static String negativeSerializedSizeMessage = "serialized size must be non-negative, was ";
    public static String profileBarSnoozeCountKey = "profile_barSnoozeCount";
    public static String daysKey = "days";
    public static String firebaseHeartBeatTag = "FirebaseHeartBeat";
    public static String sint32ListPackedName = "SINT32_LIST_PACKED";
    public static String devCertHashKey = "dev_cert_hash";
    public static String doubleQuote = "\"";
    public static String prefixTransformerOpen = "[PrefixTransformer('";
    public static String creatorPropertyNotFoundPrefix = "Could not find creator property with name '";
    /**
     * Ends in OR with a trailing space, so another condition must be appended before the SQL is
     * complete; the question mark is a bind parameter.
     */
    public static String pathOrClausePrefix = "path = ? OR ";
    public static String entriesKey = "entries";
    public static String singleQuote = "'";
    public static String commaSpace = ", ";
    /**
     * With String.format, %s takes any object and %x an integer in lower-case hexadecimal, so id 7
     * and flags 255 give ChangeEvent [id=7,changeFlags=ff].
     */
    public static String changeEventFormat = "ChangeEvent [id=%s,changeFlags=%x]";
    public static String protocolEndGroupMismatchMessage = "Protocol message end-group tag did not match expected tag.";
    public static String nullInterfaceMessage = "Null interface";
    public static String closeBrace = "}";
    public static String listenerNullMessage = "Listener must not be null";
    public static String fetchConfigFailedMessage = "Fetching config failed. code, error";
    public static String nodeKey = "node";
    public static String messageListName = "MESSAGE_LIST";
    public static String crcKey = "crc";
    public static String intentSenderRequestAction = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST";
    public static String usersPathPrefix = "/users/";
    public static String resumingByEbName = "RESUMING_BY_EB";
    public static String triggeredEventParamsKey = "triggered_event_params";
    public static String dismissAlarmAction = "com.drabedex.alarmclock.pro.DISMISS_ALARM";
    public static String installReferrerDisconnectedMessage = "Install Referrer Service disconnected";
    public static String invalidDirectionMessage = "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.";
    public static String closeParen = ")";
    /**
     * The single question mark must be bound to an app id before the query runs.
     */
    public static String firstOpenCountQuery = "select first_open_count from app2 where app_id=?";
    public static String lazyFieldMessageSetMessage = "LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite";
    public static String bcKey = "bc";
    public static String eventSuffix = "_e";
}
