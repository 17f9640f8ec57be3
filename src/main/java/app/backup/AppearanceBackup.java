/*
 * Writes the appearance flags into an already started XML document as an <applicationAppearance>
 * element with two children, each "1" or "0". On any exception it logs and returns false, which
 * makes SettingsExporter write neither later section.
 */
package app.backup;

import android.content.Context;

import org.xmlpull.v1.XmlSerializer;

import app.log.AppLog;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.prefs.TvDetector;

/**
 * Backups application appearance
 */
public final class AppearanceBackup {


    /**
     * Write application appearance settings to an xml serializer.
     *
     * @param serializer Serializer used to write XML file.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean writeAppearance(XmlSerializer serializer, Context context) {
        try {
            serializer.startTag(null, "applicationAppearance");

            {
                serializer.startTag(null, "useOldTimePicker");
                // The tag name does not match its source: SettingsImporter stores this value back
                // under the key "af" in the default shared preferences.
                boolean b = TvDetector.isAfEnabled(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "useOldTimePicker");
            }
            {
                serializer.startTag(null, "useUScalendarStyle");
                boolean b = DateTimeUtils.useUsCalendarStyle(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "useUScalendarStyle");
            }
            serializer.endTag(null, "applicationAppearance");
            return true;
        } catch (Exception e) {
           if(AppLog.isContextReady(context)) {
               AppLog.logError("Could not save applicaitonAppearance settings", e);
           }
            return false;
        }
    }

}
