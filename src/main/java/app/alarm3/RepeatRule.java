/*
 * Translates between one encoded integer repeat code and a pair of repeat kind (never, weekly,
 * monthly) and count. The int constructor decodes through convertFromInt and the interval
 * constructor encodes through convertToInt, so all three fields are set whichever way the rule is
 * built. Weekly counts run 1 to 24 and monthly counts 1 to 12; an unlisted code decodes to never,
 * and an out-of-range count encodes as 1. MonthlyAlarmCalculator reads the count through
 * getIntervalValue.
 */
package app.alarm3;

// Weekly values are (weeks - 1) * 7, monthly values are -(months + 1).
@Deprecated
public class RepeatRule {
    /**
     * Public code for no repetition; WeeklyAlarmCalculator compares against it to decide that the
     * alarm has ended.
     */
    public static final int REPEAT_NEVER = -1;
    /**
     * One week encodes as 0 and each further week adds 7, up to 161 for 24 weeks, so no weekly
     * code overlaps the negative never and monthly codes.
     */
    private static final int REPEAT_WEEKLY_1 = 0;
    private static final int REPEAT_WEEKLY_2 = 7;
    private static final int REPEAT_WEEKLY_3 = 14;
    private static final int REPEAT_WEEKLY_4 = 21;
    private static final int REPEAT_WEEKLY_5 = 28;
    private static final int REPEAT_WEEKLY_6 = 35;
    private static final int REPEAT_WEEKLY_7 = 42;
    private static final int REPEAT_WEEKLY_8 = 49;
    private static final int REPEAT_WEEKLY_9 = 56;
    private static final int REPEAT_WEEKLY_10 = 63;
    private static final int REPEAT_WEEKLY_11 = 70;
    private static final int REPEAT_WEEKLY_12 = 77;
    private static final int REPEAT_WEEKLY_13 = 84;
    private static final int REPEAT_WEEKLY_14 = 91;
    private static final int REPEAT_WEEKLY_15 = 98;
    private static final int REPEAT_WEEKLY_16 = 105;
    private static final int REPEAT_WEEKLY_17 = 112;
    private static final int REPEAT_WEEKLY_18 = 119;
    private static final int REPEAT_WEEKLY_19 = 126;
    private static final int REPEAT_WEEKLY_20 = 133;
    private static final int REPEAT_WEEKLY_21 = 140;
    private static final int REPEAT_WEEKLY_22 = 147;
    private static final int REPEAT_WEEKLY_23 = 154;
    private static final int REPEAT_WEEKLY_24 = 161;
    /**
     * Monthly codes count down from -2, one month per step, to -13 for 12 months; -1 stays
     * reserved for REPEAT_NEVER, so every code is distinct.
     */
    private static final int REPEAT_MONTHLY_1 = -2;
    private static final int REPEAT_MONTHLY_2 = -3;
    private static final int REPEAT_MONTHLY_3 = -4;
    private static final int REPEAT_MONTHLY_4 = -5;
    private static final int REPEAT_MONTHLY_5 = -6;
    private static final int REPEAT_MONTHLY_6 = -7;
    private static final int REPEAT_MONTHLY_7 = -8;
    private static final int REPEAT_MONTHLY_8 = -9;
    private static final int REPEAT_MONTHLY_9 = -10;
    private static final int REPEAT_MONTHLY_10 = -11;
    private static final int REPEAT_MONTHLY_11 = -12;
    private static final int REPEAT_MONTHLY_12 = -13;

