/*
 * Runs on the manager's handler after an upload succeeds: it dismisses the launcher's dialog and
 * sets the preference summary from two localized strings joined by a space. The first string
 * depends on the uploaded name, taken from the callback.
 */
package app.drive;

import com.drabedex.preference.v3.YesNoPreference;

import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class SummaryUpdater implements Runnable {
    public final DriveSyncManager.UploadTask task;

    public SummaryUpdater(DriveSyncManager.UploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        BackupLauncher.Callback callback = task.callback;
        YesNoPreference preference = callback.preference;
        BackupLauncher launcher = callback.launcher;
        // Dismiss the progress dialog if one was created
        if (launcher.progressDialog != null) {
            launcher.progressDialog.dismiss();
        }
        // Check the file name and set the appropriate summary text
        if ("caynaxalarmclock_-_settings.xml".equals(callback.fileName)) {
            // For settings file
            preference.setSummary(AppUtils.getLocalizedString(StringIds.btvtmxhuWdnyBrpunsUpTy, preference.getContext()) + " " + AppUtils.getLocalizedString(StringIds.GdqgpoDtvua, preference.getContext()));
        } else {
            // For other files
            preference.setSummary(AppUtils.getLocalizedString(StringIds.jacrqcWgedBuibrnUeTo, preference.getContext()) + " " + AppUtils.getLocalizedString(StringIds.GdqgpoDtvua, preference.getContext()));
        }
    }
}
