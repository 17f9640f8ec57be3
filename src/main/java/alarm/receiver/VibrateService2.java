/*
 * Vibrates the device in a repeating pattern for as long as the service runs. Each start command
 * restarts the vibration and destruction cancels it, with optional log lines at creation, start
 * and stop. Binding returns null.
 */
package alarm.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

import app.log2.Logger2;
import app.log.AppLog;

public class VibrateService2 extends Service {


    /**
     * Waits 500 ms, then vibrates 500 ms; with repeat index 0 it loops from the start until
     * cancelled.
     */
    public static final long[] VIBRATION_PATTERN = {500, 500};

    public Vibrator vibrator;

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("VibrateService - service created.");
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void startVibration() {
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("VibrateService started.");
        }
        // Kept in the field so onDestroy can cancel it.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATION_PATTERN, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (Logger2.isLoggingEnabled(this)) {
            AppLog.logInfo("VibrateService - service stopped.");
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * onStartCommand is overridden without calling super, so this legacy entry isn't reached
     * through it.
     */
    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startVibration();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        startVibration();
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // the vibration again.
        return START_STICKY;
    }

}
