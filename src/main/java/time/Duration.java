/*
 * Splits a millisecond count into years of 365 days, days within that year, hours, minutes,
 * seconds and milliseconds, with every field left at zero for counts of zero or less.
 * toLocalizedString joins the chosen nonzero parts with localized lowercase unit labels, while the
 * static formatDuration works from a raw count alone and gives clock-style text.
 */
package time;

import android.content.Context;

import app.res.ids.StringIds;


import java.util.Locale;

public final class Duration {

    public int years;
    public int days;
    public int hours;
    public int minutes;
    public int seconds;
    public int millis;

    /**
     * Days print whenever above zero, whatever the flags, and years never print. Parts are joined
     * by single spaces; days and hours pick a singular label for exactly 1, while seconds and
     * milliseconds always use one label. With hours 2, minutes 5 and seconds 0 and all flags on,
     * the result is 2 with the hours label followed by 5 with the minutes label.
     */
    public final String toLocalizedString(boolean printHours, boolean printMinutes, boolean printSeconds, boolean printMillis, Context context) {
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.getDefault();
        if (days > 0) {
            if (days == 1) sb.append(Integer.toString(days) + " " + context.getString(StringIds.cx_utils_calendar_short_day).toLowerCase(locale));
            else sb.append(Integer.toString(days) + " " + context.getString(StringIds.cx_utils_calendar_short_days).toLowerCase(locale));
        }
        if (printHours && hours > 0) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            if (hours == 1) sb.append(Integer.toString(hours) + " " + context.getString(StringIds.cx_utils_calendar_short_hour).toLowerCase(locale));
            else sb.append(Integer.toString(hours) + " " + context.getString(StringIds.cx_utils_calendar_short_hours).toLowerCase(locale));
        }
        if (printMinutes && minutes > 0) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            if (minutes == 1) sb.append(Integer.toString(minutes) + " " + context.getString(StringIds.cx_utils_calendar_short_minutes).toLowerCase(locale));
            else sb.append(Integer.toString(minutes) + " " + context.getString(StringIds.cx_utils_calendar_short_minutes).toLowerCase(locale));
        }
        if (printSeconds && seconds > 0) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(Integer.toString(seconds) + " " + context.getString(StringIds.cx_utils_calendar_short_seconds).toLowerCase(locale));
        }
        if (printMillis && millis != 0) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(Integer.toString(millis) + " " + context.getString(StringIds.cx_utils_calendar_short_milliseconds).toLowerCase(locale));
        }
        // If nothing was printed, a zero with the smallest enabled unit among seconds, minutes and
        // hours is written; with none of those enabled the result stays empty.
        if (sb.length() == 0) {
            if (printSeconds)
                sb.append("0 " + context.getString(StringIds.cx_utils_calendar_short_seconds).toLowerCase(locale));
            else if (printMinutes)
                sb.append("0 " + context.getString(StringIds.cx_utils_calendar_short_minutes).toLowerCase(locale));
            else if (printHours)
                sb.append("0 " + context.getString(StringIds.cx_utils_calendar_short_hours).toLowerCase(locale));
        }
        return sb.toString();
    }

    /**
     * The count is truncated to whole seconds in an int before splitting. Hours print only when
     * nonzero, padded to at least two digits, and minutes and seconds always print with two
     * digits. 3723045 gives 3723 seconds, so hours 1, minutes 2, seconds 3, text 01:02:03, then
     * .045 is appended; 65000 with omitZeroMillis set gives 01:05.
     */
    public static String formatDuration(boolean omitZeroMillis, long timeMillis) {
        int time = (int) (timeMillis / 1000);
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        if (time >= 3600) {
            hours = (time / 3600);
            time -= 3600 * hours;
        }
        if (time >= 60) {
            minutes = time / 60;
            time -= 60 * minutes;
        }
        seconds = time;
        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            if (hours < 10) timeString.append("0" + Long.toString(hours) + ":");
            else timeString.append(Long.toString(hours) + ":");
        }
        if (hours == 0 && minutes == 0) timeString.append("00:");
        else if (minutes < 10) timeString.append("0" + Long.toString(minutes) + ":");
        else timeString.append(Long.toString(minutes) + ":");
        if (seconds < 10) timeString.append("0" + Long.toString(seconds));
        else timeString.append(Long.toString(seconds));
        String string = timeString.toString();

        // The millisecond remainder is left-padded to three digits, so 7 becomes .007; a whole
        // second gets .000 unless omitZeroMillis is set.
        long millis = timeMillis % 1000;
        if (millis == 0) {
            if (!omitZeroMillis) {
                string = string.concat(".000");
            }
        } else {
            string = string + "." + (millis < 10 ? "00" : millis < 100 ? "0" : "") + millis;
        }

        return string;
    }

    /**
     * Each field divides the whole count by its unit and then takes its own modulus, so 90061001
     * gives days 1, hours 1, minutes 1, seconds 1, millis 1 and years 0.
     */
    public Duration(long timeInMillis) {
        if (timeInMillis > 0) {
            years = (int) (timeInMillis / (365 * 24 * 60 * 60 * 1000L));
            days = (int) ((timeInMillis / (24 * 60 * 60 * 1000L)) % 365);
            hours = (int) ((timeInMillis / (60 * 60 * 1000L)) % 24);
            minutes = (int) ((timeInMillis / (60 * 1000L)) % 60);
            seconds = (int) ((timeInMillis / 1000L) % 60);
            millis = (int) (timeInMillis % 1000L);
        }
    }
}
