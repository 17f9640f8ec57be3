package calendar.grid;

import android.content.Context;

import app.alarm.prefs.DateTimeUtils;

public final class CalendarDay {
    public int dayOfMonth;

    public long timeInMillis;
    public boolean visible;
    public boolean available;
    public boolean enabled;
    public boolean highlighted;
    /** Set when the cell is painted: whether it is in the shown month, repeated or selected. */
    public boolean currentMonth;
    public boolean repeated;
    public boolean selected;

    /**
     * Days built with a date and time start as available. The no-argument form leaves every flag
     * false.
     */
    public CalendarDay(int date, long timeInMillis) {
        this.available = true;
        this.dayOfMonth = date;
        this.timeInMillis = timeInMillis;
    }

    public CalendarDay() {
    }

    public final void openInCalendar(Context context) {
        DateTimeUtils.formatDate(timeInMillis, context);
    }
}
