/*
 * Collects string constants as fields of one singleton object: keys, class and package names,
 * separators, prefixes and user-facing messages. Each is a @JvmField var, compiled to a public
 * static field that Java code reads without an accessor and that any code may overwrite at
 * runtime. The object does no work of its own. Its values are used by concatenation or as lookup
 * keys elsewhere, so editing a value changes every place that reads it.
 */
package com.support.android.design.strings

object AppStringConstants {
    @JvmField var preconditionFailureKey = "update.precondition.failures:blocking.destructive.intent"
    @JvmField var pathDataKey = "pathData"
    @JvmField var letterN = "n"
    @JvmField var castToLowerCaseMessage = "this as java.lang.String).toLowerCase(Locale.ROOT)"
    @JvmField var kidKey = "kid"
    /**
     * Joining "x" and "y" with this yields "x, y".
     */
    @JvmField var commaSeparator = ", "
    @JvmField var deferredFirstOpenFlag = "measurement.service.deferred_first_open"
    @JvmField var emptyText = ""
    /**
     * A fixed zero offset: appending it to "12:00:00" gives "12:00:00+00:00".
     */
    @JvmField var utcOffsetSuffix = "+00:00"
    @JvmField var utf8Charset = "UTF8"
    @JvmField var snoozeLengthMessage = "Snooze - snooze length set to: "
    /**
     * The leading comma lets it follow a previous entry in a list-style text: "a=1" + this + "3"
     * gives "a=1,hits=3".
     */
    @JvmField var hitsSeparator = ",hits="
    @JvmField var displayKey = "display"
    @JvmField var u2fAppServiceClassName = "com.google.android.gms.fido.u2f.internal.regular.IU2fAppService"
    @JvmField var wrappedIntentKey = "wrapped_intent"
    @JvmField var badResponseCodePrefix = "Bad response code: "
    @JvmField var enumCompanionName = "kotlin.Enum.Companion"
    @JvmField var unreachableCodeMessage = "There is no way to get here, but the compiler thinks otherwise."
    @JvmField var replyGetContentName = "Reply.getContent()"
    @JvmField var orBuilderListSuffix = "OrBuilderList"
    @JvmField var keyNullMessage = "key == null"
    @JvmField var closeParenColonSeparator = "): "
    @JvmField var positiveInfinityText = "+INF"
    @JvmField var consentSourceKey = "consent_source"
    /**
     * A 12-hour pattern with an unpadded hour and an AM/PM marker, so 13:05:09 formats as "1:05:09
     * PM" under an English locale.
     */
    @JvmField var timeFormatPattern = "h:mm:ss a"
    @JvmField var accountNameKey = "accountName"
    @JvmField var gmsPackageName = "com.google.android.gms"
    @JvmField var awKey = "aw"
    @JvmField var firebaseMessagingTag = "FirebaseMessaging"
    @JvmField var storageSuffix = "_storage"
    @JvmField var triggerKey = "trigger"
    @JvmField var pcPrefix = "pc_"
    @JvmField var userdebugBuildTag = "userdebug"
    @JvmField var nextUploadTimeZeroMessage = "Next upload time is 0"
    @JvmField var blankText = ""
    @JvmField var utf8LengthOverflowMessage = "UTF-8 length does not fit in int: "
    @JvmField var externalSdCardPath = "/mnt/extsdcard"
    @JvmField var batteryActivityClassName = "com.samsung.android.sm.ui.battery.BatteryActivity"
    @JvmField var testKeysBuildTag = "test-keys"
    @JvmField var activityKey = "activity"
    @JvmField var lockFreeNodeCastMessage = "null cannot be cast to non-null type kotlinx.coroutines.internal.LockFreeLinkedListNode{ kotlinx.coroutines.internal.LockFreeLinkedListKt.Node }"
    @JvmField var bbKey = "bb"
    @JvmField var proto2SyntaxName = "PROTO2"
    @JvmField var closeBracket = "]"
    /**
     * The braced placeholders are not filled here; a caller must substitute them, e.g. fileId "a1"
     * and permissionId "p2" give "files/a1/permissions/p2".
     */
    @JvmField var filePermissionsPathTemplate = "files/{fileId}/permissions/{permissionId}"
    @JvmField var skipProgressKey = "SkipProgress"
    /**
     * Holds the same text as firebaseMessagingTag; the two fields can still be reassigned
     * independently.
     */
    @JvmField var firebaseMessagingSourceTag = "FirebaseMessaging"
    /**
     * Opens a single quote that the caller must close after the parsed text, as in "Failed parsing
     * 'abc'".
     */
    @JvmField var failedParsingPrefix = "Failed parsing '"
    @JvmField var serviceNotEnabledMessage = "Service not registered/enabled"
    @JvmField var needsPostSignInFlowState = "NEEDS_POST_SIGN_IN_FLOW"
    @JvmField var restoringListensMessage = "Restoring outstanding listens"
    /**
     * Holds the same value as MessageStrings.appIdColumn, but the two are separate fields in
     * different objects.
     */
    @JvmField var appIdKey = "app_id"
}
