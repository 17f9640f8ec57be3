/*
 * Watches accelerometer events and, once enough strong movements arrive in a close run, vibrates,
 * cancels the activity's pending tasks, snoozes through its controller and finishes the activity.
 * Samples are only evaluated when over 100 ms apart; their strength is the change in the summed
 * axes per millisecond, scaled by 10000. The public fields carry state between events: the last
 * evaluated sample, the count of strong samples, and the times that drive the 500 ms reset and the
 * 5 s trigger gap. The caller must set sensorManager and activity; with activity null a trigger
 * only resets the count.
 */
package app.alarm.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import app.calberel.ui.AlarmDismissController;
import com.drabedex.alarmclock.calberel.CalbeRel;

public final class ShakeDetector implements SensorEventListener {
    public SensorManager sensorManager;
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastShakeTime = 0;
    public long lastMovementTime = 0;
    public long lastSampleTime = 0;
    public int shakeCount = 0;
    public CalbeRel activity;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();

            // A sample more than 500 ms after the last strong movement restarts the count, so
            // strong samples must come nearly back to back; lastMovementTime starts at 0, so the
            // first event always resets.
            if (currentTime - lastMovementTime > 500) {
                shakeCount = 0;
            }

            long timeDiff = currentTime - lastSampleTime;
            // Events arriving within 100 ms of the last evaluated one are dropped entirely,
            // without updating the stored axes or sample time.
            if (timeDiff > 100) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Compares summed axes rather than each axis, so opposite changes on two axes can
                // cancel out.
                float deltaX = x + y + z - lastX - lastY - lastZ;
                // Example: sums differing by 6.0 over 150 ms give 6.0 / 150 * 10000 = 400, above
                // the 300 threshold; a change of 3.0 over the same time gives 200 and is not
                // counted.
                float shakeIntensity = Math.abs(deltaX) / timeDiff * 10000f;

                // enough strong movements in a row end the alarm, at most once per five seconds
                if (shakeIntensity > 300.0f) {
                    shakeCount++;
                    // Needs at least 15 strong evaluated samples, each over 100 ms apart, and more
                    // than 5000 ms since the last trigger; lastShakeTime starts at 0, so the first
                    // trigger passes that gap.
                    if (shakeCount >= 15 && currentTime - lastShakeTime > 5000) {
                        lastShakeTime = currentTime;
                        shakeCount = 0;
                        // With no activity the count still resets but nothing else happens.
                        if (activity != null) {
                            // A SecurityException from the vibrator is caught so the dismissal
                            // below still runs.
                            try {
                                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(500);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                            // The finishing flag is set and the three callbacks removed before
                            // snoozing, so none of those posted tasks runs after the shake has
                            // handled the alarm.
                            activity.finishing = true;
                            activity.handler.removeCallbacks(activity.updateTimeTask);
                            activity.handler.removeCallbacks(activity.autoSnoozeTask);
                            activity.handler.removeCallbacks(activity.autoDismissTask);
                            AlarmDismissController controller = activity.alarmController;
                            // Without a controller the activity finishes without snoozing.
                            if (controller != null) {
                                controller.snooze(activity);
                            }
                            activity.finish();
                        }
                    }
                    // Only strong samples refresh this time, which is what the 500 ms reset above
                    // measures against.
                    lastMovementTime = currentTime;
                }
                lastSampleTime = currentTime;
                lastX = event.values[0];
                lastY = event.values[1];
                lastZ = event.values[2];
            }
        }
    }
}
