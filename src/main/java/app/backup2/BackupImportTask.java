/*
 * Restores alarms from a backup on a background thread while a progress dialog titled with the
 * restore preference is shown. doInBackground reads either the database copy in the app cache for
 * the Drive source or the stream passed to execute, hands it to
 * AlarmBackupRestore.exportAlarmBackup, then runs TypeMigrator.migrateAlarms; a non-empty result
 * label is stored in msgResult and published to the preference summary. onPostExecute dismisses
 * the dialog and, if the activity is still alive, reschedules the next alert, refreshes the
 * options menu and sets the summary again.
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
import app.alarms.AlarmBackupRestore;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import model.ImportSource;
import model.NamedFlag;
import selrelin.PromoHelper;

public final class BackupImportTask extends AsyncTask<InputStream, Void, Void> {
    public final ProgressDialog progressDialog;
    public final Preference preference;
    public final FragmentActivity activity;
    public final ImportSource source;

    public BackupImportTask(ImportSource importSource, YesNoPreference restorePref, FragmentActivity activity) {
        this.preference = restorePref;
        this.source = importSource;
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(restorePref.getTitle());
    }

    /**
     * Written on the worker thread and read in onProgressUpdate and onPostExecute; stays null when
     * the label is empty.
     */
    public String msgResult;

    @Override
    protected final Void doInBackground(InputStream... streams) {
        NamedFlag result;
        if (source == ImportSource.APP_CACHE_GOOGLE_DRIVE) {
            Context context = activity.getApplicationContext();
            // Drive restores ignore the streams argument and open the file placed in the cache dir
            // under this fixed name.
            String path = BackupHelper.getCachePath(context, "cac_-_alarms_database.dat");
            try {
                FileInputStream cloneDatabase = new FileInputStream(path);
                result = AlarmBackupRestore.exportAlarmBackup(cloneDatabase,
                        path,
                        source,
                        context);
            } catch (FileNotFoundException e) {
                result = new NamedFlag(PromoHelper.buildMessage(
                        StringIds.lpe_ibsCbthxNfgCatctiFjnrSplkrz, context,
                        new StringBuilder(), " ", path), false);
            }
        } else {
            // Any other source needs one stream passed to execute, and is passed on as SD_CARD
            // whatever source was given.
            InputStream in = streams[0];
            Context context = activity.getApplicationContext();
            result = AlarmBackupRestore.exportAlarmBackup(in,
                    AppUtils.getLocalizedString(StringIds.udeapSuqezcy, context),
                    ImportSource.SD_CARD,
                    context);
        }
        // Migration runs even after a failed import; if it throws, its localized error replaces
        // the import result.
        try {
            TypeMigrator.migrateAlarms(activity);
        } catch (Exception e) {
            e.printStackTrace();
            result = new NamedFlag(
                    AppUtils.getLocalizedString(StringIds.lm_bemlwcRamzfeo_ggsxysgFzefku,
                            activity.getApplicationContext()), false);
        }

        String msgResult = result.label;
        if (!TextUtils.isEmpty(msgResult)) {
            this.msgResult = msgResult;
            this.publishProgress();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            // dismiss can throw once the dialog's window is detached, so any failure is ignored.
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }

        if (this.activity != null && !this.activity.isFinishing()) {
            AlarmScheduler.scheduleNextAlert(this.activity.getApplicationContext());
            this.activity.invalidateOptionsMenu();

            // Repeats the summary set in onProgressUpdate; when no label was published this passes
            // null.
            this.preference.setSummary(this.msgResult);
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
