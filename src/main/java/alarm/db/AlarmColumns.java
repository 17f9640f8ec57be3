/*
 * Holds the alarms table's column list, in the order cursor readers expect, and checks whether an
 * integer is an accepted alarm type.
 */
package alarm.db;

import android.provider.BaseColumns;

public final class AlarmColumns implements BaseColumns
{
    /**
     * The position of each name is its cursor index: index 1 is "type", which the DAO reads to
     * choose the alarm class.
     */
    public static final String[] columns = {"_id", "type", "hour", "minutes", "days", "message", "volume", "time", "length",
            "repeat", "ringtone", "snooze_length", "snooze_time", "snooze_count", "snooze_count_left", "flag",
            "disabler", "disabler_length", "disabler_data", "data_length", "data", "start_volume", "increasing_time",
            "dismiss_volume", "skip_days", "ringtone_name", "profile", "gps", "data_v2", "disabler_data_v2",
            "skipped_alarm_time", "occurrences_cache"};

    /**
     * Accepts 0 through 10 plus 71. Because && binds tighter than ||, 71 passes on its own, while
     * -1 and 11 fail.
     */
    public static boolean isValidType(int type)
    {
        return type>=0 && type<=10 || type==71;
    }

    public AlarmColumns()
    {
    }
}
