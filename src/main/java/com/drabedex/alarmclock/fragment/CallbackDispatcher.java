/*
 * One object implements several callback interfaces, and kind selects what a does. Kind 0 handles
 * a permission result for a PreferencesFragment: when it is denied and no rationale should be
 * shown, it opens the app settings. Any other kind shows a grant dialog for a
 * NotificationSettingsFragment when the result is false. target must have the type each callback
 * casts it to.
 */
package com.drabedex.alarmclock.fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.alarms.AlarmBackupRestore;
import app.dialogs.SimpleMessageDialog;
import app.res.ids.StringIds;
import app.alarm.ui3.NotificationSettingsFragment;
import app.utils.AppUtils;
import wd.p0_2;

public final class CallbackDispatcher implements d.a_2, com.google.gson.internal.l_2, OnCompleteListener {

	/**
	 * 0 selects the PreferencesFragment branch of a; every other value takes the default branch.
	 */
	public final int kind;
	public final Object target;

	public CallbackDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void a(Object value) {
		switch (kind) {
			case 0: {
				PreferencesFragment preferencesFragment = (PreferencesFragment) target;
				boolean granted = (Boolean) value;
				if (!granted && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(preferencesFragment.y(),
						"android.permission.READ_PHONE_STATE")) {
					AlarmBackupRestore.openAppSettings(preferencesFragment.y());
				}
				break;
			}
			default: {
				NotificationSettingsFragment notificationFragment =
						(NotificationSettingsFragment) target;
				boolean allowed = (Boolean) value;
				if (!allowed) {
					SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(
							AppUtils.getLocalizedString(
									StringIds.lm_pibnkfreit_rxjqneNyukshyuzzbxb,
									notificationFragment.y()),
							AppUtils.getLocalizedString(
									StringIds.lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33,
									notificationFragment.y()));
					dialog.positiveText = AppUtils.getLocalizedString(
							StringIds.cx_button_grant, notificationFragment.y());
					dialog.w0(notificationFragment.y().M(), "bj");
				}
				break;
			}
		}
	}

	@Override
	public Object f() {
		// target must be a String here. f never returns normally and always throws with that
		// string.
		String name = (String) target;
		throw new com.google.gson.i_2(name);
	}

	@Override
	public void onComplete(Task task) {
		// The completed task's result is ignored. trySetResult(null) is called whatever the
		// outcome, so a second completion does not throw.
		p0_2.a_2 pending = (p0_2.a_2) target;
		pending.b.trySetResult(null);
	}
}
