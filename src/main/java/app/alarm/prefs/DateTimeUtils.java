/*
 * Date and time helpers for the alarm clock over java.util.Calendar and Android's DateFormat, with
 * the numeric Calendar field constants used directly (7 day of week, 11 hour of day, 12 minute, 13
 * second, 14 millisecond, 5 day of month, 3 week of year, 1 year). Week positions map Calendar's
 * Sunday=1..Saturday=7 onto indexes 0 to 6. isSameDay relies on setNoon to put both times on the
 * same hour. Time zone offsets are in milliseconds, and adjustToTimeZoneOffset takes the device
 * offset from getTimeZoneOffset. The file also holds a preference lookup and a probe for removable
 * storage.
 */
package app.alarm.prefs;

import android.os.Environment;
import android.text.format.DateFormat;

import app.log.AppLog;
import app.log2.Logger2;



import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;






/**
 * Date and time helpers: week positions, noon normalisation, time zone offsets and formats.
 */
public final class DateTimeUtils {

    // Position of the given day within the week; the week starts on Sunday when sundayFirst is set, else on Monday.
    public static int weekdayIndex(boolean sundayFirst, java.util.Calendar calendar) {
        // For example, Wednesday (4) gives 2 when the week starts on Monday and 3 when it starts
        // on Sunday; the default branch takes Sunday (1), so the result is always 0 to 6.
        int dayOfWeek = calendar.get(7);
        // Monday-first week: Monday is 0, Saturday is 5 and Sunday is 6.
        if (!sundayFirst) {
            switch (dayOfWeek) {
                case 2:
                    return 0;
                case 3:
                    return 1;
                case 4:
                    return 2;
                case 5:
                    return 3;
                case 6:
                    return 4;
                case 7:
                    return 5;
                default:
                    return 6;
            }
        }
        // Sunday-first week: Sunday is 0, Monday is 1 and Saturday is 6.
        switch (dayOfWeek) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Returns today at 23:59:59.999 in the default time zone, for use as an inclusive upper bound
     * of the current day.
     */
    public static java.util.Calendar endOfDay() {
        java.util.Calendar calendar = Calendar.getInstance();
        calendar = (Calendar)calendar.clone();
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        calendar.set(14, 999);
        return calendar;
    }

    /**
     * Wraps DateFormat.is24HourFormat so that a NoSuchMethodError on the platform does not
     * propagate.
     */
    public static boolean is24HourFormat(android.content.Context context) {
        try {
            return DateFormat.is24HourFormat(context);
        } catch (NoSuchMethodError e) {
            // The log line is written only when AppLog reports the context ready, and the logger's
            // line cap is set to 1500 first; either way the fallback is the 24-hour clock.
            if (AppLog.isContextReady(context)) {
                Logger2.getInstance().maxLines = 1500;
                Logger2.getInstance().log("Error in getting time format");
            }
            return true;
        }
    }

    // Position of the first day of the calendar's month within the week.
    public static int monthStartWeekdayIndex(boolean sundayFirst, java.util.Calendar calendar) {
        // Works on a clone, so setting the day of month to 1 leaves the caller's calendar
        // unchanged.
        Calendar monthStart = (Calendar)calendar.clone();
        monthStart.set(5, 1);
        int dayOfWeek = monthStart.get(7);
        if (!sundayFirst) {
            // Same mapping as weekdayIndex, applied to the first of the month; for example, a
            // month starting on a Sunday gives 6 for a Monday-first week and 0 for a Sunday-first
            // week.
            switch (dayOfWeek) {
                case 2:
                    return 0;
                case 3:
                    return 1;
                case 4:
                    return 2;
                case 5:
                    return 3;
                case 6:
                    return 4;
                case 7:
                    return 5;
                default:
                    return 6;
            }
        }
        switch (dayOfWeek) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 0;
        }
    }

    public static String formatDate(long time, android.content.Context context) {
        java.util.Date date = new Date(time);
        // Uses the locale's short date format, taken from the application context.
        String format = DateFormat.getDateFormat(context.getApplicationContext()).format(date);
        return format;
    }

