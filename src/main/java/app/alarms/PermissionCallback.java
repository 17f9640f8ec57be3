/*
 * Callback used when a permission is not prompted for.
 */
package app.alarms;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public interface PermissionCallback
{
    void onPermissionDenied(RequestPermissionData requestPermissionData);
}
