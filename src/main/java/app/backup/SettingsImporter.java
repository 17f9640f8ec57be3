/*
 * Parses a settings XML document and copies the values of its applicationAppearance, alarms and
 * notifications sections into shared preferences, building a per-setting report as it goes.
 * Reading relies on SettingsReader, whose static prefix strings are filled with localized labels
 * before the first section and reset to null at the end, so imports must not overlap. Each section
 * uses its own editor and commits it before the next one starts. A bad or missing entry only skips
 * that entry, and a missing section only adds a "not found" line. The detailed report is left in
 * resultMessage, while the returned NamedFlag carries a short summary.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import app.log.AppLog;
import app.log2.Logger2;
import model.ImportSource;
import model.NamedFlag;
import app.alarm.prefs.XmlElementUtils;
import selrelin.PromoHelper;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import app.util.ValueSource;

/**
 * Loads a settings XML file and stores its values where the app reads them: the device-protected
 * preferences, and "af" in the default shared preferences.
 */
@Deprecated
public final class SettingsImporter {

    /**
     * Holds the detailed report of the last import that got past parsing. A parse failure returns
     * before assigning it, so callers clear it beforehand to avoid showing an old report.
     */
    public static String resultMessage;

    /**
     * An entry point used to load settings from an arbitrary input stream XML file.
     * Settings from XML file are stored into shared preferences database.
     * @param inputStream Input stream opened to xml file.
     * @param streamInfo Path description shown to the user in the result message.
     * @param importSource Type of import source; selects the message returned on success.
     * @param context Application context.
     * @return Result of an import operation with a message for the user.
     */
    public static NamedFlag importSettings(InputStream inputStream, String streamInfo, ImportSource importSource, Context context) {
        Document doc;
        try {
            // On a SAXException nothing is written, and the returned message names streamInfo,
            // e.g. the cache file path for a Drive import.
            doc = XmlElementUtils.parse(inputStream);
        } catch (SAXException e) {
            // The parse failure is logged only when Logger2 reports logging enabled.
            if(Logger2.isLoggingEnabled(context)) {
                AppLog.logError(AppUtils.getLocalizedString(StringIds.parseFailed, context), e);
            }
            StringBuilder sb = new StringBuilder();
            String msg = PromoHelper.buildMessage(StringIds.parseFailed, context, sb, " ", streamInfo);
            return new NamedFlag(msg, false);
        }

        // Every value except "af" goes through editors of these preferences.
        SharedPreferences sPrefs = AlarmClockApplication.getPreferences(context);
        // readBoolean and readInt prepend these static prefixes to each report line, so they must
        // be set before any section is read. Each starts with a newline, so every entry lands on
        // its own line.
        SettingsReader.okPrefix = "\n" + AppUtils.getLocalizedString(StringIds.reportOk, context) + " ";
        SettingsReader.invalidPrefix = "\n" + AppUtils.getLocalizedString(StringIds.reportInvalid, context) + " ";
        SettingsReader.nanPrefix = "\n" + AppUtils.getLocalizedString(StringIds.reportNotANumber, context) + " ";
        SettingsReader.missingPrefix = "\n" + AppUtils.getLocalizedString(StringIds.reportMissing, context) + " ";

        StringBuilder result;
        {//import result
            result = new StringBuilder();
        }

        {//import applicationAppearance
            StringBuilder strBuilder = new StringBuilder();
            Element rootElement = doc.getDocumentElement();
            // The root element's own tag name is never checked; only its named children are looked
            // up.
            Element nodeElement = XmlElementUtils.getChild(rootElement, "applicationAppearance");
            Element nodeElementSecondary = null;
            SharedPreferences.Editor editor = sPrefs.edit();
            if (nodeElement != null) {
                // okPrefix already starts with a newline, so the extra one leaves a blank line
                // before each section header, giving "\n\n<ok>  ### <section> ###".
                strBuilder.append("\n" + SettingsReader.okPrefix + " ### " + AppUtils.getLocalizedString(StringIds.appearanceSection, context) + " ###");

                {//useOldTimePicker
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "useOldTimePicker");
                    // The tag name and the preference key differ here: "useOldTimePicker" is
                    // stored under "af", in the default preferences that TvDetector reads.
                    SharedPreferences.Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // "af" lives in the default shared preferences rather than sPrefs, so it gets
                    // its own editor, committed at once.
                    SettingsReader.readBoolean(nodeElementSecondary, "af", StringIds.useOldTimePicker, defaultEditor, strBuilder, context);
                    defaultEditor.commit();
                }
                {//useUScalendarStyle
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "useUScalendarStyle");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_useUScalendarStyle", StringIds.usCalendarStyle, editor, strBuilder, context);
                }
                SettingsReader.parsedValue = null;
                // Entries written by SettingsReader are saved only by this commit; its boolean
                // result is ignored.
                editor.commit();
            } else {
                // Without the section no value changes, and the report gets a single missing line
                // for the whole section.
                strBuilder.append("\n" + SettingsReader.missingPrefix + " ### " + AppUtils.getLocalizedString(StringIds.appearanceSection, context) + " ### - " + AppUtils.getLocalizedString(StringIds.notFound, context));
            }
            result.append(strBuilder.toString());
        }

        {//import alarms
            StringBuilder strBuilder = new StringBuilder();
            Element rootElement = doc.getDocumentElement();
            Element nodeElement = XmlElementUtils.getChild(rootElement, "alarms");
            Element nodeElementSecondary = null;
            // A fresh editor per section means the alarms values are committed independently of
            // the appearance values above.
            SharedPreferences.Editor editor = sPrefs.edit();
            if (nodeElement != null) {
                strBuilder.append("\n" + SettingsReader.okPrefix + " ### " + AppUtils.getLocalizedString(StringIds.alarmsSection, context) + " ###");

                {//snoozeButtonSize2
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "snoozeButtonSize2");
                    // readInt keeps only 50 to 150. "120" is stored as 120, "200" gives an invalid
                    // line and "abc" a not-a-number line; in both failures the current value
                    // stays.
                    SettingsReader.readInt(nodeElementSecondary, "key_glob_snoozeButtonSize2", StringIds.snoozeButtonSize, editor, strBuilder, context);
                }
                {//dismissButtonSize
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "dismissButtonSize");
                    SettingsReader.readInt(nodeElementSecondary, "key_glob_dismissButtonSize", StringIds.dismissButtonSize, editor, strBuilder, context);
                }
                {//dismissLongClick
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "dismissLongClick");
                    // Booleans accept exactly "1" or "0"; text such as "true", or an empty
                    // element, is reported invalid and not stored.
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_longClickToDismiss", StringIds.longClickToDismiss, editor, strBuilder, context);
                }
                {//turnOnScreen
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "turnOnScreen");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_turnScreenOn", StringIds.turnScreenOn, editor, strBuilder, context);
                }
                {//openAfterVoiceCommand
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "openAfterVoiceCommand");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_openAlarmClockAfterVoiceCommand", StringIds.openAfterVoiceCommand, editor, strBuilder, context);
                }
                {//directToWiredHeadset
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "directToWiredHeadset");
                    // Stored under "aa", the same key name AlarmsBackup reads for this tag.
                    SettingsReader.readBoolean(nodeElementSecondary, "aa", StringIds.directToWiredHeadset, editor, strBuilder, context);
                }
                SettingsReader.parsedValue = null;
                editor.commit();
            } else {
                strBuilder.append("\n" + SettingsReader.missingPrefix + " ### " + AppUtils.getLocalizedString(StringIds.alarmsSection, context) + " ### - " + AppUtils.getLocalizedString(StringIds.notFound, context));
            }
            result.append(strBuilder.toString());
        }

        {//import notifications
            StringBuilder strBuilder = new StringBuilder();
            Element rootElement = doc.getDocumentElement();
            Element nodeElement = XmlElementUtils.getChild(rootElement, "notifications");
            Element nodeElementSecondary = null;
            SharedPreferences.Editor editor = sPrefs.edit();
            if (nodeElement != null) {
                strBuilder.append("\n" + SettingsReader.okPrefix + " ### " + AppUtils.getLocalizedString(StringIds.notificationsSection, context) + " ###");

                {//showNotifications
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "showNotifications");
                    SettingsReader.readBoolean(nodeElementSecondary, "ae", StringIds.showNotifications, editor, strBuilder, context);
                }
                {//notificationPriority
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "notificationPriority");
                    // Priority is read inline as text: any non-empty content, e.g. "5", is stored
                    // under "ak" with no range check, matching how NotificationsBackup writes it.
                    if (nodeElementSecondary != null) {
                        SettingsReader.parsedValue = nodeElementSecondary.getTextContent();
                        if (!ValueSource.isEmpty(SettingsReader.parsedValue)) {
                            editor.putString("ak", SettingsReader.parsedValue);
                            strBuilder.append(SettingsReader.okPrefix + AppUtils.getLocalizedString(StringIds.notificationPriority, context));
                        } else {
                            strBuilder.append(SettingsReader.invalidPrefix + AppUtils.getLocalizedString(StringIds.notificationPriority, context) + " - " + AppUtils.getLocalizedString(StringIds.invalidValue, context));
                        }
                    } else {
                        strBuilder.append(SettingsReader.missingPrefix + AppUtils.getLocalizedString(StringIds.notificationPriority, context) + " - " + AppUtils.getLocalizedString(StringIds.notFound, context));
                    }
                }
                {//- missed calls -
                    // Sub-headers carry no status prefix. The labels below repeat
                    // showNotifications and showTextOnStatusBar, so these headers are what tell
                    // missed-call lines and in-call lines apart.
                    strBuilder.append("\n- " + AppUtils.getLocalizedString(StringIds.missedNotificationsHeader, context) + " -");
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "showMissedNotifications");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_showMissedNotifications", StringIds.showNotifications, editor, strBuilder, context);
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "showMissedTextOnStatusBar");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_showMissedTextOnStatusBar", StringIds.showTextOnStatusBar, editor, strBuilder, context);
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "missedNotificationSound");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_missedNotificationSound", StringIds.notificationSound, editor, strBuilder, context);
                }
                {//- in-call notifications -
                    strBuilder.append("\n- " + AppUtils.getLocalizedString(StringIds.inCallNotificationsHeader, context) + " -");
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "showInCallNotifications");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_showInCallNotifications", StringIds.showNotifications, editor, strBuilder, context);
                    nodeElementSecondary = XmlElementUtils.getChild(nodeElement, "showInCallTextOnStatusBar");
                    SettingsReader.readBoolean(nodeElementSecondary, "key_glob_showInCallTextOnStatusBar", StringIds.showTextOnStatusBar, editor, strBuilder, context);
                }

                // parsedValue is set only by the priority step and readInt; clearing it keeps no
                // text from this section around.
                SettingsReader.parsedValue = null;
                editor.commit();
            } else {
                strBuilder.append("\n" + SettingsReader.missingPrefix + " ### " + AppUtils.getLocalizedString(StringIds.notificationsSection, context) + " ### - " + AppUtils.getLocalizedString(StringIds.notFound, context));
            }
            result.append(strBuilder.toString());
        }

        // Set only after all three sections have run; ImportTask shows this text in its result
        // dialog.
        resultMessage = result.toString();
        // The prefixes are reset, so a later SettingsReader call outside an import appends "null"
        // rather than stale labels.
        SettingsReader.okPrefix = null;
        SettingsReader.invalidPrefix = null;
        SettingsReader.nanPrefix = null;
        SettingsReader.missingPrefix = null;
        SettingsReader.parsedValue = null;

        // Every path past parsing reports success, even when some entries were invalid or missing.
        // A Drive import's message names the source instead of streamInfo.
        if (importSource == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
            String msg = AppUtils.getLocalizedString(StringIds.importFinished, context) + " " + AppUtils.getLocalizedString(StringIds.googleDrive, context);
            return new NamedFlag(msg, true);
        }

        StringBuilder sb = new StringBuilder();
        // Other sources build the message from importFinished and streamInfo, e.g. the localized
        // SD card label passed by ImportTask.
        String msg = PromoHelper.buildMessage(StringIds.importFinished, context, sb, " ", streamInfo);
        return new NamedFlag(msg, true);

    }
}
