/*
 * Groups related permissions under one key and counts, in default shared preferences, how often
 * each group has been requested. PermissionRequester reads this count to stop prompting after two
 * requests.
 */
package app.alarms;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PermissionUtils {
   /**
    * Both storage permissions share the storage group, and READ_PHONE_STATE maps to the phone
    * group. Every other permission, including SYSTEM_ALERT_WINDOW, is its own group.
    */
   public static String mapPermissionToGroup(String permission) {
      if(!"android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) && !"android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
         return "android.permission.SYSTEM_ALERT_WINDOW".equals(permission)?"android.permission.SYSTEM_ALERT_WINDOW":(!"android.permission.READ_PHONE_STATE".equals(permission)?permission:"android.permission-group.PHONE");
      } else {
         permission = "android.permission-group.STORAGE";
         return permission;
      }
   }

   public static int getRequestedGroupCount(Context context, String group) {
      return PreferenceManager.getDefaultSharedPreferences(context).getInt("requestedGroupCount:" + group, 0);
   }

   /**
    * Reads then writes the count, and commit writes synchronously so the next read sees it. A
    * stored key looks like "requestedGroupCount:android.permission-group.STORAGE".
    */
   public static void incrementRequestedGroupCount(Context context, String group) {
      int count = getRequestedGroupCount(context, group);
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("requestedGroupCount:" + group, count + 1).commit();
   }
}
