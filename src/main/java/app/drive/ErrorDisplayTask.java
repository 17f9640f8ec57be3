/*
 * Runs on the manager's handler after an UploadTask throws: it dismisses the launcher's dialog, if
 * any, and reports the exception through TypeMigrator.reportException.
 */
package app.drive;

import alarm.migration.TypeMigrator;

public final class ErrorDisplayTask implements Runnable {
    public final Exception error;
    public final DriveSyncManager.UploadTask task;

    public ErrorDisplayTask(DriveSyncManager.UploadTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        BackupLauncher.Callback callback = task.callback;
        error.getMessage();
        if (callback.launcher.progressDialog != null) {
            callback.launcher.progressDialog.dismiss();
        }
        TypeMigrator.reportException(error);
    }
}
