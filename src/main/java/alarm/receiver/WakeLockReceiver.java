/*
 * Moves the handling of each broadcast with a non-empty action onto a background thread. It keeps
 * the broadcast open with goAsync and the CPU awake with a partial wake lock until MonitorTask
 * finishes.
 */
package alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.AppLog;

public abstract class WakeLockReceiver extends BroadcastReceiver {
  /**
   * Static and single-threaded, so actions from all subclasses run one after another in arrival
   * order.
   */
  public static final ExecutorService workExecutor =
          Executors.newSingleThreadExecutor();

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (intent == null) {
      return;
    }

    final String action = intent.getAction();

    if (TextUtils.isEmpty(action)) {
      return;
    }

    if (AppLog.isContextReady(context)) {
      AppLog.logInfo("Monitor: " + action);
    }

    final PendingResult result = goAsync();

    // Grab a WakeLock (CPU awake, screen can be off)
    final PowerManager pm          = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    final PowerManager.WakeLock wl = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "cx:AlarmClockMonitor:" + action
    );
    // The lock releases itself after 10,000 ms even if the task has not ended.
    wl.acquire(10_000);

    // Dispatch work
    final Runnable task = new MonitorTask(action, intent, context, wl, result);

    workExecutor.execute(task);
  }
}
