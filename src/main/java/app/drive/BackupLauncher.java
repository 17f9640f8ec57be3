/*
 * Starts an upload of a local file to Google Drive from a preference. startUpload builds a
 * Callback, stores a DriveSyncManager.UploadTask in the manager's pendingTask and shows the
 * callback's dialog. It then runs the task on the manager's executor when the drive service
 * exists, or calls startSignIn and leaves the task in pendingTask. The task posts SummaryUpdater
 * or ErrorDisplayTask to the manager's handler, and these reach this launcher's progressDialog
 * through the callback. Failures before the task runs dismiss the dialog and go to
 * TypeMigrator.reportException.
 */
package app.drive;

import android.app.ProgressDialog;

import com.drabedex.preference.v3.YesNoPreference;

import java.io.File;

import alarm.migration.TypeMigrator;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class BackupLauncher {
    /**
     * Must be set before startUpload; the upload task is created as an inner instance of this
     * manager.
     */
    public DriveSyncManager  syncManager;
    /**
     * Latest dialog shown by a Callback; each show replaces it, so only the newest dialog can be
     * dismissed here.
     */
    public ProgressDialog progressDialog;

    public final void startUpload(File file, String fileName, YesNoPreference preference) {
        DriveSyncManager manager = this.syncManager;
        // Callback that shows the progress dialog and carries the upload's context to the result handlers
        Callback uploadCallback = new Callback(this, fileName, preference);
        try {
            // Queue the upload task
            manager.pendingTask = manager.new UploadTask(file, fileName, uploadCallback);
            // The dialog is stored before the task is handed to the executor, so the result
            // runnables always find progressDialog set when they dismiss it.
            uploadCallback.show();
            // Check if the drive service is initialized
            if (manager.drive != null) {
                // If initialized, execute the upload task
                if (manager.pendingTask != null) {
                    manager.executor.execute(manager.pendingTask);
                    // Cleared after handing the task off, so the same task is not taken from
                    // pendingTask and run a second time.
                    manager.pendingTask = null;
                }
            } else {
                // If not initialized, start sign-in process
                if (!manager.startSignIn()) {
                    // Handle the sign-in error
                    RuntimeException e = new RuntimeException("Google drive sign in error");
                    e.getMessage();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    TypeMigrator.reportException(e);
                }
            }
        } catch (Exception e2) {
            e2.getMessage();
            // Handle the exception
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            TypeMigrator.reportException(e2);
        }

    }

    /**
     * Carries the launcher, upload name and preference to the result runnables; SummaryUpdater
     * picks its summary text by fileName.
     */
    public static final class Callback {
        public final BackupLauncher launcher;
        public final String fileName;
        public final YesNoPreference preference;

        public Callback(BackupLauncher launcher, String fileName, YesNoPreference preference) {
            this.launcher = launcher;
            this.fileName = fileName;
            this.preference = preference;
        }

        public final void show() {
            ProgressDialog dialog = new ProgressDialog(preference.getContext());
            launcher.progressDialog = dialog;
            launcher.progressDialog.setMessage(AppUtils.getLocalizedString(StringIds.CdpnimukafTiGfbqutDrmff, preference.getContext()));
            launcher.progressDialog.setIndeterminate(true);
            launcher.progressDialog.show();
        }
    }
}
