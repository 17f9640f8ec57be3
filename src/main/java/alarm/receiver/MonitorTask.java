/*
 * Runs one broadcast action off the main thread for WakeLockReceiver. It passes the action to a
 * new AlarmActionReceiver with the application context. Whether that succeeds or throws, it then
 * releases the wake lock if still held and finishes the broadcast's PendingResult.
 */
package alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.util.concurrent.ExecutorService;

public final class MonitorTask implements Runnable {
    public final String                    action;
    public final Intent                    intent;
    public final Context                   context;
    public final PowerManager.WakeLock     wakeLock;
    public final BroadcastReceiver.PendingResult pendingResult;

    public MonitorTask(
         String action,
         Intent intent,
         Context ctx,
         PowerManager.WakeLock wl,
         BroadcastReceiver.PendingResult pr) {
        this.action      = action;
        this.intent      = intent;
        this.context = ctx;
        this.wakeLock = wl;
        this.pendingResult = pr;
    }

    @Override
    public final void run() {
        String action = this.action;
        Intent intent = this.intent;
        Context context = this.context;
        PowerManager.WakeLock wakeLock = this.wakeLock;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        ExecutorService executor = WakeLockReceiver.workExecutor;
        try {
            new AlarmActionReceiver().handleAction(action, intent, context.getApplicationContext());
        } catch (Exception e) {
            // A failure in handleAction is logged; the finally block still runs.
            Log.e("MonitorTask", "handleAction failed for action " + action, e);
            return;
        } finally {
            // The lock was taken with a timeout and may already have expired. Releasing a lock
            // that is not held throws, hence the check.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Ends the broadcast that goAsync in WakeLockReceiver kept open.
            pendingResult.finish();
        }
    }
}
