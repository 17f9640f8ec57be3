/*
 * Writes the alarm-wide settings into an already started XML document as one <alarms> element with
 * six children, each holding a single text value. Button sizes are written as decimal integers
 * from AlarmPreferences. The four flags are read from the "cac_dp_pref" preferences of the
 * device-protected storage context and written as "1" or "0". SettingsImporter reads the same tag
 * names back, so renaming a tag here breaks restoring it.
 */
package app.backup;

import android.content.Context;

import org.xmlpull.v1.XmlSerializer;

import app.log.AppLog;
import app.alarm.prefs.AlarmPreferences;

/**
 * Backups alarm-app-wide settings (snooze button size, dismiss button size, etc.).
 * Does not backup Alarms themselves.
 */
public final class AlarmsBackup {

    /**
     * Write all alarm-app-wide settings to an xml serializer.
     */
    public static boolean writeAlarms(XmlSerializer serializer, Context context) {
        try {
            serializer.startTag(null, "alarms");
            {
                // The importer passes this value to SettingsReader.readInt, which keeps only 50 to
                // 150; an exported 40 is reported invalid on import and the current size stays in
                // place.
                serializer.startTag(null, "snoozeButtonSize2");
                serializer.text(Integer.toString(AlarmPreferences.getSnoozeButtonSize(context)));
                serializer.endTag(null, "snoozeButtonSize2");
            }

            {
                serializer.startTag(null, "dismissButtonSize");
                serializer.text(Integer.toString(AlarmPreferences.getDismissButtonSize(context)));
                serializer.endTag(null, "dismissButtonSize");
            }

            {
                serializer.startTag(null, "dismissLongClick");
                boolean b = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_longClickToDismiss", false);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "dismissLongClick");
            }

            {
                serializer.startTag(null, "turnOnScreen");
                // Unlike dismissLongClick, a missing key here and for openAfterVoiceCommand counts
                // as true, so a never-set preference exports as "1".
                boolean b = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_turnScreenOn", true);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "turnOnScreen");
            }

            {
                serializer.startTag(null, "openAfterVoiceCommand");
                boolean b = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_openAlarmClockAfterVoiceCommand", true);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "openAfterVoiceCommand");
            }

            {
                serializer.startTag(null, "directToWiredHeadset");
                boolean b = context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("aa", false);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "directToWiredHeadset");
            }

            serializer.endTag(null, "alarms");

            return true;
        } catch (Exception e) {
            if (AppLog.isContextReady(context)) {
                AppLog.logError("Could not save alarms settings", e);
            }
            return false;
        }
    }
}
