/*
 * Mutable flags for one ringing-alarm notification; dismiss starts enabled and the constructor
 * ignores its id.
 */
package alarm.notifications;

public final class AlarmNotificationOptions {
    public boolean dismissEnabled = true;
    public boolean vibrate;
    public boolean wearableConnected;

    public AlarmNotificationOptions(long id) {
    }
}
