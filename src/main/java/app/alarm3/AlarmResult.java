/*
 * Pairs the calendar an alarm should fire at with a flag telling whether repetition has ended; the
 * one-argument constructor leaves the flag false.
 */
package app.alarm3;

import java.util.Calendar;

@Deprecated
public class AlarmResult {
    private boolean mIsEnded;
    private Calendar mCal;

    public AlarmResult(Calendar cal) {
        this(false, cal);
    }

    public AlarmResult(boolean isEnded, Calendar cal) {
        mIsEnded = isEnded;
        mCal = cal;
    }

    public Calendar getCalendar() {
        return mCal;
    }

    public boolean isEnded() {
        return mIsEnded;
    }
}
