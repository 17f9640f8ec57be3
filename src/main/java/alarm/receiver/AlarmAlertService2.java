/*
 * Starts the alarm alert for one alarm per intent, on the IntentService worker thread. The alarm
 * comes from the intent, either parcelled or looked up by id, and startAlarmAlert hands it on with
 * the wearConnected and testMode fields. Outside test mode, with Play services available, a
 * Wearable connected-nodes query sets wearConnected, and a five-second TimeoutTask starts the
 * alert if no answer comes. A CountDownLatch blocks onHandleIntent until the listener, the timeout
 * or onTaskRemoved has started the alert.
 */
package alarm.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.log.AppLog;
import app.log2.Logger2;

public class AlarmAlertService2 extends IntentService {
  public static final int DEFAULT_STATE = 0;
  /**
   * One shared instance, so removeCallbacks can cancel exactly the runnable that onHandleIntent
   * posted.
   */
  public final TimeoutTask timeoutTask = new TimeoutTask();
  public BaseAlarm alarm;
  public Handler handler;
  public boolean wearConnected = false;
  public boolean testMode      = false;
  /**
   * Written on the worker thread and read on the main thread by TimeoutTask and onTaskRemoved,
   * which is why it is volatile.
   */
  private volatile CountDownLatch alertLatch;

  public AlarmAlertService2() {
    // With redelivery on, an intent whose handling had not finished is delivered again if the
    // process is killed.
    super("com.drabedex.alarmclock.service.AlarmAlertService");
    setIntentRedelivery(true);
  }

  public final class TimeoutTask implements Runnable {
    @Override
    public final void run() {
      if (Logger2.isLoggingEnabled(AlarmAlertService2.this))
        AppLog.logInfo("cx_cac_AAService: Connection to GoogleApi timed out. Start alarm alert.");

      // Counts down only after the alert has started, so the listener later sees a zero count and
      // skips its own start.
      AlarmAlertService2.this.startAlarmAlert();
      CountDownLatch latch = alertLatch;
      if (latch != null)
        latch.countDown();
    }
  }

  public final void startAlarmAlert() {
    new com.android.billingclient.api.a_2(alarm, 3).a(wearConnected, testMode, this);
  }

  @Override
  public final void onCreate() {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: Create");

    super.onCreate();
    handler = new Handler();

    // On API 31 and later, a failed foreground start is reported and replaced by the launch-app
    // notification rather than failing onCreate. API 29 and 30 call the compat helper directly,
    // and below 29 the two-argument startForeground uses the same id 2262.
    if (Build.VERSION.SDK_INT >= 29) {
      if (Build.VERSION.SDK_INT >= 31) {
        try {
          Notification notification = AlarmNotifications.createAlarmAlertNotification(this);
          ApiCompatCalls.startForegroundCompat(this, notification);
          return;
        } catch (Exception e) {
          TypeMigrator.reportExceptionIfUnlocked(e, this);
          AlarmNotifications.showLaunchAppNotification(this);
          return;
        }
      }

      ApiCompatCalls.startForegroundCompat(this, AlarmNotifications.createAlarmAlertNotification(this));
      return;
    }

    startForeground(2262, AlarmNotifications.createAlarmAlertNotification(this));
  }

  @Override
  public final void onDestroy() {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: Destroy");

    super.onDestroy();
  }

