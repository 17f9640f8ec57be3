/*
 * Matches an alarm start date by its weekday and by which occurrence of that weekday it is within
 * the month, such as the fourth or the last one.
 */
package app.alarm.schedule2;

import java.util.Calendar;

import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import condition.AlarmCondition;
import time.WeekdaySet;

public final class OrdinalWeekdayCondition extends AlarmCondition
{
    public int ordinal;
    public RepeatValue.WeekInMonth weekPosition;

    public OrdinalWeekdayCondition() {

    }

    @Override
    public final boolean matches(boolean forCheckConditions, Calendar alarmStartDate)
    {
        boolean ret= false;
        // Compared with ordinal in each branch below, so both the weekday and the week position
        // must agree.
        int i =WeekdaySet.getFirstDayOffset(false, alarmStartDate);
        // Field 8 is Calendar.DAY_OF_WEEK_IN_MONTH. Positions up to FOURTH need the occurrence one
        // above toInt(), so a toInt() of 2 needs the third occurrence. PENULTIMATE needs one below
        // the month's actual maximum and LAST needs that maximum; any other position never
        // matches.
        if(weekPosition.toInt() <= RepeatValue.WeekInMonth.FOURTH.toInt()) {
            if (alarmStartDate.get(8) == weekPosition.toInt() + 1 && i == ordinal) {
                ret= true;
            }
        } else if (weekPosition ==  RepeatValue.WeekInMonth.PENULTIMATE) {
            if (alarmStartDate.get(8) == alarmStartDate.getActualMaximum(8) - 1
                    && i == ordinal) {
                ret= true;
            }
        } else if (weekPosition == RepeatValue.WeekInMonth.LAST) {
            if (alarmStartDate.get(8) == alarmStartDate.getActualMaximum(8) && i == ordinal) {
                ret= true;
            }
        }

        return ret;
    }
}
