/*
 * Holds an hour on a 12-hour clock with an am flag, built from a 24-hour value by fromHour24. Both
 * getters load the default locale's am and pm markers together into shared static fields on
 * whichever is called first and reuse them afterwards, so a later change of default locale does
 * not reach them.
 */
package time;

import java.text.DateFormatSymbols;

public final class Hour12 {

    public static String amString;
    public static String pmString;

    public final int hour;
    public final boolean isAm;

    public Hour12(int hour, boolean isAm) {
        this.hour = hour;
        this.isAm = isAm;
    }

    /**
     * For 0 to 23: 0 becomes 12 am, 1 to 11 stay am, 12 is 12 pm, and 13 to 23 drop 12 and are pm,
     * so 15 gives 3 pm.
     */
    public static Hour12 fromHour24(int hour24) {
        if (hour24 == 0)
            return new Hour12(12, true);
        else if (hour24 > 0 && hour24 < 12)
            return new Hour12(hour24, true);
        else if (hour24 == 12)
            return new Hour12(hour24, false);
        else
            return new Hour12(hour24-12, false);
    }

    public static String getAmString() {
        if (amString == null) {
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] amPmStrings = symbols.getAmPmStrings();
            amString = amPmStrings[0];
            pmString = amPmStrings[1];
        }
        return amString;
    }

    public static String getPmString() {
        if (pmString == null) {
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] amPmStrings = symbols.getAmPmStrings();
            amString = amPmStrings[0];
            pmString = amPmStrings[1];
        }
        return pmString;
    }
}
