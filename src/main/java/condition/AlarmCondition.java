package condition;

import java.util.Calendar;

/**
 * A rule on days: the alarm's schedule conditions, and the calendar's filter of the days that can
 * be picked.
 */
public abstract class AlarmCondition {
    public abstract boolean matches(boolean forCheckConditions, Calendar date);
}