    /**
     * Shifts timeMilis by the gap between the device offset and selectedTimeZoneOffset, both in
     * milliseconds; for example, a device at UTC+1 (3600000) and a selected offset of 0 give
     * timeMilis - 3600000. Equal offsets return timeMilis unchanged.
     */
    public static long adjustToTimeZoneOffset(int selectedTimeZoneOffset, long timeMilis) {
        int calendarTimeZoneOffset;
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilis);
        calendarTimeZoneOffset = DateTimeUtils.getTimeZoneOffset();
        // Changing the zone does not change the instant held in milliseconds, so the returned
        // value depends only on the subtraction below.
        calendar.setTimeZone(TimeZone.getDefault());
        if (calendarTimeZoneOffset != selectedTimeZoneOffset) {
            calendar.setTimeInMillis(timeMilis - (calendarTimeZoneOffset - selectedTimeZoneOffset));
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Raw offset plus daylight saving when the current moment is in daylight time; for example, a
     * raw 3600000 during summer time with 3600000 savings gives 7200000.
     */
    public static int getTimeZoneOffset() {
        int result;
        java.util.TimeZone timeZone = Calendar.getInstance().getTimeZone();
        result = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(new Date())) {
            result += timeZone.getDSTSavings();
        }
        return result;
    }

    public static String formatTime(long time, android.content.Context context) {
        java.text.DateFormat format;
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the 24-hour setting from DateFormat directly, not through is24HourFormat above, so
        // it has no NoSuchMethodError fallback.
        format = DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm a", Locale.getDefault());
        stringBuilder.append(format.format(new Date(time)));
        stringBuilder.append(" ");
        // The result is the time, one space, then the locale short date from formatDate.
        stringBuilder.append(DateTimeUtils.formatDate(time, context));
        return stringBuilder.toString();
    }

    public static String formatTimestamp(long time) {
        java.util.Date date = new Date(time);
        String format = new SimpleDateFormat("HH:mm:ss.SSS dd-MM-yyyy", Locale.getDefault()).format(date);
        return format;
    }

    /**
     * Both instants are moved to 12:00:00.000 of their own day in the default zone with one reused
     * Calendar; times on the same calendar day then give the same instant.
     */
    public static boolean isSameDay(long time1, long time2) {
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        DateTimeUtils.setNoon(calendar);
        long firstNoon = calendar.getTimeInMillis();
        calendar.setTimeInMillis(time2);
        DateTimeUtils.setNoon(calendar);
        return firstNoon == calendar.getTimeInMillis();
    }

    /**
     * Compares week of year and year against the current moment only; the calendar's other fields
     * are ignored.
     */
    public static boolean isSameWeek(java.util.Calendar calendar) {
        java.util.Calendar now = Calendar.getInstance();
        int week = now.get(3);
        int year = now.get(1);
        return week == calendar.get(3) && year == calendar.get(1);
    }

    public static boolean useUsCalendarStyle(android.content.Context context) {
        // The preference is false when it has never been stored.
        return AlarmClockApplication.getPreferences(context).getBoolean("key_glob_useUScalendarStyle", false);
    }

    /**
     * Mutates the calendar in place and keeps its date fields; only hour, minute, second and
     * millisecond change.
     */
    public static void setNoon(java.util.Calendar calendar) {
        calendar.set(11, 12);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    // Probes known removable storage mount points, falling back to the primary external storage.
    public static File findExternalStorage() {
        String[] paths = {"/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard", "/storage/emmc",
                "/storage/external_SD", "/storage/ext_sd", "/storage/removable/sdcard1",
                "/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/media_rw/sdcard1", "/mnt/emmc",
                "/data/sdext", "/data/sdex2", "/data/sdext3", "/data/sdext4", "/sdcard1", "/sdcard2",
                "/storage/microsd", "/removable/microsd", "/Removable/MicroSD", "/sdcard/sd", "/emmc",
                "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/sdcard/bpemmctest", "/mnt/sdcard/_ExternalSD",
                "/mnt/sdcard-ext", "/mnt/Removable/MicroSD", "/mnt/external1", "/mnt/extSdCard", "/mnt/extsd",
                "/mnt/usb_storage", "/mnt/extSdCard", "/storage/emulated/0"};
        // Walks all 35 candidates in list order and returns the first that exists as a directory;
        // the primary external storage directory is returned when none match.
        for (int i = 0; i < 35; i++) {
            File file = new File(paths[i]);
            if (file.exists() && file.isDirectory()) {
                return file;
            }
        }
        return Environment.getExternalStorageDirectory();
    }

}
