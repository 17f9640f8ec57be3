/*
 * Asks for one runtime permission at a time on behalf of an alarm fragment and limits how often
 * each permission group is requested. PermissionUtils maps each permission to a group and keeps a
 * per-group request counter in preferences. Once a group has been asked twice, the requester
 * either hands the request to the PermissionCallback or sends the user to the app's system
 * settings page instead of prompting again.
 */
package app.alarms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.fragment.AlarmBaseFragment;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionRequester {
   public final AlarmBaseFragment fragment;
   public final FragmentActivity activity;
   public final PermissionCallback callback;

   /**
    * The activity is read only once, here, so construct this while the fragment is attached.
    */
   public PermissionRequester(AlarmBaseFragment baseFragment, PermissionCallback aCallback) {
      fragment = baseFragment;
      activity = baseFragment.getActivity();
      this.callback = aCallback;
   }

   /**
    * Returns true only when the permission is already granted. Otherwise it returns false after
    * one of three paths: the callback when a rationale should be shown, the callback when the
    * group count is already 2 or more, or a system prompt through the fragment with
    * data.requestCode after raising the count by one.
    */
   public final boolean requestIfNeeded(RequestPermissionData data) {
      String permission = data.permission;
      if(ContextCompat.checkSelfPermission(this.activity, permission) != 0) {
         if(ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission)) {
            this.callback.onPermissionDenied(data);
         } else if(PermissionUtils.getRequestedGroupCount(this.activity, PermissionUtils.mapPermissionToGroup(permission)) >= 2) {
            this.callback.onPermissionDenied(data);
         } else {
            PermissionUtils.incrementRequestedGroupCount(this.activity, PermissionUtils.mapPermissionToGroup(permission));
            String[] permissions = new String[]{permission};
            this.fragment.requestPermissions(permissions, data.requestCode);
         }

         return false;
      } else {
         return true;
      }
   }

   @Deprecated
   public final void requestPermissionLegacy(RequestPermissionData data) {
      String permission = data.permission;
      String group = PermissionUtils.mapPermissionToGroup(permission);
      Context context = this.activity;
      // From the third attempt on, the user goes to the settings page instead of a prompt. The
      // result comes back to the fragment with request code 6789.
      if(PermissionUtils.getRequestedGroupCount(context, group) >= 2) {
         Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.setFlags(268435456);
         intent.setData(Uri.parse("package:" + context.getPackageName()));
         this.fragment.startActivityForResult(intent, 6789);
      } else {
         PermissionUtils.incrementRequestedGroupCount(context, PermissionUtils.mapPermissionToGroup(permission));
         String[] permissions = new String[]{permission};
         this.fragment.requestPermissions(permissions, data.requestCode);
      }

   }
}
