/*
 * Completion hook that DeleteAlarmsTask calls on its weakly held listener after deleting.
 */
package app.alarmlist;

public interface TaskCallback {
    void onComplete();
}
