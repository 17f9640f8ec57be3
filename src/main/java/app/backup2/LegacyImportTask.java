/*
 * Runs the older alarm-list import on a background thread behind a progress dialog: doInBackground
 * clears AlarmBackupImporter.resultMessage, imports from the cached alarm-list file for the Drive
 * source or from the stream passed to execute, publishes a non-empty result label to the
 * preference summary, and then migrates alarm types. onPostExecute dismisses the dialog and, if
 * the activity is still alive, reschedules the next alert, refreshes the menu and shows any
 * resultMessage the importer left in a dialog.
 */
package app.backup2;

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

import alarm.migration.TypeMigrator;
import app.alarm4.AlarmScheduler;
import app.dialogs.MessageDialog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import model.ImportSource;
import model.NamedFlag;
import selrelin.PromoHelper;

@Deprecated
public final class LegacyImportTask extends AsyncTask<InputStream, Void, Void> {
    public final ProgressDialog progressDialog;
    public final Preference preference;
    public final FragmentActivity activity;
    public final ImportSource source;

    public LegacyImportTask(ImportSource importSource, YesNoPreference restorePref, FragmentActivity activity) {
        this.preference = restorePref;
        this.source = importSource;
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(restorePref.getTitle());
    }

    public String msgResult;

    @Override
    protected final Void doInBackground(InputStream... streams) {
        NamedFlag result;
        if (source == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
            Context context = activity.getApplicationContext();
            // resultMessage is static, so it is cleared before each import; onPostExecute shows it
            // only if the importer set it again.
            AlarmBackupImporter.resultMessage = null;
            // The path is built with a literal slash, not File.separator as in
            // BackupHelper.getCachePath.
            String path = context.getCacheDir().getAbsolutePath() + "/caynaxalarmclock_-_alarmslist.xml";
            try {
                FileInputStream cloneDatabase = new FileInputStream(path);
                result = AlarmBackupImporter.importBackup(cloneDatabase,
                        path,
                        source,
                        context);
            } catch (FileNotFoundException e) {
                result = new NamedFlag(PromoHelper.buildMessage(
                        StringIds.ngtCsemfasClkrgoLdeapFjnr, context,
                        new StringBuilder(), " ", path), false);
            }
        } else {
            // The stream must be the first argument to execute; the source is passed on as SD_CARD
            // regardless of what was given.
            InputStream in = streams[0];
            Context context = activity.getApplicationContext();
            AlarmBackupImporter.resultMessage = null;
            result = AlarmBackupImporter.importBackup(in,
                    AppUtils.getLocalizedString(StringIds.udeapSuqezcy, context),
                    ImportSource.SD_CARD,
                    context);
        }
        String msgResult = result.label;
        if (!TextUtils.isEmpty(msgResult)) {
            this.msgResult = msgResult;
            this.publishProgress();
        }
        // Migration runs after the label is published, and any exception it throws leaves
        // doInBackground since there is no catch here.
        TypeMigrator.migrateAlarms(activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
        if (this.activity != null && !this.activity.isFinishing()) {
            AlarmScheduler.scheduleNextAlert(this.activity.getApplicationContext());
            this.activity.invalidateOptionsMenu();

            // Only the importer's own message opens the dialog; the result label already reached
            // the summary through onProgressUpdate.
            if (!TextUtils.isEmpty(AlarmBackupImporter.resultMessage)) {
                try {
                    // show can throw IllegalStateException once the activity has saved its state;
                    // the dialog is then skipped and the error printed.
                    MessageDialog.newInstance(
                            AppUtils.getLocalizedString(StringIds.cxvli_sgfsklkAykabuLmcu, activity),
                            AlarmBackupImporter.resultMessage).show(this.activity.getSupportFragmentManager(), "u");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        this.preference.setSummary(this.msgResult);
    }
}
