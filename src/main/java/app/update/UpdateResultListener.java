/*
 * Watches install state updates and asks the host to show its update snackbar when the status is
 * 11, which is InstallStatus.DOWNLOADED in Play Core; other statuses are ignored.
 */
package app.update;

public final class UpdateResultListener implements com.google.android.play.core.install.InstallStateUpdatedListener {

    public final UpdateNotifier host;

    public UpdateResultListener(UpdateNotifier notifier) {
        host = notifier;
    }

    @Override
    public final void onStateUpdate(com.google.android.play.core.install.InstallState state) {
        if (state.installStatus() == 11)
            host.showSnackbar();
    }
}
