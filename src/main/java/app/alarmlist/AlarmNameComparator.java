/*
 * Orders alarms by their description text through the given Collator, so sorting follows that
 * collator's locale and strength.
 */
package app.alarmlist;

import com.drabedex.alarmclock.alarm.BaseAlarm;

import java.text.Collator;
import java.util.Comparator;

public final class AlarmNameComparator implements Comparator {

    public final Collator collator;

    public AlarmNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Any element that is not a BaseAlarm, such as a HeaderItem, makes compare throw
        // ClassCastException.
        BaseAlarm a1 = (BaseAlarm) o1;
        BaseAlarm a2 = (BaseAlarm) o2;
        return this.collator.compare(a1.description, a2.description);
    }
}