    /**
     * Order is never, weekly 1 to 12, monthly 1 to 12, then weekly 13 to 24, giving 37 entries;
     * index 13 is monthly 1 and index 25 is weekly 13, so any caller mapping positions to codes
     * depends on this order.
     */
    public final static int[] REPEAT_VALUES = {
            REPEAT_NEVER,
            REPEAT_WEEKLY_1,
            REPEAT_WEEKLY_2,
            REPEAT_WEEKLY_3,
            REPEAT_WEEKLY_4,
            REPEAT_WEEKLY_5,
            REPEAT_WEEKLY_6,
            REPEAT_WEEKLY_7,
            REPEAT_WEEKLY_8,
            REPEAT_WEEKLY_9,
            REPEAT_WEEKLY_10,
            REPEAT_WEEKLY_11,
            REPEAT_WEEKLY_12,
            REPEAT_MONTHLY_1,
            REPEAT_MONTHLY_2,
            REPEAT_MONTHLY_3,
            REPEAT_MONTHLY_4,
            REPEAT_MONTHLY_5,
            REPEAT_MONTHLY_6,
            REPEAT_MONTHLY_7,
            REPEAT_MONTHLY_8,
            REPEAT_MONTHLY_9,
            REPEAT_MONTHLY_10,
            REPEAT_MONTHLY_11,
            REPEAT_MONTHLY_12,
            REPEAT_WEEKLY_13, REPEAT_WEEKLY_14, REPEAT_WEEKLY_15, REPEAT_WEEKLY_16, REPEAT_WEEKLY_17, REPEAT_WEEKLY_18, REPEAT_WEEKLY_19, REPEAT_WEEKLY_20, REPEAT_WEEKLY_21, REPEAT_WEEKLY_22, REPEAT_WEEKLY_23, REPEAT_WEEKLY_24
    };

    /**
     * Kind of repetition; fromInt(x.toInt()) returns x for each of the three constants.
     */
    public enum RepeatInterval {
        NEVER(0),
        WEEKLY(1),
        MONTHLY(2);

        private int value;

        RepeatInterval(int value) {
            this.value = value;
        }

        /**
         * Returns the same number each constant was constructed with: NEVER 0, WEEKLY 1, MONTHLY
         * 2.
         */
        public int toInt() {
            int result;
            switch (this) {
                case NEVER:
                    result = 0;
                    break;
                case WEEKLY:
                    result = 1;
                    break;
                case MONTHLY:
                    result = 2;
                    break;
                default:
                    result = 0;
                    break;
            }

            return result;
        }

        /**
         * Unknown numbers, such as 3 or -1, map to NEVER instead of throwing.
         */
        public static RepeatInterval fromInt(int value) {
            RepeatInterval interval;
            switch (value) {
                case 0:
                    interval = NEVER;
                    break;
                case 1:
                    interval = WEEKLY;
                    break;
                case 2:
                    interval = MONTHLY;
                    break;
                default:
                    interval = NEVER;
                    break;
            }

            return interval;
        }
    }

    /**
     * Encoded code, one of REPEAT_VALUES when the rule is built from a kind and count.
     */
    private int mRepeatValue;
    /**
     * Decoded kind and count; the count is 0 for NEVER when decoded from a code.
     */
    private RepeatInterval mRepeatInterval;
    private int mIntervalValue;

    /**
     * The raw code is stored as given before decoding, so an unlisted code such as 5 is kept as
     * the repeat value while the kind becomes NEVER with count 0.
     */
    public RepeatRule(int value) {
        mRepeatValue = value;
        convertFromInt(value);
    }

    /**
     * Stores the pair first, then derives the code; convertToInt may overwrite the count, e.g.
     * WEEKLY with 30 becomes WEEKLY with 1 and code 0, while NEVER keeps whatever count was
     * passed.
     */
    public RepeatRule(RepeatInterval interval, int value) {
        mRepeatInterval = interval;
        mIntervalValue = value;
        convertToInt(interval, value);
    }

