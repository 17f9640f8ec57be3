/*
 * Receives the boolean result of a permission request for an AlarmsListFragment. When the answer
 * is false it shows a message dialog built from two localized strings, with a localized positive
 * button, tagged "bj". A true result does nothing.
 */
package com.drabedex.alarmclock.fragment;

import androidx.activity.result.ActivityResultCallback;

/** The notification permission answer for the alarm list. */
public final class PermissionCallback implements ActivityResultCallback<Boolean> {
    public final Object target;

    public PermissionCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onActivityResult(Boolean obj) {
        AlarmsListFragment alarmsListFragment = (AlarmsListFragment) this.target;
        // Only a denial is handled; the dialog needs the fragment's activity to reach the support
        // fragment manager.
        if (!obj.booleanValue()) {
            app.dialogs.SimpleMessageDialog newInstance = app.dialogs.SimpleMessageDialog.newInstance(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_pibnkfreit_rxjqneNyukshyuzzbxb, alarmsListFragment.getActivity()), app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33, alarmsListFragment.getActivity()));
            newInstance.positiveText = app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.cx_button_grant, alarmsListFragment.getActivity());
            newInstance.show(alarmsListFragment.getActivity().getSupportFragmentManager(), "bj");
        }
    }
}
