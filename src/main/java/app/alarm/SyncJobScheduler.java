/*
 * Schedules a persisted periodic job when the device's SDK level is at least a minimum read from
 * remote config.
 */
package app.alarm;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;
import android.os.PersistableBundle;

import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import app.res.ids.StringIds;
import app.update.UpdateNotifier;
import app.utils.AppUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class SyncJobScheduler {
    public UpdateNotifier helper;

    public static void scheduleSync(SyncJobScheduler syncJobScheduler, MainActivityBase mainActivityBase) {
        // The minimum is looked up under a key kept as a localized string; if remote config holds
        // no value, getLong yields 0 and every device qualifies.
        long requiredSdkVersion = FirebaseRemoteConfig.getInstance().getLong(AppUtils.getLocalizedString(StringIds.lpe_vonqgdCitwvq_yqbSmigqthyxOf, mainActivityBase));
        if (Build.VERSION.SDK_INT >= requiredSdkVersion) {
            // The job id is fixed at 5, so each call replaces any job already scheduled with that
            // id. The job carries the connectivity change action as an extra.
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("action", "android.net.conn.CONNECTIVITY_CHANGE");
            ((JobScheduler) mainActivityBase.getSystemService("jobscheduler")).schedule(new JobInfo.Builder(5, new ComponentName(mainActivityBase, AlarmClockApplication.instance.services.jobServiceClass)).setPersisted(true).setRequiredNetworkType(1).setPeriodic(864000000L).setExtras(persistableBundle).build());
        }
    }
}