    /**
     * Inverse of convertToInt for listed codes: 14 decodes to WEEKLY 3 and -4 to MONTHLY 3, and
     * each case sets both the count and the kind.
     */
    private void convertFromInt(int value) {
        switch (value) {
            // No repetition: count 0, which getIntervalValue returns unchanged for NEVER.
            case REPEAT_NEVER:
                mIntervalValue = 0;
                mRepeatInterval = RepeatInterval.NEVER;
                break;
            // Weekly block: the count is the code divided by 7 plus 1, e.g. 0 gives 1 week and 49
            // gives 8 weeks.
            case REPEAT_WEEKLY_1:
                mIntervalValue = 1;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_2:
                mIntervalValue = 2;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_3:
                mIntervalValue = 3;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_4:
                mIntervalValue = 4;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_5:
                mIntervalValue = 5;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_6:
                mIntervalValue = 6;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_7:
                mIntervalValue = 7;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_8:
                mIntervalValue = 8;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_9:
                mIntervalValue = 9;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_10:
                mIntervalValue = 10;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_11:
                mIntervalValue = 11;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_12:
                mIntervalValue = 12;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            // Weeks 13 to 24 decode the same way even though REPEAT_VALUES lists them after the
            // monthly codes.
            case REPEAT_WEEKLY_13:
                mIntervalValue = 13;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_14:
                mIntervalValue = 14;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_15:
                mIntervalValue = 15;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_16:
                mIntervalValue = 16;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_17:
                mIntervalValue = 17;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_18:
                mIntervalValue = 18;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_19:
                mIntervalValue = 19;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_20:
                mIntervalValue = 20;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_21:
                mIntervalValue = 21;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_22:
                mIntervalValue = 22;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_23:
                mIntervalValue = 23;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            case REPEAT_WEEKLY_24:
                mIntervalValue = 24;
                mRepeatInterval = RepeatInterval.WEEKLY;
                break;
            // Monthly block: the count is minus the code minus 1, e.g. -2 gives 1 month and -13
            // gives 12 months.
            case REPEAT_MONTHLY_1:
                mIntervalValue = 1;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_2:
                mIntervalValue = 2;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_3:
                mIntervalValue = 3;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_4:
                mIntervalValue = 4;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_5:
                mIntervalValue = 5;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_6:
                mIntervalValue = 6;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_7:
                mIntervalValue = 7;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_8:
                mIntervalValue = 8;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_9:
                mIntervalValue = 9;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_10:
                mIntervalValue = 10;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_11:
                mIntervalValue = 11;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            case REPEAT_MONTHLY_12:
                mIntervalValue = 12;
                mRepeatInterval = RepeatInterval.MONTHLY;
                break;
            // Any other code, including positive values that are not multiples of 7 and
            // weekly-looking codes above 161 such as 168, decodes to NEVER with count 0.
            default:
                mIntervalValue = 0;
                mRepeatInterval = RepeatInterval.NEVER;
        }
    }