  @Override
  public final void onHandleIntent(Intent intent) {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: onHandleIntent");

    // Without extras only a log entry is written, and handling goes on with the alarm field as it
    // stands.
    if (intent != null && intent.getExtras() != null) {
      testMode = intent.getBooleanExtra("INTENT_IsInTestMode", false);

      // The parcelled alarm wins when both keys are present, as LaunchAlarmService sends them; the
      // id lookup is the fallback.
      if (intent.getExtras().containsKey("KEY_AlarmRawData"))
        alarm = intent.getParcelableExtra("KEY_AlarmRawData");
      else if (intent.getExtras().containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId")) {
        try {
          alarm = AlarmFactory.getAlarmById(intent.getExtras().getLong("com.drabedex.alarmclock.KEYWORD_AlarmId"), this, false);
        } catch (AlarmException e) {
          Log.wtf("cx_cac", e.getMessage());
          e.printStackTrace();
          return;
        }
      } else
        Log.wtf("cx_cac", "Missing intent data in " + "AlarmAlertService");
    } else
      Log.wtf("cx_cac", "Missing intent data in " + "AlarmAlertService");

    if (!testMode) {
      int googlePlayServicesAvailable = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
      if (googlePlayServicesAvailable == 0) {
        if (Logger2.isLoggingEnabled(this))
          AppLog.logInfo("cx_cac_AAService: GPServ av");
      } else if (Logger2.isLoggingEnabled(this))
        AppLog.logInfo("cx_cac_AAService: GPServ Nav");

      if (googlePlayServicesAvailable == 0) {
        if (Logger2.isLoggingEnabled(this))
          AppLog.logInfo("cx_cac_AAService: Connect to GAC");

        final CountDownLatch latch = new CountDownLatch(1);
        alertLatch = latch;
        // After 5000 ms without a reply, the timeout starts the alert.
        handler.postDelayed(timeoutTask, 5000L);
        // Queries the connected wear nodes; the timeout task starts the alert if no answer comes
        Wearable.getNodeClient(this).getConnectedNodes()
            .addOnCompleteListener(new OnCompleteListener<List<Node>>() {
          @Override
          public final void onComplete(Task task) {
            // The listener and the handler both run on the main thread, so they never overlap. A
            // zero count means the timeout or onTaskRemoved has already started the alert.
            if (latch.getCount() == 0)
              return;
            Runnable runnable = AlarmAlertService2.this.timeoutTask;
            AlarmAlertService2 service = AlarmAlertService2.this;
            if (task.isSuccessful()) {
              if (task.getResult() != null && ((List)task.getResult()).size() > 0) {
                if (Logger2.isLoggingEnabled(service))
                  AppLog.logInfo("cx_cac_AAService: Wear con");

                // Any non-empty node list counts as a connected wear device.
                service.wearConnected = true;
              } else if (Logger2.isLoggingEnabled(service))
                AppLog.logInfo("cx_cac_AAService: Wear NOT con");

              // Cancels the pending timeout so the alert is not started again five seconds later.
              if (service.handler != null)
                service.handler.removeCallbacks(runnable);

              service.startAlarmAlert();
            } else {
              // A failed query is handled like an empty one: the timeout is cancelled and the
              // alert starts.
              if (service.handler != null)
                service.handler.removeCallbacks(runnable);

              service.startAlarmAlert();
            }
            latch.countDown();
          }
        });
        // Handling waits until the alert has started from the listener or
        // from the timeout.
        try {
          // The worker thread waits here while the main thread runs the listener or the timeout,
          // either of which counts the latch down.
          latch.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        return;
      }
    }

    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: Start alarm alert dialog directly");

    // Test mode or unavailable Play services: the alert starts at once, with no wear query.
    startAlarmAlert();
  }

  @Override
  public final void onLowMemory() {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: LOW memory !!!");

    super.onLowMemory();
  }

  @Override
  public final void onTaskRemoved(Intent rootIntent) {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: Task removed. Start alarm.");

    // Starts the alert without waiting for the wear reply and releases any blocked onHandleIntent.
    if (handler != null)
      handler.removeCallbacks(timeoutTask);
    startAlarmAlert();
    CountDownLatch latch = alertLatch;
    if (latch != null)
      latch.countDown();
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public final void onTrimMemory(int level) {
    if (Logger2.isLoggingEnabled(this))
      AppLog.logInfo("cx_cac_AAService: Trim memory !!!");

    super.onTrimMemory(level);
  }
}
