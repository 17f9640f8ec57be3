package app.backup;

import android.content.Context;
import android.content.SharedPreferences;

import org.w3c.dom.Element;

import app.res.ids.StringIds;
import app.utils.AppUtils;
import app.util.ValueSource;

/**
 * Reads single XML values into a preferences editor and appends one report line per setting. The
 * prefixes and parsedValue are static state that SettingsImporter sets before reading and clears
 * afterwards, so they must be set before these methods are called.
 */
public final class SettingsReader {

    /** Prefixes of import report lines: valid, invalid, not a number and missing value. */
    public static String okPrefix, invalidPrefix, nanPrefix, missingPrefix;
    /** Temporary storage for xml string values. */
    public static String parsedValue;

    /**
     * Reads boolean values from XML to application preferences and generates import report.
     * @param element Parent element that should contain required settings value.
     * @param prefKey Key that will be used to store boolean value in preferences.
     * @param prefUiLabel String ID of a UI label used to display setting name in import result.
     * @param prefs Preference editor used to save boolean value.
     * @param report String builder that collects import results.
     * @param context Application context.
     */
    public static void readBoolean(Element element, String prefKey, int prefUiLabel, SharedPreferences.Editor prefs, StringBuilder report, Context context) {
        // A null element means the tag was absent. Nothing is put into the editor, so the stored
        // value stays as it was.
        if (element != null) {
            String value = element.getTextContent();

            // Only exact "1" and "0" are accepted. Texts like "true", " 1" or empty text are
            // reported invalid and leave the preference untouched.
            if ("1".equals(value)) {
                prefs.putBoolean(prefKey, true);
                report.append(okPrefix + AppUtils.getLocalizedString(prefUiLabel, context));
            } else if ("0".equals(value)) {
                prefs.putBoolean(prefKey, false);
                report.append(okPrefix + AppUtils.getLocalizedString(prefUiLabel, context));
            } else {
                report.append(invalidPrefix + AppUtils.getLocalizedString(prefUiLabel, context) + " - " + AppUtils.getLocalizedString(StringIds.invalidValue, context));
            }
        } else {
            report.append(missingPrefix + AppUtils.getLocalizedString(prefUiLabel, context) + " - " + AppUtils.getLocalizedString(StringIds.notFound, context));
        }
    }

    /**
     * Reads int values from XML to application preferences and generates import report.
     * Only values from 50 to 150 are accepted.
     * @param element Parent element that should contain required settings value.
     * @param prefKey Key that will be used to store int value in preferences.
     * @param prefUiLabel String ID of a UI label used to display setting name in import result.
     * @param prefs Preference editor used to save int value.
     * @param report String builder that collects import results.
     * @param context Application context.
     */
    public static void readInt(Element element, String prefKey, int prefUiLabel, SharedPreferences.Editor prefs, StringBuilder report, Context context) {
        if (element != null) {
            parsedValue = element.getTextContent();

            // Text that ValueSource.isEmpty rejects is reported with the invalid prefix rather
            // than the not-a-number one.
            if (ValueSource.isEmpty(parsedValue)) {
                report.append(invalidPrefix + AppUtils.getLocalizedString(prefUiLabel, context) + " - " + AppUtils.getLocalizedString(StringIds.invalidValue, context) + parsedValue);
                return;
            }

            int value;
            try {
                // Non-numeric text, and numbers beyond int range such as "3000000000", fail here
                // and are reported with the not-a-number prefix.
                value = Integer.parseInt(parsedValue);
            } catch (Exception e) {
                report.append(nanPrefix + AppUtils.getLocalizedString(prefUiLabel, context) + " - " + AppUtils.getLocalizedString(StringIds.invalidValue, context) + parsedValue);
                return;
            }

            // The range is inclusive: 50 and 150 are stored, while 49 and 151 are reported invalid
            // with the raw text appended.
            if (value >= 50 && value <= 150) {
                prefs.putInt(prefKey, value);
                report.append(okPrefix + AppUtils.getLocalizedString(prefUiLabel, context));
            } else {
                report.append(invalidPrefix + AppUtils.getLocalizedString(prefUiLabel, context) + " - " + AppUtils.getLocalizedString(StringIds.invalidValue, context) + parsedValue);
            }
        } else {
            report.append(missingPrefix + AppUtils.getLocalizedString(prefUiLabel, context) + " - " + AppUtils.getLocalizedString(StringIds.notFound, context));
        }
    }
}