    /**
     * Encodes kind and count into mRepeatValue; a null interval matches no branch and leaves
     * mRepeatValue at its earlier value, which is 0 when called from the constructor.
     */
    private void convertToInt(RepeatInterval interval, int value) {
        // The count plays no part in the code for NEVER.
        if (interval == RepeatInterval.NEVER) {
            mRepeatValue = REPEAT_NEVER;
        } else if (interval == RepeatInterval.WEEKLY) {
            // Counts 1 to 24 pick the matching weekly code, e.g. 3 gives 14.
            switch (value) {
                case 1:
                    mRepeatValue = REPEAT_WEEKLY_1;
                    break;
                case 2:
                    mRepeatValue = REPEAT_WEEKLY_2;
                    break;
                case 3:
                    mRepeatValue = REPEAT_WEEKLY_3;
                    break;
                case 4:
                    mRepeatValue = REPEAT_WEEKLY_4;
                    break;
                case 5:
                    mRepeatValue = REPEAT_WEEKLY_5;
                    break;
                case 6:
                    mRepeatValue = REPEAT_WEEKLY_6;
                    break;
                case 7:
                    mRepeatValue = REPEAT_WEEKLY_7;
                    break;
                case 8:
                    mRepeatValue = REPEAT_WEEKLY_8;
                    break;
                case 9:
                    mRepeatValue = REPEAT_WEEKLY_9;
                    break;
                case 10:
                    mRepeatValue = REPEAT_WEEKLY_10;
                    break;
                case 11:
                    mRepeatValue = REPEAT_WEEKLY_11;
                    break;
                case 12:
                    mRepeatValue = REPEAT_WEEKLY_12;
                    break;
                case 13:
                    mRepeatValue = REPEAT_WEEKLY_13;
                    break;
                case 14:
                    mRepeatValue = REPEAT_WEEKLY_14;
                    break;
                case 15:
                    mRepeatValue = REPEAT_WEEKLY_15;
                    break;
                case 16:
                    mRepeatValue = REPEAT_WEEKLY_16;
                    break;
                case 17:
                    mRepeatValue = REPEAT_WEEKLY_17;
                    break;
                case 18:
                    mRepeatValue = REPEAT_WEEKLY_18;
                    break;
                case 19:
                    mRepeatValue = REPEAT_WEEKLY_19;
                    break;
                case 20:
                    mRepeatValue = REPEAT_WEEKLY_20;
                    break;
                case 21:
                    mRepeatValue = REPEAT_WEEKLY_21;
                    break;
                case 22:
                    mRepeatValue = REPEAT_WEEKLY_22;
                    break;
                case 23:
                    mRepeatValue = REPEAT_WEEKLY_23;
                    break;
                case 24:
                    mRepeatValue = REPEAT_WEEKLY_24;
                    break;
                // Out-of-range counts such as 0, 25 or a negative number fall back to one week,
                // and the count field is corrected to match the code.
                default:
                    mIntervalValue = 1;
                    mRepeatValue = REPEAT_WEEKLY_1;
            }
        } else if (interval == RepeatInterval.MONTHLY) {
            // Counts 1 to 12 pick the matching monthly code, e.g. 3 gives -4.
            switch (value) {
                case 1:
                    mRepeatValue = REPEAT_MONTHLY_1;
                    break;
                case 2:
                    mRepeatValue = REPEAT_MONTHLY_2;
                    break;
                case 3:
                    mRepeatValue = REPEAT_MONTHLY_3;
                    break;
                case 4:
                    mRepeatValue = REPEAT_MONTHLY_4;
                    break;
                case 5:
                    mRepeatValue = REPEAT_MONTHLY_5;
                    break;
                case 6:
                    mRepeatValue = REPEAT_MONTHLY_6;
                    break;
                case 7:
                    mRepeatValue = REPEAT_MONTHLY_7;
                    break;
                case 8:
                    mRepeatValue = REPEAT_MONTHLY_8;
                    break;
                case 9:
                    mRepeatValue = REPEAT_MONTHLY_9;
                    break;
                case 10:
                    mRepeatValue = REPEAT_MONTHLY_10;
                    break;
                case 11:
                    mRepeatValue = REPEAT_MONTHLY_11;
                    break;
                case 12:
                    mRepeatValue = REPEAT_MONTHLY_12;
                    break;
                // Out-of-range counts such as 0 or 13 fall back to one month, correcting the count
                // field the same way as the weekly branch.
                default:
                    mIntervalValue = 1;
                    mRepeatValue = REPEAT_MONTHLY_1;
            }
        }
    }

    /**
     * For a repeating kind, a stored count of 0 is replaced by 1 and written back to the field, so
     * a repeating rule does not report a zero count; NEVER returns its stored count unchanged.
     */
    public int getIntervalValue() {
        if (mRepeatInterval != RepeatInterval.NEVER && mIntervalValue == 0) {
            mIntervalValue = 1;
        }
        return mIntervalValue;
    }

    /**
     * Kind set by either constructor; it is null only if the interval constructor was given null.
     */
    public RepeatInterval getRepeatInterval() {
        return mRepeatInterval;
    }

    public int getRepeatValue() {
        return mRepeatValue;
    }
}
