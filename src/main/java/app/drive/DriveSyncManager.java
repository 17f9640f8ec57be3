/*
 * Runs Google Drive uploads and downloads on executor and delivers their results through handler.
 * downloadFile mirrors BackupLauncher.startUpload: it stores a DownloadTask in pendingTask, shows
 * the holder's dialog, then either executes the task when drive is set or calls startSignIn and
 * leaves the task pending. UploadTask updates the Drive file found by name or creates one;
 * DownloadTask streams the named Drive file into a local target. Both post their success or error
 * runnables to handler. pendingTask is one field shared by both paths, so a new request made
 * before sign-in completes replaces the earlier one.
 */
package app.drive;

import android.app.ProgressDialog;
import android.os.Handler;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;

import alarm.migration.TypeMigrator;
import app.clock.ClockFactory;
import util.FileUtils;
import drive.backup.DriveFileWrapper;
import drive.backup.DriveManager;

public final class DriveSyncManager extends DriveManager {
    public ExecutorService executor;
    public Handler         handler;
    /**
     * Request waiting to run; set on every upload or download request and cleared once it is
     * handed to the executor.
     */
    public Runnable        pendingTask;

    public final void downloadFile(String sourceFileName, File destinationFile, ProgressHolder holder) {
        ClockFactory state = holder.state;
        try {
            // Queue the download task
            pendingTask = new DownloadTask(sourceFileName, destinationFile, holder);
            // Shown before execution so the shared state holds the dialog before any result
            // runnable can look for it.
            holder.showProgressDialog();
            // Check if the drive service is initialized
            if (drive != null) {
                // If initialized, execute the download task
                if (pendingTask != null) {
                    executor.execute(pendingTask);
                    // Cleared after the hand-off so the task is not run again from pendingTask.
                    pendingTask = null;
                }
            } else {
                // If not initialized, start sign-in process
                if (!startSignIn()) {
                    // Handle the sign-in error
                    RuntimeException e = new RuntimeException("Google drive sign in error");
                    e.getMessage();
                    if (state.progressDialog != null) {
                        ((ProgressDialog) state.progressDialog).dismiss();
                    }
                    TypeMigrator.reportException(e);
                }
            }
        } catch (Exception e2) {
            e2.getMessage();
            // Handle the exception
            if (state.progressDialog != null) {
                ((ProgressDialog) state.progressDialog).dismiss();
            }
            TypeMigrator.reportException(e2);
        }

    }

    /**
     * Inner class so run can use the enclosing manager's findFile, updateFile, createFile and
     * handler.
     */
    public final class UploadTask implements Runnable {
        public final BackupLauncher.Callback callback;
        public final File     file;
        public final String   fileName;

        public UploadTask(File file, String fileName, BackupLauncher.Callback callback) {
            this.file = file;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public final void run() {
            String fileName = this.fileName;
            DriveSyncManager manager = DriveSyncManager.this;
            Handler handler = manager.handler;
            try {
                // Lookup is by name only; a null result leads to creating a new Drive file instead
                // of updating.
                DriveFileWrapper existingFile = manager.findFile(fileName);
                File file = this.file;
                if (existingFile != null) {
                    // Update the existing file on Drive
                    manager.updateFile(existingFile.file.getId(), fileName, file);
                } else {
                    manager.createFile(file, fileName);
                }
                // Success goes to the handler so the dialog and summary are changed on the
                // handler's thread, not the executor's.
                handler.post(new SummaryUpdater(this));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in lookup, update or create ends here and posts ErrorDisplayTask.
                handler.post(new ErrorDisplayTask(this, e));
            }
        }
    }

    /**
     * Downloads one named Drive file into target and posts either the file or null to
     * DownloadResultTask.
     */
    public final class DownloadTask implements Runnable {
        public final String          fileName;
        public final ProgressHolder holder;
        public final File            target;

        public DownloadTask(String fileName, File target, ProgressHolder holder) {
            this.fileName = fileName;
            this.target = target;
            this.holder = holder;
        }

        @Override
        public final void run() {
            File target = this.target;
            DriveSyncManager manager = DriveSyncManager.this;
            try {
                DriveFileWrapper driveFile = manager.findFile(fileName);
                if (driveFile != null) {
                    // Proceed with download
                    Drive.Files.Get getRequest = manager.drive.files().get(driveFile.file.getId());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(target);
                        // Writes the file's media content straight into the output stream.
                        getRequest.executeMediaAndDownloadTo(out);
                    } finally {
                        // Closes the stream even when the download throws; the exception still
                        // reaches the outer catch.
                        FileUtils.closeQuietly(out);
                    }
                    manager.handler.post(new DownloadResultTask(this, target));
                } else {
                    // A null file tells DownloadResultTask the name was not found, which starts
                    // its fallback logic.
                    manager.handler.post(new DownloadResultTask(this, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures post DownloadErrorTask, which dismisses the dialog instead of starting
                // an import.
                manager.handler.post(new DownloadErrorTask(this, e));
            }
        }
    }
}
