/*
 * Snackbar action for a denied storage permission: a click re-runs the legacy permission request
 * with the stored data, but only while the fragment is still active.
 */
package alarm.settings;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class PermissionRetryListener implements View.OnClickListener
{
	public final AlarmSettingsFragment fragment;
	public final RequestPermissionData permissionData;

	public PermissionRetryListener(AlarmSettingsFragment fragment, RequestPermissionData permissionData) {
		this.fragment = fragment;
		this.permissionData = permissionData;
	}

	@Override
	public final void onClick(View v) {
		AlarmSettingsFragment listener = this.fragment;
		if (listener.isActive()) {
			listener.permissionHelper.requestPermissionLegacy(permissionData);
		}
	}
}
