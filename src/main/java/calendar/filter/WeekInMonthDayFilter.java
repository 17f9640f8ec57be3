package calendar.filter;

import java.util.Calendar;

import condition.AlarmCondition;

/**
 * For a "week in month" alarm the days come from the rule, so the calendar only shows them: no day
 * can be picked.
 */
public final class WeekInMonthDayFilter extends AlarmCondition {
    @Override
    public boolean matches(boolean forCheckConditions, Calendar date) {
        return false;
    }
}
