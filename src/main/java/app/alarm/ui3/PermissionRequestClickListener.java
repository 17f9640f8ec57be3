/*
 * Handles the retry action on the profile editor's denied-permission snackbar. Each click passes
 * the stored request to the owning fragment's permission helper through its legacy request path.
 * The fragment and request are fixed when the listener is built.
 */
package app.alarm.ui3;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class PermissionRequestClickListener implements View.OnClickListener {

    public final ProfileEditFragment owner;

    public final RequestPermissionData permissionData;

    public PermissionRequestClickListener(ProfileEditFragment owner, RequestPermissionData permissionData) {
        this.owner = owner;
        this.permissionData = permissionData;
    }

    @Override
    public final void onClick(View view) {
        ProfileEditFragment fragment = this.owner;
        RequestPermissionData permissionData = this.permissionData;
        // The permission is requested again only when owner.isActive() returns true.
        if (fragment.isActive()) {
            fragment.permissionHelper.requestPermissionLegacy(permissionData);
        }
    }
}
