/*
 * Runs a settings import off the UI thread while a progress dialog titled with the preference's
 * title is shown. onPreExecute shows the dialog. doInBackground reads either a fixed settings file
 * in the cache directory (Google Drive source) or the first passed stream, hands it to
 * SettingsImporter, then reschedules the next alarm. A non-empty short result goes through
 * publishProgress, so onProgressUpdate sets it as the preference summary on the UI thread.
 * onPostExecute dismisses the dialog and shows the detailed report that SettingsImporter leaves in
 * its static resultMessage.
 */
package app.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.preference.Preference;
import com.drabedex.preference.v3.YesNoPreference;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import app.dialogs.MessageDialog;
import model.ImportSource;
import model.NamedFlag;
import selrelin.PromoHelper;
import app.alarm4.AlarmScheduler;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public final class ImportTask extends AsyncTask<InputStream, Void, Void> {
    public final ImportSource     location;
    public final Preference       preference;
    public final FragmentActivity activity;
    public final ProgressDialog   progressDialog;
    /**
     * Written on the background thread just before publishProgress, and read in onProgressUpdate.
     */
    public String               summaryText;

    public ImportTask(ImportSource location, YesNoPreference preference, FragmentActivity activity) {
        this.preference = preference;
        this.location = location;
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(preference.getTitle());
    }

    @Override public void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            // Dismissal failures are ignored so that the result dialog below is still attempted.
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        // Display import result.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(SettingsImporter.resultMessage)) {
            try {
                // FragmentManager throws IllegalStateException when a dialog is shown after the
                // activity saved its state; the report is then not shown.
                MessageDialog.newInstance(AppUtils.getLocalizedString(StringIds.importResultTitle, activity), SettingsImporter.resultMessage).show(activity.getSupportFragmentManager(), "t");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    public Void doInBackground(InputStream... streams) {
        NamedFlag resultMessage;
        if (location == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
            // Google Drive backups are read from a file in the application cache.
            Context appContext = activity.getApplicationContext();
            // Cleared first because importSettings sets it only after a successful parse. A
            // missing file or a parse error then leaves it empty, and onPostExecute shows no
            // report, only the summary.
            SettingsImporter.resultMessage = null;
            String path = appContext.getCacheDir().getAbsolutePath() + "/caynaxalarmclock_-_settings.xml";
            try {
                FileInputStream stream = new FileInputStream(path);
                resultMessage = SettingsImporter.importSettings(stream, path, location, appContext);
            } catch (FileNotFoundException e) {
                StringBuilder sb = new StringBuilder();
                String msg = PromoHelper.buildMessage(StringIds.fileNotFound, appContext, sb, " ", path);
                resultMessage = new NamedFlag(msg, false);
            }
        } else {
            InputStream stream = streams[0];
            Context appContext = activity.getApplicationContext();
            SettingsImporter.resultMessage = null;
            // Every non-Drive import is labelled ImportSource.SD_CARD, whatever this task's
            // location is.
            resultMessage = SettingsImporter.importSettings(stream, AppUtils.getLocalizedString(StringIds.sdCardSource, appContext), ImportSource.SD_CARD, appContext);
        }
        if (!TextUtils.isEmpty(resultMessage.label)) {
            this.summaryText = resultMessage.label;
            publishProgress();
        }

        // Runs after every import, successful or not.
        AlarmScheduler.scheduleNextAlert(activity.getApplicationContext());
        return null;
    }

    @Override
    public void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
        preference.setSummary(summaryText);
    }
}
