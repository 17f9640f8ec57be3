/*
 * Turns an alarm-id intent into an alarm screen, first checking whether a wearable is attached so
 * the screen can be told about it. The IntentService worker thread loads the alarm in
 * onHandleIntent. When Google Play services are usable, it connects a GoogleApiClient and blocks
 * on alertLatch. The connection callbacks, the WearableCheckTask, the five-second timeout and
 * onTaskRemoved each end in startAlarmAlert followed by releasing that latch, which lets
 * onHandleIntent return. Fields alarm, wearableConnected and apiClient are shared between the
 * worker thread, the main-thread callbacks and the background task.
 */
package com.drabedex.alarmclock.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.CalbeRelIntents;
import com.drabedex.alarmclock.calberel.CalbeRelState;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.notification.NotificationIcon;
import com.drabedex.alarmclock.pro.R;
import com.drabedex.alarmclock.service.log.DebugLog;
import com.drabedex.alarmclock.text.StringResources;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class AlarmAlertService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Api klient Google.
     */
    private GoogleApiClient apiClient;

    /**
     * Intent redelivery is switched on so that, if the process dies before onHandleIntent returns,
     * the system delivers the same alarm intent again.
     */
    public AlarmAlertService() {
        super("com.drabedex.alarmclock.service.AlarmAlertService");
        setIntentRedelivery(true);
    }

    /**
     * Runs on the main thread, so the Handler created here posts the timeout to the main looper
     * rather than to the worker thread that waits on the latch. The service is also put in the
     * foreground with an ongoing notification whose tap opens the configured launcher activity.
     */
    @Override
    public void onCreate() {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: Create", this);

        super.onCreate();

        handler = new Handler();

        new NotificationIcon();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        Intent   i   = new Intent(this, AlarmClockApplication.getInstance().config.getLauncherActivityClass());
        i.addCategory("android.intent.category.LAUNCHER");
        i.setAction("android.intent.action.MAIN");
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
        builder.setContentTitle(StringResources.getString(R.string.notification_title, this));
        builder.setContentText(StringResources.getString(R.string.notification_text, this));
        builder.setSmallIcon(NotificationIcon.getSmallIcon(this));
        builder.setContentIntent(pi);
        builder.setNumber(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        Notification n = builder.build();

        startForeground(2260, n);
    }

    /**
     * Czas trwania timeout-a.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Handler do uruchomienia timeout-a.
     */
    private Handler handler;
    /**
     * Obiekt z danymi alarmu.
     */
    private BaseAlarm alarm;
    /**
     * Zmienna wskazująca na to czy jest podłączony smartbant.
     */
    private boolean wearableConnected = false;
    /**
     * Released once the alarm has been started after the wearable check.
     */
    private volatile CountDownLatch alertLatch;
    /**
     * Obiekt timeout-a.
     */
    private Runnable timeoutRunnable = new Runnable() {
        // Fires TIMEOUT milliseconds after connect if no callback or wearable check has cancelled
        // it. For example, if Play services never answer, the alarm still starts about 5 s after
        // the intent was handled, with wearableConnected left as it is.
        @Override
        public final void run() {
            if (AlarmAlertService.this != null && DebugLog.isEnabled(AlarmAlertService.this))
                DebugLog.log("AAService: Connection to GoogleApi timed out. Start alarm alert.",
                        AlarmAlertService.this);
            disconnectAndStartAlarm();
        }
    };

    /**
     * Runs on the IntentService worker thread and must not return until the alarm has been
     * started, because the service stops itself once its queued intents are handled.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: Started command", this);

        // Without the id extra only a log entry is written and alarm keeps its current value; when
        // that is null, startAlarmAlert later marks the alarms as not processed instead of opening
        // a screen.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(
                "com.drabedex.alarmclock.KEYWORD_AlarmId"))
            try {
                // A failed load returns early, so no alarm screen opens and the alarms are marked
                // as not processed.
                alarm = AlarmFactory.getAlarmById(intent.getExtras().getLong("com.drabedex.alarmclock.KEYWORD_AlarmId"), this, false);
            } catch (AlarmException e) {
                Log.wtf("DrabedexAlarmClock", e.getMessage());
                e.printStackTrace();
                CalbeRelState.setAlarmsNotProcessed();
                return;
            }
        else
            Log.wtf("DrabedexAlarmClock", "Missing intent data in AlarmAlertService");

        // Sprawdzamy czy jest podłączona usługa Google
        boolean apiAvailable = false;
        // The wearable check is attempted only on API 18 and above; on older versions apiAvailable
        // stays false and the alarm starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int wear_status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            // A status of 0 is the only value treated as available; any other result skips the
            // wearable check.
            if (wear_status == 0) {
                apiAvailable = true;
                if (DebugLog.isEnabled(this))
                    DebugLog.log("AAService: GPServices available", this);
            } else {
                if (DebugLog.isEnabled(this))
                    DebugLog.log("AAService: GPServices NOT available", this);
            }
        }

        if (apiAvailable) {
            // Łączymy z Google Api
            if (DebugLog.isEnabled(this))
                DebugLog.log("AAService: Connect to GoogleApiClient", this);

            apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(
                    (GoogleApiClient.ConnectionCallbacks) this).addOnConnectionFailedListener(
                    (GoogleApiClient.OnConnectionFailedListener) this).build();

            // The latch is published before connect() so that any callback which finishes early
            // finds it and can release it.
            CountDownLatch latch = new CountDownLatch(1);
            alertLatch = latch;
            apiClient.connect();

            handler.postDelayed(timeoutRunnable, TIMEOUT);
            try {
                // Blocks the worker until disconnectAndStartAlarm or onTaskRemoved counts the
                // latch down; an interrupt ends the wait with the interrupt flag restored, without
                // starting the alarm here.
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            // Nie ma google play services, więc od razu uruchamiamy alarm
            if (DebugLog.isEnabled(this))
                DebugLog.log("AAService: Start alarm alert dialog directly", this);

            startAlarmAlert();
        }
    }

    /**
     * The node query blocks, so it is moved off the main thread where this callback arrives.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        new WearableCheckTask().execute();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: GoogleApiClient connection suspended, cause: " + cause, this);

        cancelTimeout();
        disconnectAndStartAlarm();
    }

    /**
     * Error code 16 only changes the log text; every failure, including a null result, cancels the
     * timeout and starts the alarm without wearable information.
     */
    @Override
    public final void onConnectionFailed( ConnectionResult result) {
        if (result != null)
            if (result.getErrorCode() == 16) {
                if (DebugLog.isEnabled(this))
                    DebugLog.log("AAService: GoogleApiClient connection failed, error code: "
                            + result.getErrorCode() + ". API unavailable", this);
            } else if (DebugLog.isEnabled(this))
                DebugLog.log("AAService: GoogleApiClient connection failed, error code: "
                        + result.getErrorCode(), this);

        cancelTimeout();
        disconnectAndStartAlarm();
    }

    /**
     * Metoda która rozłącza z klientem AIP i uruchamia alarm.
     */
    private void disconnectAndStartAlarm() {
        // Disconnect errors are caught and printed so they cannot prevent the alarm from starting;
        // apiClient is cleared only when disconnect succeeds.
        if (apiClient != null) {
            try {
                apiClient.disconnect();
                apiClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The alarm is started before the latch is released, so onHandleIntent stays blocked until
        // the activity has been requested. A latch already at zero ignores further countDown
        // calls, so a second caller does not fail here.
        startAlarmAlert();
        CountDownLatch latch = alertLatch;
        if (latch != null)
            latch.countDown();
    }

    /**
     * Metoda która uruchamia alarm.
     */
    private void startAlarmAlert() {
        // Clearing alarm after starting the activity makes a later call in the same instance take
        // the else branch unless onHandleIntent has loaded a new alarm.
        if (alarm != null) {
            CalbeRelIntents intents = new CalbeRelIntents();
            Intent intent = intents.createIntent(alarm, wearableConnected, this);
            startActivity(intent);
            alarm = null;
        } else {
            if (this != null && DebugLog.isEnabled(this))
                DebugLog.log("AAService: Empty alarm object. Set alarms as not processed.", this);
            CalbeRelState.setAlarmsNotProcessed();
        }
    }

    @Override
    public void onDestroy() {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: Destroy", this);

        super.onDestroy();
    }

    /**
     * Metoda która anuluje timeout.
     */
    private void cancelTimeout() {
        if (handler != null)
            handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Asks the connected client for its nodes on a background thread; any node counts as a
     * wearable, and a null result counts as none. Either way it cancels the timeout and finishes
     * through disconnectAndStartAlarm.
     */
    private final class WearableCheckTask
            extends AsyncTask<Void, Void, Void> {

        @Override
        protected final Void doInBackground(Void... params) {
            NodeApi.GetConnectedNodesResult res = Wearable.NodeApi
                    .getConnectedNodes(apiClient).await();
            boolean hasWearableDevice = res != null && res.getNodes().size() > 0;
            if (hasWearableDevice) {
                if (DebugLog.isEnabled(AlarmAlertService.this))
                    DebugLog.log("AAService: Wearable connecte", AlarmAlertService.this);
                wearableConnected = true;
            } else {
                if (DebugLog.isEnabled(AlarmAlertService.this))
                    DebugLog.log("AAService: Wearable NOT connected", AlarmAlertService.this);
            }

            cancelTimeout();
            disconnectAndStartAlarm();
            return null;
        }
    }

    @Override
    public void onLowMemory() {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: LOW memory !!!", this);

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: Trim memory !!!", this);

        super.onTrimMemory(level);
    }

    /**
     * When the app's task is removed, the alarm is started immediately and the waiting worker is
     * released, without disconnecting the API client.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (DebugLog.isEnabled(this))
            DebugLog.log("AAService: Task removed. Start alarm.", this);

        cancelTimeout();
        startAlarmAlert();
        CountDownLatch latch = alertLatch;
        if (latch != null)
            latch.countDown();
        super.onTaskRemoved(rootIntent);
    }
}
