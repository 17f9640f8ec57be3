/*
 * The action for the update snackbar: a click asks the host's AppUpdateManager to complete the
 * downloaded update.
 */
package app.update;

import android.view.View;

public final class SnackbarActionListener implements View.OnClickListener {

    public final UpdateNotifier host;

    public SnackbarActionListener(UpdateNotifier notifier) {
        host = notifier;
    }

    @Override
    public final void onClick(View view) {
        host.updateManager.completeUpdate();
    }
}
