package app.alarm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.drabedex.alarmclock.MainActivityBase;

/**
 * Handles completion of a sync task; the sync job is rescheduled whether it succeeded or failed.
 */
public final class SyncCompleteListener implements OnCompleteListener<Void> {
    public final SyncJobScheduler scheduler;
    public final FirebaseRemoteConfig tasks;
    public final MainActivityBase activity;

    public SyncCompleteListener(SyncJobScheduler syncJobScheduler, FirebaseRemoteConfig tasks, MainActivityBase mainActivityBase) {
        this.scheduler = syncJobScheduler;
        this.tasks = tasks;
        this.activity = mainActivityBase;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Only on success are both config tasks started and combined.
        if (task.isSuccessful()) {
            e_2 config = this.tasks;
            Task firstConfigTask = config.c.b();
            Task secondConfigTask = config.d.b();
            // The continuation runs on config.b once both tasks finish, whether each succeeded or
            // failed.
            Tasks.whenAllComplete(new Task[]{firstConfigTask, secondConfigTask}).continueWithTask(config.b, new zd.c_2(config, firstConfigTask, secondConfigTask));
            // Rescheduling does not wait for the config tasks started above.
            SyncJobScheduler.scheduleSync(this.scheduler, this.activity);
            return;
        }
        SyncJobScheduler.scheduleSync(this.scheduler, this.activity);
    }
}
