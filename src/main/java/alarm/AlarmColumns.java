/*
 * Column names whose positions 0 to 11 match the indices AlarmSettings.fromCursor reads.
 */
package alarm;

public final class AlarmColumns {
    public static final String[] COLUMNS = {"_id", "name", "ringtone", "volume", "dismiss_volume", "flag", "settings_flag", "snooze_length", "snooze_count", "length", "start_volume", "increasing_time"};
}
