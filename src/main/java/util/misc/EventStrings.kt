/*
 * Keeps event-related keys, fragments and messages as fields of one object. Each @JvmField var
 * becomes a public static field that Java reads without an accessor and that any code can
 * reassign, so a change is seen by all later readers.
 */
package util.misc

object EventStrings {
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var closeParen = ")"
    @JvmField var inEditModeKey = "KEY_IsInEditMode"
    @JvmField var permissionPrefix = "Permission "
    @JvmField var missedAlarmsNotifMessage = "Show notif: alarms missed"
    @JvmField var newlineSeparator = "\n"
    @JvmField var emptyText = ""
    @JvmField var nullSerializeMessage = "Cannot serialize a null object."
    /**
     * Closes a quote opened by earlier text: "'abc" + this + "T" reads "'abc' into a subtype of
     * T".
     */
    @JvmField var subtypeOfMessage = "' into a subtype of "
    @JvmField var enabledSeparator = "; enabled: "
    @JvmField var allowedCapabilitiesKey = "allowedCapabilities"
    @JvmField var nullText = "null"
    @JvmField var oneByteUnit = "1 byte"
    /**
     * Ends with "a " so a type name can be appended to complete the sentence.
     */
    @JvmField var arrayListElementTypesMessage = "The only ArrayList element types supported by DataBundleUtil are String, Integer, Bundle, and null, but this ArrayList contains a "
    @JvmField var accessibilityKey = "accessibility"
    @JvmField var preventWhenEmptyName = "PREVENT_WHEN_EMPTY"
    /**
     * The Kotlin literal escapes each backslash, so the runtime value is two backslash characters,
     * not four.
     */
    @JvmField var doubleBackslash = "\\\\"
    @JvmField var spanIdSeparator = ", spanId="
    /**
     * Ends with "channel=" so the channel text is appended directly after the equals sign.
     */
    @JvmField var channelEventParcelableText = "ChannelEventParcelable[, channel="
    @JvmField var eventKey = "event"
    @JvmField var rectBoundsMessage = "Rect should be within the child's bounds. Rect:"
    @JvmField var nameKey = "name"
    @JvmField var cubicBezierInterpolator = "cubic(0.0, 0.0, 0.2, 0.95)"
    @JvmField var fixed64ListTypeName = "FIXED64_LIST"
    @JvmField var negativeInfinityText = "-Infinity"
    @JvmField var showMissedTextKey = "key_glob_showMissedTextOnStatusBar"
    @JvmField var wssScheme = "wss"
    @JvmField var dmaConsentSettingsKey = "dma_consent_settings"
    @JvmField var pathRotateProperty = "pathRotate"
    @JvmField var nullReferenceMessage = "null reference"
    @JvmField var cannotPrefix = "Can not "
    @JvmField var eventsKey = "events"
    @JvmField var clientTypeKey = "clientType"
    @JvmField var credentialsServiceClassName = "com.google.android.gms.auth.api.credentials.internal.ICredentialsService"
}
