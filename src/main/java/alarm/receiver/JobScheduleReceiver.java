package alarm.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import alarm.migration.TypeMigrator;

/**
 * Forwards the broadcast to a job: the action and the extras a job's extras can hold (long, int,
 * boolean, String), which JobRunnerService hands on. Job id 5 is fixed, so a new schedule replaces
 * a pending one.
 */
public abstract class JobScheduleReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent in) {
    try {
      PersistableBundle persistableBundle = new PersistableBundle();
      persistableBundle.putString("action", in.getAction());
      if (in.getExtras() != null) {
        for (String key : in.getExtras().keySet()) {
          Object value = in.getExtras().get(key);
          if (value instanceof Long) persistableBundle.putLong(key, (Long) value);
          else if (value instanceof Integer) persistableBundle.putInt(key, (Integer) value);
          else if (value instanceof Boolean) persistableBundle.putBoolean(key, (Boolean) value);
          else if (value instanceof String) persistableBundle.putString(key, (String) value);
        }
      }
      ((JobScheduler) context.getSystemService("jobscheduler")).schedule(new JobInfo.Builder(5, new ComponentName(context, AlarmClockApplication.instance.services.jobServiceClass)).setOverrideDeadline(100L).setExtras(persistableBundle).build());
      return;
    } catch (Exception e) {
      // Failures are reported, not thrown, so the broadcast is dropped.
      TypeMigrator.reportExceptionIfUnlocked(e, context);
      return;
    }
  }
}
