/*
 * Deletes the alarms in alarmIds one by one on a background thread, showing the count done in
 * progressDialog. It then dismisses the dialog and notifies the weakly held listener if it
 * implements TaskCallback. alarmIds, progressDialog and listener must be set before execute.
 */
package app.alarmlist;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import alarm.db.AlarmDao;

import java.lang.ref.WeakReference;

public final class DeleteAlarmsTask extends AsyncTask<Void, Integer, Void>
{
    public long[] alarmIds;
    public ProgressDialog progressDialog;
    /**
     * Its referent serves both as the Context for AlarmDao and as the completion callback.
     */
    public WeakReference listener;

    @Override
    public Void doInBackground(Void[] voids) {
        AlarmDao alarmDao = new AlarmDao((Context) this.listener.get());
        int i = 0;
        while (true) {
            long[] ids = this.alarmIds;
            if (i >= ids.length) {
                return null;
            }
            alarmDao.deleteAlarm(ids[i]);
            // Progress is the 1-based count of deletions so far, e.g. 3 after the third id.
            publishProgress(Integer.valueOf(i + 1));
            i++;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.show();
    }


    @Override
    public void onProgressUpdate(final Integer[] values) {
        super.onProgressUpdate(values);
        this.progressDialog.setProgress(values[0]);
    }

    @Override
    public void onPostExecute(final Void result) {
        super.onPostExecute(result);
        // A failure while dismissing is swallowed so the callback below still runs.
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        WeakReference reference = this.listener;
        if (reference != null && reference.get() != null && (this.listener.get() instanceof TaskCallback)) {
            ((TaskCallback) this.listener.get()).onComplete();
        }
    }
}
