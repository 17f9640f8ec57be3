package styling;

/** How a calendar day cell is painted. */
public enum DayState {
    NORMAL_DAY,
    OTHER_MONTH_DAY,
    REPEATED_DAY,
    SELECTED_DAY,
    DISABLED_DAY
}
