/*
 * Gathers keys, names, class and package names, action strings and message fragments as public
 * static, non-final String fields that are read through the class name and can be reassigned by
 * any code.
 */
package app.utils.misc;

/**
 * Class defining shared constants used throughout the application's utilities and components.
 */
public class CommonConstants {

    public static String alarmsKey = "alarms";

    public static String cxCacKey = "cx_cac";

    public static String zzfKey = "zzf";

    public static String messagesKey = "messages";

    public static String messageTypeKey = "messageType";

    public static String imageKey = "image";

    /**
     * Leaves a bracket open after the equals sign, so the value and a closer such as closeBracket
     * are appended.
     */
    public static String finishingCancellingPrefix = "Finishing[cancelling=";

    public static String binderNullMessage = "Binder object is null.";

    public static String butItIsSuffix = " but it is ";

    public static String openTelemetryTraceComponentClassName = "io.opentelemetry.opencensusshim.OpenTelemetryTraceComponentImpl";

    public static String gdtClientMetricsName = "GDT_CLIENT_METRICS";

    public static String readOnlyCollectionMessage = "Operation is not supported for read-only collection";

    public static String stateLabelSuffix = ").state:";

    public static String cxPrefix = "cx:";

    public static String gmsPackageName = "com.google.android.gms";

    public static String startedName = "STARTED";

    public static String animationFractionKey = "animationFraction";

    /**
     * Format pattern whose %s takes the offending character, so 'x' gives Duplicate character: x.
     */
    public static String duplicateCharacterMessage = "Duplicate character: %s";

    public static String guavaStringsClassName = "com.google.common.base.Strings";

    public static String hashSpace = "# ";

    public static String errorName = "ERROR";

    public static String annotationConverterDefinitionMessage = "AnnotationIntrospector returned Converter definition of type ";

    public static String contentTypeAnnotationSuffix = " with content-type annotation (";

    public static String generatorKey = "generator";

    public static String providerKey = "provider";

    public static String proto3Name = "PROTO3";

    public static String clientsLabel = ", clients=";

    /**
     * Algorithm name in the form java.security.MessageDigest.getInstance accepts.
     */
    public static String md5Algorithm = "MD5";

    public static String enumConstantsMessage = "Can not determine enum constants for Class ";

    public static String tabNotAttachedMessage = "Tab not attached to a TabLayout";

    public static String onSwipeName = "OnSwipe";

    /**
     * Matches the Android Context.LAYOUT_INFLATER_SERVICE name, so it can be passed to
     * getSystemService.
     */
    public static String layoutInflaterService = "layout_inflater";

    public static String numberClassName = "java.lang.Number";

    /**
     * Opens a parenthesis that callers close, for example with closeParen, after appending their
     * own text.
     */
    public static String setNextAlertMessage = "setNextAlert: disable alarm (turned off alarms until: ";

    public static String space = " ";

    public static String resultReceiverKey = "result_receiver";

    public static String c2dmRegisterAction = "com.google.android.c2dm.intent.REGISTER";

    public static String closeBracket = "]";

    public static String closeBrace = "}";

    public static String closeParen = ")";

    public static String responseCodeName = "RESPONSE_CODE";

    public static String forwardSlashName = "FORWARD_SLASH";

    public static String conflictingPrefix = "Conflicting ";

    /**
     * Holds the same text as gmsPackageName; since equal string literals are interned, both fields
     * start out referring to one String object until either is reassigned.
     */
    public static String googlePlayServicesPackage = "com.google.android.gms";

    public static String runInTransactionMessage = "runInTransaction called when an existing transaction is already in progress.";

    public static String expectedDigitMessage = "expected digit (0-9) to follow minus sign, for valid numeric value";

    public static String indexLabel = "Index:";

    public static String comma = ",";

    /**
     * Starts with a colon and opens a parenthesis, so it is joined after a preceding name and
     * needs a closing text after the appended value.
     */
    public static String valueInstantiatorLabel = ": value instantiator (";

    public static String doubleListName = "DOUBLE_LIST";

    public static String unsetPrimaryNavName = "UNSET_PRIMARY_NAV";

    public static String causeNetworkLostName = "CAUSE_NETWORK_LOST";

    public static String npaSuffix = "_npa";

    /**
     * Begins with a quote and colon that close a quoted name started earlier in the message, and
     * ends with a space before the actual type is appended.
     */
    public static String deserializerTypeMismatchMessage = "': type for value deserializer is not BeanDeserializer or ContainerDeserializerBase, but ";
}
