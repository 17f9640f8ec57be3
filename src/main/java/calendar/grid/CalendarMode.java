package calendar.grid;

/** How the calendar repeats each picked day: every N days, or on the same day every N months. */
public enum CalendarMode {
    CYCLIC,
    MONTHLY
}
