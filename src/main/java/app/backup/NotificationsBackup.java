/*
 * Writes the notification settings into an already started XML document as a <notifications>
 * element with seven children. Flags are written as "1" or "0". The general ones come from the
 * preferences returned by AlarmClockApplication.getPreferences, and the missed-call and in-call
 * ones come from NotificationSettings. On any exception it logs and returns false, which leaves
 * the section unfinished.
 */
package app.backup;

import android.content.Context;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import org.xmlpull.v1.XmlSerializer;

import app.log.AppLog;
import app.alarm.prefs.NotificationSettings;

/**
 * Backups application notifications settings
 */
public final class NotificationsBackup {
    public static boolean writeNotifications(XmlSerializer serializer, Context context) {
        try {
            serializer.startTag(null, "notifications");

            {
                serializer.startTag(null, "showNotifications");
                boolean b = AlarmClockApplication.getPreferences(context).getBoolean("ae", true);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "showNotifications");
            }

            {
                serializer.startTag(null, "notificationPriority");
                // Priority is kept as a string preference that defaults to "2" and is copied
                // verbatim; the importer stores any non-empty text back under "ak" without
                // checking it.
                String b = AlarmClockApplication.getPreferences(context).getString("ak", Integer.toString(2));
                serializer.text(b);
                serializer.endTag(null, "notificationPriority");
            }

            {
                serializer.startTag(null, "showMissedNotifications");
                // The importer writes this value and the next four under "key_glob_" keys through
                // AlarmClockApplication.getPreferences.
                boolean b = NotificationSettings.isShowMissedNotifications(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "showMissedNotifications");
            }

            {
                serializer.startTag(null, "showMissedTextOnStatusBar");
                boolean b = NotificationSettings.isShowMissedTextOnStatusBar(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "showMissedTextOnStatusBar");
            }

            {
                serializer.startTag(null, "missedNotificationSound");
                boolean b = NotificationSettings.isMissedNotificationSound(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "missedNotificationSound");
            }

            {
                serializer.startTag(null, "showInCallNotifications");
                boolean b = NotificationSettings.isShowInCallNotifications(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "showInCallNotifications");
            }

            {
                serializer.startTag(null, "showInCallTextOnStatusBar");
                boolean b = NotificationSettings.isShowInCallTextOnStatusBar(context);
                serializer.text(b ? "1" : "0");
                serializer.endTag(null, "showInCallTextOnStatusBar");
            }

            serializer.endTag(null, "notifications");

            return true;
        } catch (Exception e) {
            if(AppLog.isContextReady(context)) {
                AppLog.logError("Could not save notifications settings", e);
            }
            return false;
        }
    }
}
