/*
 * Retries a storage permission request from the denial snackbar: a click hands the stored request
 * data to the fragment's permission requester, and does nothing once the fragment is no longer
 * active.
 */
package alarm.settings;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class PermissionRetryClickListener implements View.OnClickListener
{
    public final AlarmPreferencesFragment fragment;
    public final RequestPermissionData permissionData;

    public PermissionRetryClickListener(AlarmPreferencesFragment fragment, RequestPermissionData permissionData)
    {
        this.fragment = fragment;
        this.permissionData = permissionData;
    }

    @Override
    public final void onClick(View v)
    {
        if (!fragment.isActive())
            return;
        fragment.permissionRequester.requestPermissionLegacy(permissionData);
    }
}
