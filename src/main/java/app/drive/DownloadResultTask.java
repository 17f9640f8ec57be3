/*
 * Handles a finished Drive download on the manager's handler. It first dismisses the dialog in the
 * holder's shared state. A null file means the name was not found: for the database name it
 * retries with the list file name, for the list name it sets one summary and for any other name
 * another. With a file, the shared state's fileName picks the import task: BackupImportTask,
 * LegacyImportTask or ImportTask, each given the Drive cache source.
 */
package app.drive;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.preference.v3.YesNoPreference;

import java.io.File;
import java.io.InputStream;

import app.backup.ImportTask;
import app.backup2.BackupHelper;
import app.backup2.BackupImportTask;
import app.backup2.LegacyImportTask;
import app.clock.ClockFactory;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import model.ImportSource;

public final class DownloadResultTask implements Runnable {
    public final File             file;
    public final DriveSyncManager.DownloadTask task;

    public DownloadResultTask(DriveSyncManager.DownloadTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        ProgressHolder holder = task.holder;
        YesNoPreference yesNoPreference = holder.preference;
        FragmentActivity activity = holder.activity;
        ClockFactory state = holder.state;
        // Dismiss progress dialog if it exists
        if (state.progressDialog != null) {
            ((ProgressDialog) state.progressDialog).dismiss();
        }
        // Update the status and create async task based on the filename
        if (this.file == null) {
            // File not found on Drive
            if ("cac_-_alarms_database.dat".equals((String) state.fileName)) {
                // Fall back to the alarms list file
                state.fileName = "caynaxalarmclock_-_alarmslist.xml";
                // The retry reuses the same holder and first rewrites the shared fileName, so its
                // result returns here under the list name; a second miss then sets a summary and
                // the chain ends.
                File singleFile = new File(BackupHelper.getCachePath(activity, (String) state.fileName));
                ((DriveSyncManager) state.manager).downloadFile("caynaxalarmclock_-_alarmslist.xml", singleFile, holder);
            } else if ("caynaxalarmclock_-_alarmslist.xml".equals((String) state.fileName)) {
                yesNoPreference.setSummary(AppUtils.getLocalizedString(StringIds.jacrqcLkfsImEdcdh, activity));
            } else {
                yesNoPreference.setSummary(AppUtils.getLocalizedString(StringIds.vhiSidukafoNukFydcf, activity));
            }
            return;
        }
        // Determine the file name and dispatch the async task accordingly
        if ("cac_-_alarms_database.dat".equals((String) state.fileName)) {
            // Alarms database
            new BackupImportTask(ImportSource.APP_CACHE_GOOGLE_DRIVE, yesNoPreference, activity).execute(new InputStream[0]);
        } else {
            if ("caynaxalarmclock_-_alarmslist.xml".equals((String) state.fileName)) {
                // Alarms list
                new LegacyImportTask(ImportSource.APP_CACHE_GOOGLE_DRIVE, yesNoPreference, activity).execute(new InputStream[0]);
            } else {
                new ImportTask(ImportSource.APP_CACHE_GOOGLE_DRIVE, yesNoPreference, activity).execute(new InputStream[0]);
            }
        }

    }
}
