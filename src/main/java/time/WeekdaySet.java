/*
 * Keeps a set of weekdays as a seven-bit mask, bit 0 for Monday through bit 6 for Sunday, while
 * the boolean arrays passed in and out follow display order, Sunday-first or Monday-first
 * according to startOnSunday. The array constructor and toBooleanArray convert between the two
 * orders, and isDaySet and setDay work on the mask. getDescription turns the set into short day
 * names, merging runs of consecutive days through formatDays, and the static name helpers reorder
 * the locale's weekday names to match.
 */
package time;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class WeekdaySet {
    public boolean startOnSunday;
    public int daysMask;

    /**
     * Sunday-first input moves days[0] to bit 6 and shifts the rest down by one; Monday-first
     * input maps index to bit directly. A null array or one without exactly seven entries throws
     * IllegalStateException, after startOnSunday has already been set.
     */
    public WeekdaySet(boolean[] days, boolean startOnSunday) {
        this.startOnSunday = startOnSunday;
        if (days == null || days.length != 7) {
            throw new IllegalStateException("Expected 7 days of week information.");
        }
        if (startOnSunday) {
            for (int i = 0; i < days.length - 1; ++i) {
                setDay(i, days[i + 1]);
            }
            setDay(6, days[0]);
        } else {
            for (int i = 0; i < days.length; ++i) {
                setDay(i, days[i]);
            }
        }
    }

    /**
     * The mask is stored as given; toBooleanArray reads only bits 0 to 6.
     */
    public WeekdaySet(int daysMask, boolean startOnSunday) {
        this.startOnSunday = startOnSunday;
        this.daysMask = daysMask;
    }

    /**
     * Field 7 is Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, and the result is that
     * day's position in display order: Sunday gives 0 Sunday-first and (1 + 5) % 7 = 6
     * Monday-first, while Monday gives 0 Monday-first.
     */
    public static int getFirstDayOffset(boolean startOnSunday, Calendar calendar) {
        int firstDay = calendar.get(7);

        if (startOnSunday) {
            return firstDay - 1;
        } else {
            return (firstDay + 5) % 7;
        }
    }

    /**
     * Walks all seven positions circularly from first, which must be 0 to 6, counting runs of set
     * days. A run prints as one name, as two names separated by a comma, or as first and last
     * joined by a dash for three or more. Monday-first, with Monday to Wednesday and Friday set
     * and first 0, the output is the short names as Mon - Wed, Fri; with no day set it is empty.
     */
    public static String formatDays(boolean[] daySequence, int first, boolean startOnSunday) {
        String[] weekdayNames = getShortWeekdayNames(startOnSunday);
        StringBuilder sb = new StringBuilder();

        int weekdayFirst = -1;
        int weekdayCount = 0;
        int weekdayLast = -1;

        for (int i = 0; i < 7; ++i) {
            if (daySequence[first]) {
                if (weekdayCount == 0) {
                    weekdayFirst = first;
                    weekdayCount = 1;
                } else {
                    ++weekdayCount;
                }
                weekdayLast = first;
            }

            // The i == 6 test flushes a run that is still open when the walk ends, so a run
            // reaching the last visited position is printed.
            if ((!daySequence[first] || i == 6) && weekdayCount > 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }

                if (weekdayCount == 1) {
                    sb.append(weekdayNames[weekdayFirst]);
                } else if (weekdayCount == 2) {
                    sb.append(weekdayNames[weekdayFirst] + ", " + weekdayNames[weekdayLast]);
                } else {
                    sb.append(weekdayNames[weekdayFirst] + " - " + weekdayNames[weekdayLast]);
                }

                weekdayCount = 0;
            }

            if (first == 6) {
                first = 0;
            } else {
                ++first;
            }
        }

        return sb.toString();
    }

    /**
     * getWeekdays is indexed by Calendar day constants, 1 for Sunday to 7 for Saturday, so
     * Monday-first order takes entries 2 to 7 and then 1.
     */
    public static String[] getLongWeekdayNames(boolean startOnSunday) {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        String[] weekdays = dateFormatSymbols.getWeekdays();
        if (!startOnSunday) {
            return new String[] { weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7], weekdays[1] };
        }
        String sunday = weekdays[1];
        String monday = weekdays[2];
        String tuesday = weekdays[3];
        String wednesday = weekdays[4];
        String thursday = weekdays[5];
        String friday = weekdays[6];
        String saturday = weekdays[7];
        return new String[] { sunday, monday, tuesday, wednesday, thursday, friday, saturday };
    }

    /**
     * Same reordering as getLongWeekdayNames, using the locale's abbreviated names.
     */
    public static String[] getShortWeekdayNames(boolean startOnSunday) {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        String[] weekdays = dateFormatSymbols.getShortWeekdays();
        if (!startOnSunday) {
            return new String[] { weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7], weekdays[1] };
        }
        String sunday = weekdays[1];
        String monday = weekdays[2];
        String tuesday = weekdays[3];
        String wednesday = weekdays[4];
        String thursday = weekdays[5];
        String friday = weekdays[6];
        String saturday = weekdays[7];
        return new String[] { sunday, monday, tuesday, wednesday, thursday, friday, saturday };
    }

    /**
     * Inverse of the array constructor: Sunday-first puts bit 6 at index 0 and bits 0 to 5 at
     * indexes 1 to 6.
     */
    public final boolean[] toBooleanArray() {
        boolean[] days = new boolean[7];

        if (startOnSunday) {
            for (int i = 1; i < 7; ++i) {
                days[i] = isDaySet(i - 1);
            }
            days[0] = isDaySet(6);
        } else {
            for (int i = 0; i < 7; ++i) {
                days[i] = isDaySet(i);
            }
        }
        return days;
    }

    public final boolean isDaySet(int dayMaskIndex) {
        // Indexes 0 to 6 give positive single-bit masks, so > 0 tells whether that bit is set.
        return ((1 << dayMaskIndex) & daysMask) > 0;
    }

    public final void setDay(int dayMaskIndex, boolean set) {
        if (set) {
            daysMask |= (1 << dayMaskIndex);
        } else {
            daysMask &= ~(1 << dayMaskIndex);
        }
    }

    /**
     * Picks where the circular walk in formatDays starts, either index 0 or lastFalseDay, the
     * highest unset index, which stays 0 when all days are set. Starting on an unset day lets a
     * run that wraps from index 6 to index 0 be visited in one piece.
     */
    public final String getDescription() {
        boolean[] days = toBooleanArray();

        int lastFalseDay = 0;
        for (int i = 0; i < days.length; i++) {
            if (!days[i]) {
                lastFalseDay = i;
            }
        }

        int optimalDayIndex = 0;

        if (!startOnSunday) {
            // Here index 6 is Sunday and 0 is Monday. The start moves to lastFalseDay unless
            // Sunday is set without Monday, or both are set with Tuesday and Saturday unset.
            // Saturday, Sunday and Monday set start at Friday, index 4, and give Sat - Mon; Sunday
            // and Monday alone start at 0 and give Mon, Sun.
            if ((!days[6] || days[0]) && (!days[0] || !days[6] || days[5] || days[1])) optimalDayIndex = lastFalseDay;
        } else {
            // Here index 0 is Sunday and 6 is Saturday. The start stays 0 when Sunday is set
            // without Saturday, or when both are set with Monday and Friday unset; otherwise it
            // moves to lastFalseDay.
            if ((!days[0] || days[6]) && (!days[6] || !days[0] || days[5] || days[1])) optimalDayIndex = lastFalseDay;
        }

        return formatDays(days, optimalDayIndex, startOnSunday);
    }
}
