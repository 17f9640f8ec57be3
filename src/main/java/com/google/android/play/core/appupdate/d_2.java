package com.google.android.play.core.appupdate;

import java.util.Calendar;

/** Time helpers of the app. */
public final class d_2 {

    private d_2() {
    }

    /** Truncates the calendar to the minute: seconds and milliseconds become 0. */
    public static void c(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
