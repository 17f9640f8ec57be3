/*
 * Handles the end of a remote config fetch: a successful fetch is activated, and the sync job is
 * rescheduled after success and failure alike.
 */
package app.alarm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.drabedex.alarmclock.MainActivityBase;

public final class SyncCompleteListener implements OnCompleteListener<Void> {
    public final SyncJobScheduler scheduler;
    public final FirebaseRemoteConfig tasks;
    public final MainActivityBase activity;

    /**
     * Holds the scheduler, the remote config instance to activate, and the activity, all of which
     * are passed on to scheduleSync.
     */
    public SyncCompleteListener(SyncJobScheduler syncJobScheduler, FirebaseRemoteConfig tasks, MainActivityBase mainActivityBase) {
        this.scheduler = syncJobScheduler;
        this.tasks = tasks;
        this.activity = mainActivityBase;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Only a successful fetch is activated.
        if (task.isSuccessful()) {
            this.tasks.activate();
            // Rescheduling does not wait for the activation started above.
            SyncJobScheduler.scheduleSync(this.scheduler, this.activity);
            return;
        }
        // A failed fetch skips activation but reschedules in the same way.
        SyncJobScheduler.scheduleSync(this.scheduler, this.activity);
    }
}
