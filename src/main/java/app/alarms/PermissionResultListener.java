/*
 * Receives whether a requested permission was granted, plus its request data.
 */
package app.alarms;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public interface PermissionResultListener
{
    void onPermissionResult(boolean granted, RequestPermissionData requestPermissionData);
}
