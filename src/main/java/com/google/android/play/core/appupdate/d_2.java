package com.google.android.play.core.appupdate;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/** Time helpers of the app. */
public final class d_2 {

    private d_2() {
    }

    /** Truncates the calendar to the minute: seconds and milliseconds become 0. */
    public static void c(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Hour and minute as shown to the user: "07:05", or "7:05" and, with showAmPm, " AM"/" PM". */
    public static String b(int hour, int minute, Boolean is24Hour, boolean showAmPm) {
        if (is24Hour != null && is24Hour) {
            return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        }
        String text = String.format(Locale.getDefault(), "%d:%02d", hour % 12 == 0 ? 12 : hour % 12, minute);
        return showAmPm ? text + " " + new DateFormatSymbols().getAmPmStrings()[hour < 12 ? 0 : 1] : text;
    }

    /** As b, with seconds: "07:05:30". */
    public static String a(int hour, int minute, int second, boolean is24Hour, boolean showAmPm) {
        String text = b(hour, minute, is24Hour, false) + String.format(Locale.getDefault(), ":%02d", second);
        return showAmPm && !is24Hour ? text + " " + new DateFormatSymbols().getAmPmStrings()[hour < 12 ? 0 : 1] : text;
    }
}
