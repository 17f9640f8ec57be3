/*
 * Gates the ringtone preference click on storage permission: each click asks the fragment's
 * requester with request code 21 and returns the inverse of the answer, so it returns true while
 * permission is still missing. The stored fragment must be an AlarmPreferencesFragment.
 */
package alarm.settings;

import com.drabedex.preference.Preference;
import com.drabedex.preference.ToggleInterceptor;
import com.drabedex.utils.appversion.AppVersionInfo;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

import app.alarms.PermissionMessages;

public final class RingtoneClickListener implements ToggleInterceptor
{
    public static AppVersionInfo versionInfo;
    public Object fragment;

    public RingtoneClickListener(Object fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(Preference sender)
    {
        boolean permissionGranted = ((AlarmPreferencesFragment) fragment).permissionRequester.requestIfNeeded(new RequestPermissionData(PermissionMessages.getStoragePermission(), 21));
        return !permissionGranted;
    }

    public RingtoneClickListener()
    {
    }
}
