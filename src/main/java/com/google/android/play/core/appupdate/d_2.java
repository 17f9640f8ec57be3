package com.google.android.play.core.appupdate;

import java.util.Calendar;

import time.Hour12;

/** Time helpers of the app. */
public final class d_2 {

    /**
     * Licence check state, set by LicenseVerifier: n once a check has answered, o while the app
     * is not licensed, p while it is blocked; q and r are the version label and offset the update
     * dialog shows while blocked. All start unset: nothing is licensed before a check.
     */
    public static boolean n, o, p;
    public static int q, r;

    private d_2() {
    }

    /** Truncates the calendar to the minute: seconds and milliseconds become 0. */
    public static void c(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Formats a time of day: "7:05" or "19:05" on a 24-hour clock, "7:05" on a 12-hour one, with
     * " AM"/" PM" appended when withAmPm is set.
     */
    public static String b(int hour, int minute, Boolean is24Hour, boolean withAmPm) {
        if (Boolean.TRUE.equals(is24Hour))
            return hour + ":" + (minute < 10 ? "0" : "") + minute;
        Hour12 h = Hour12.fromHour24(hour);
        String text = h.hour + ":" + (minute < 10 ? "0" : "") + minute;
        return withAmPm ? text + " " + (h.isAm ? Hour12.getAmString() : Hour12.getPmString()) : text;
    }

    /** As b, with seconds: "7:05:30". */
    public static String a(int hour, int minute, int second, boolean is24Hour, boolean showAmPm) {
        String text = b(hour, minute, is24Hour, false) + (second < 10 ? ":0" : ":") + second;
        return showAmPm && !is24Hour ? text + " " + (hour < 12 ? Hour12.getAmString() : Hour12.getPmString()) : text;
    }
}
