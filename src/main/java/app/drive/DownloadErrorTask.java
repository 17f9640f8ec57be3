/*
 * Runs on the manager's handler after a DownloadTask throws: it dismisses any dialog kept in the
 * holder's shared state and reports the exception through TypeMigrator.reportException.
 */
package app.drive;

import android.app.ProgressDialog;

import alarm.migration.TypeMigrator;
import app.clock.ClockFactory;

public final class DownloadErrorTask implements Runnable {
    public final DriveSyncManager.DownloadTask task;
    public final Exception error;

    public DownloadErrorTask(DriveSyncManager.DownloadTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        ProgressHolder holder = task.holder;
        error.getMessage();
        final ClockFactory state = holder.state;
        if (state.progressDialog != null) {
            ((ProgressDialog) state.progressDialog).dismiss();
        }
        TypeMigrator.reportException(error);
    }
}
