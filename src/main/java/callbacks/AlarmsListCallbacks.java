package callbacks;

/**
 * A host activity that can reload the alarm list it shows.
 */
public interface AlarmsListCallbacks {
    void refreshAlarmsList();
}
