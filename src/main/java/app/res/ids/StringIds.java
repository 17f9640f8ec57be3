package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * String resource ids, as the aapt-generated R gives them.
 */
public final class StringIds {
    public static final int cx_utils_calendar_short_day = R.string.cx_utils_calendar_short_day;
    public static final int cx_utils_calendar_short_days = R.string.cx_utils_calendar_short_days;
    public static final int cx_utils_calendar_short_hour = R.string.cx_utils_calendar_short_hour;
    public static final int cx_utils_calendar_short_hours = R.string.cx_utils_calendar_short_hours;
    public static final int cx_utils_calendar_short_minutes = R.string.cx_utils_calendar_short_minutes;
    public static final int cx_utils_calendar_short_seconds = R.string.cx_utils_calendar_short_seconds;
    public static final int cx_utils_calendar_short_milliseconds = R.string.cx_utils_calendar_short_milliseconds;

    private StringIds() {
    }
}
