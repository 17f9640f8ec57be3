package app.backup;

import android.content.Context;
import android.util.Xml;

import java.io.FileOutputStream;

import org.xmlpull.v1.XmlSerializer;

import app.log.AppLog;
import model.NamedFlag;
import app.res.ids.StringIds;
import app.utils.AppUtils;

/**
 * Stores application settings (appearance, alarms and notifications) into an XML file.
 * XML file can later be used to import the data.
 */
@Deprecated
public final class SettingsExporter {
    /**
     * Export settings current application settings to an XML configuration file.
     * @param out Output stream to write results into. Stream is closed after use.
     * @return Result of a backup operation.
     */
    public static NamedFlag exportSettings(FileOutputStream out, String exportPathString, Context context) {
        XmlSerializer serializer = Xml.newSerializer();
        // Try-with-resources closes the given stream on every path, including failure.
        try (FileOutputStream os = out) {
            serializer.setOutput(os, "UTF-8");
            // Writes the XML declaration with standalone set to true.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // Root element; its children are the section tags that SettingsImporter looks up by
            // name.
            serializer.startTag(null, "caynaxalarmclock");

            // Sections are written in order; writing stops at the first one that fails.
            boolean successful = AppearanceBackup.writeAppearance(serializer, context)
                    && AlarmsBackup.writeAlarms(serializer, context)
                    && NotificationsBackup.writeNotifications(serializer, context);

            // The root is closed even when a section returned false.
            serializer.endTag(null, "caynaxalarmclock");
            serializer.endDocument();
            serializer.flush();

            // A partial export still names the path, but adds a line about missing settings and
            // carries a false flag.
            return successful
                    ? new NamedFlag(AppUtils.getLocalizedString(StringIds.exportedTo, context) + " " + exportPathString, true)
                    : new NamedFlag(AppUtils.getLocalizedString(StringIds.exportedTo, context) + " " + exportPathString + "\n" + AppUtils.getLocalizedString(StringIds.someSettingsNotExported, context), false);
        } catch (Exception e) {
            // Logging depends on the context being ready. The failure result is returned either
            // way.
            if(AppLog.isContextReady(context)) {
                AppLog.logError(AppUtils.getLocalizedString(StringIds.exportFailed, context), e);
            }
            return new NamedFlag(AppUtils.getLocalizedString(StringIds.exportFailed, context), false);
        }
    }
}
