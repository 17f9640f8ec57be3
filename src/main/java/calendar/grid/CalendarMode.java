package calendar.grid;

/**
 * How the calendar repeats each picked day: every N days, on the same day every N months, or not
 * at all (any-dates alarms).
 */
public enum CalendarMode {
    CYCLIC,
    MONTHLY,
    NONE
}
