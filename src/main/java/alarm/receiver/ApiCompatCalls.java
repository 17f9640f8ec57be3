package alarm.receiver;

import android.app.Notification;
import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Static wrappers for platform calls that only exist on newer API levels.
 */
public final class ApiCompatCalls {

  /**
   * Sets the insets reserved for mandatory system gestures on the builder it is given.
   */
  public static void setGestureInsets(WindowInsets.Builder builder, Insets gestureInsets) {
    builder.setMandatorySystemGestureInsets(gestureInsets);
  }

  /**
   * 2262 matches the id onCreate uses below API 29, so every API level shares one notification.
   */
  public static void startForegroundCompat(AlarmAlertService2 alarmAlertService, Notification notification) {
    alarmAlertService.startForeground(2262, notification, 2);
  }
}
