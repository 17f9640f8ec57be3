/*
 * Shows the update snackbar on the activity's main coordinator layout. The activity is held
 * weakly, so the notifier does not keep it alive, and showSnackbar does nothing once it is gone,
 * finishing or destroyed. updateManager must be set before the snackbar action is clicked.
 */
package app.update;

import android.app.Activity;
import android.content.Context;

import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

public final class UpdateNotifier {

    public com.google.android.play.core.appupdate.AppUpdateManager updateManager;
    public WeakReference<Activity> activityRef;
    public UpdateResultListener resultListener;

    public final void showSnackbar() {
        if (activityRef == null)
            return;
        if (activityRef.get() == null)
            return;
        if (!activityRef.get().isFinishing()) {
            if (!activityRef.get().isDestroyed()) {
                // LENGTH_INDEFINITE keeps the snackbar up until the action is used or it is
                // dismissed.
                Snackbar snackbar = Snackbar.make(activityRef.get().findViewById(ViewIds.cxMainCoordinatorLayout), AppUtils.getLocalizedString(StringIds.lm_utnbvrMwhgxrb_jrdedfHnrJoykBoncDoaxmqncax, (Context) activityRef.get()), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(AppUtils.getLocalizedString(StringIds.lm_utnbvrMwhgxrb_Rgsxksv, (Context) activityRef.get()), new SnackbarActionListener(this));
                snackbar.show();
            }
        }

    }
}
