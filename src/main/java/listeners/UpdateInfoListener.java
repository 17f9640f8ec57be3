package listeners;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.update.UpdateNotifier;

/**
 * The store's answer about a newer version: an update already downloaded is offered for install
 * at once; an available one is downloaded in the background (request 70835), its progress going
 * to the notifier's listener, which offers the install once it is downloaded.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final UpdateNotifier notifier;

    public UpdateInfoListener(UpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            notifier.showSnackbar();
            return;
        }
        Activity activity = notifier.activityRef == null ? null : notifier.activityRef.get();
        if (activity == null || info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            return;
        }
        notifier.updateManager.registerListener(notifier.resultListener);
        try {
            notifier.updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 70835);
        } catch (IntentSender.SendIntentException e) {
            notifier.updateManager.unregisterListener(notifier.resultListener);
        }
    }
}
