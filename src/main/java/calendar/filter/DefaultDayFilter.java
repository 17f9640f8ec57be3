/*
 * Accepts every date for either check kind, so any calendar day is selectable.
 */
package calendar.filter;

import java.util.Calendar;

import condition.AlarmCondition;

/** Every day can be picked. */
public final class DefaultDayFilter extends AlarmCondition {
    @Override
    public boolean matches(boolean forCheckConditions, Calendar date) {
        return true;
    }
}
