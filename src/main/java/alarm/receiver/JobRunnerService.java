/*
 * Runs a scheduled job by rebuilding an intent from the job's extras and handing it to a new
 * AlarmActionReceiver within onStartJob. The action comes from the "action" extra, and only a
 * fixed set of keys is copied back with their types. The job is marked finished before the method
 * returns.
 */
package alarm.receiver;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

public class JobRunnerService extends JobService {
  @Override
  public final boolean onStartJob(final JobParameters params) {
    // With no extras the action is empty, which matches no named action in handleAction and so
    // takes its final catch-all branch.
    String action = params.getExtras() != null ? params.getExtras().getString("action") : "";
    Intent in = new Intent(action);
    Bundle bundle = new Bundle();
    BaseBundle extras = params.getExtras();
    if (extras != null) {
      // Only these keys are copied, each with its expected type; any other extra is dropped.
      if (extras.containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId")) {
        bundle.putLong("com.drabedex.alarmclock.KEYWORD_AlarmId", extras.getLong("com.drabedex.alarmclock.KEYWORD_AlarmId", -1L));
      }
      if (extras.containsKey("AlarmId")) {
        bundle.putLong("AlarmId", extras.getLong("AlarmId", -1L));
      }
      if (extras.containsKey("b")) {
        bundle.putString("b", extras.getString("b"));
      }
      if (extras.containsKey("INTENT_IsInTestMode")) {
        bundle.putBoolean("INTENT_IsInTestMode", extras.getBoolean("INTENT_IsInTestMode", false));
      }
      if (extras.containsKey("EXTRA_IsWearableConnected")) {
        bundle.putBoolean("EXTRA_IsWearableConnected", extras.getBoolean("EXTRA_IsWearableConnected", false));
      }
      if (extras.containsKey("SkipAlarm")) {
        bundle.putBoolean("SkipAlarm", extras.getBoolean("SkipAlarm", false));
      }
      if (extras.containsKey("SkipProgress")) {
        bundle.putInt("SkipProgress", extras.getInt("SkipProgress", -1));
      }
      if (extras.containsKey("AlarmTitle")) {
        bundle.putString("AlarmTitle", extras.getString("AlarmTitle"));
      }
    }
    in.putExtras(bundle);
    new AlarmActionReceiver().handleAction(action, in, getApplicationContext());
    // All work is done by now, so the job is marked finished and false reports that nothing
    // continues in the background.
    jobFinished(params, false);
    return false;
  }

  @Override
  public final boolean onStopJob(final JobParameters params) {
    // false means an interrupted job isn't retried.
    return false;
  }
}
