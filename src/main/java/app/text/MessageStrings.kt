/*
 * Holds shared message texts, keys, table and column names, prefixes and separators as fields of
 * one singleton object, so every reader gets the same instance. Each field is a @JvmField var,
 * which Kotlin compiles to a public static non-final field on the object's class. Java callers
 * read it directly without a getter. Any code can reassign it, and every later read then sees the
 * new text. Nothing here joins, checks or formats the values; callers concatenate them.
 */
package app.text

object MessageStrings {
    @JvmField var directMode = "direct"
    /**
     * Joining "a" and "b" with this gives "a; b"; the trailing space is part of the value.
     */
    @JvmField var semicolonSeparator = "; "
    @JvmField var scaleXProperty = "scaleX"
    @JvmField var stringTypeName = "STRING"
    /**
     * Written as an ordering clause, so rows come back by the implicit rowid column, lowest first.
     */
    @JvmField var rowIdAscOrder = "rowid asc"
    @JvmField var savedDialogStateKey = "android:savedDialogState"
    @JvmField var startIconSizeMessage = "startIconSize cannot be less than 0"
    @JvmField var recyclerScrollTag = "RV Scroll"
    @JvmField var updateChildrenNullMessage = "Can't pass null for argument 'update' in updateChildren()"
    @JvmField var radialGradientMessage = "<gradient> tag requires 'gradientRadius' attribute with radial type"
    @JvmField var fixed64TypeName = "FIXED64"
    @JvmField var fido2CallbacksClassName = "com.google.android.gms.fido.fido2.internal.privileged.IFido2PrivilegedCallbacks"
    @JvmField var alreadyHasSeparator = ", already has "
    @JvmField var autoMetadataNotSetMessage = "Property \"autoMetadata\" has not been set"
    @JvmField var appIdColumn = "app_id"
    @JvmField var rawEventsMetadataTable = "raw_events_metadata"
    @JvmField var statusCodeSuccessMessage = "Status code must not be SUCCESS"
    @JvmField var colonNewlineSeparator = ":\n"
    @JvmField var appMeasurementServiceClassName = "com.google.android.gms.measurement.AppMeasurementService"
    @JvmField var phoneTypeName = "PHONE"
    @JvmField var resettableDeviceIdHashKey = "resettable_device_id_hash"
    @JvmField var resultsPendingIntentExtra = "android.speech.extra.RESULTS_PENDINGINTENT"
    @JvmField var pageViewSuffix = "_pv"
    @JvmField var profileWrittenFileName = "profileinstaller_profileWrittenFor_lastUpdateTime.dat"
    @JvmField var shortSecondUnit = "s"
    /**
     * Holds the same text as stringTypeName but is a separate field, so reassigning one leaves the
     * other unchanged.
     */
    @JvmField var stringTypeLabel = "STRING"
    @JvmField var itemViewNullMessage = "itemView may not be null"
    /**
     * Starts mid-sentence with a closing parenthesis, so it reads correctly only when appended
     * after text that opened one.
     */
    @JvmField var codePointRangeMessage = ") to output; max is 0x10FFFF as per RFC 4627"
    @JvmField var audienceFilterValuesTable = "audience_filter_values"
    @JvmField var accessibilityClickableSpanIdKey = "ACCESSIBILITY_CLICKABLE_SPAN_ID"
    @JvmField var mutexNotLockedMessage = "This mutex is not locked"
    @JvmField var noJsonInputMessage = "no JSON input found"
    @JvmField var letterM = "M"
    @JvmField var syncKey = "sync"
    @JvmField var segmentCastMessage = "null cannot be cast to non-null type S of kotlinx.coroutines.internal.SegmentOrClosed"
    @JvmField var scrollToPositionAction = "ACTION_SCROLL_TO_POSITION"
    @JvmField var squareAbbreviation = "sq"
    @JvmField var runTypeName = "RUN"
    /**
     * Ends in a dot so a bare suffix can follow directly: with "x" the result is
     * "measurement.id.x".
     */
    @JvmField var measurementIdPrefix = "measurement.id."
    @JvmField var purchaseSkusNullMessage = "Bundle returned from getPurchase() contains null SKUs list."
    @JvmField var widgetIdsKey = "key_widgetIDs3"
    @JvmField var remoteConfigMergeMessage = "Unable to merge remote config. appId"
    /**
     * Like every field here, this is a plain mutable static with no synchronization, so
     * reassignment while another thread reads has no ordering guarantee.
     */
    @JvmField var timestampKey = "timestamp"
}
