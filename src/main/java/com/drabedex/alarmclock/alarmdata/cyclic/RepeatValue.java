/*
 * Converts an alarm's repeat rule in both directions between one stored integer code and a pair of
 * interval type and count. One constructor takes the stored code and decodes it through
 * convertFromInt. The other takes a type and count and encodes them through convertToDatabaseInt,
 * so all three fields are filled at construction and change afterwards only through the lazy
 * default in getIntervalRange. Each type has its own numeric band of codes: weekly multiples of 7
 * from 0, monthly from -2 downward, daily from 1002, annual -100, and day-of-week-in-month from
 * 2000 to 2042, which getWeekInMonth and getDayOfWeekInMonth split by division and remainder by 7.
 * Two nested enums give each interval type and each week position an integer form that round-trips
 * through toInt and fromInt.
 */
package com.drabedex.alarmclock.alarmdata.cyclic;

/**
 * There are no setters, so a changed repeat rule needs a new instance built through one of the two
 * constructors.
 */
public class RepeatValue
{
	/**
	 * Number of units between repeats for the current type: weeks, months or days, and 1 for
	 * annual. For DAY_OF_WEEK_IN_MONTH it is instead the offset above 2000, from 0 to 42, which
	 * packs week position and weekday as 7 * week + day.
	 */
	private int mIntervalRange;
	/**
	 * Null only when the second constructor is given null; decoding always sets it, because even
	 * the default branch of the decoder's switch assigns DAILY.
	 */
	private IntervalType mIntervalType;

	/**
	 * The integer that gets persisted. From the first constructor it is the caller's value
	 * unchanged, even when that value matches no known code and is decoded as the two-day default.
	 */
	private int mDatabaseRepeatValue;

	/**
	 * Decodes a stored code. Any integer is accepted, and a value matching no known code becomes a
	 * two-day daily repeat in the type and range fields.
	 */
	public RepeatValue(int _datbaseRepeatValue)
	{
		// Stored before decoding and not rewritten by convertFromInt, so getDatabaseRepeatValue
		// returns exactly what was read, and getWeekInMonth and getDayOfWeekInMonth work from this
		// raw value.
		mDatabaseRepeatValue = _datbaseRepeatValue;
		convertFromInt(_datbaseRepeatValue);
	}

	/**
	 * Builds a rule from a type and count and derives the stored code; a count outside its type's
	 * table is clamped to that type's smallest count.
	 */
	public RepeatValue(IntervalType _intervalType, int _intervalRange)
	{
		// Both fields are set before encoding because convertToDatabaseInt overwrites
		// mIntervalRange only in its fallback branches; a valid count is kept exactly as given.
		mIntervalType = _intervalType;
		mIntervalRange = _intervalRange;
		convertToDatabaseInt(_intervalType, _intervalRange);
	}

	/**
	 * For instances built from a type and count, this is the code produced by
	 * convertToDatabaseInt; for example, WEEKLY with 3 gives 14.
	 */
	public int getDatabaseRepeatValue()
	{
		return mDatabaseRepeatValue;
	}

	/**
	 * Returns the count and, on the first call that finds zero, stores a replacement. DAILY
	 * becomes 2, and any type other than DAY_OF_WEEK_IN_MONTH, including a null type, becomes 1.
	 * DAY_OF_WEEK_IN_MONTH keeps 0, because offset 0 is a valid code for the first week.
	 */
	public int getIntervalRange()
	{
		// A zero can come from new RepeatValue(IntervalType.ANNUAL, 0), since the annual branch of
		// the encoder returns without touching the count. WEEKLY, MONTHLY and DAILY counts of zero
		// have already been replaced during encoding.
		if(mIntervalRange == 0)
		{
			if(mIntervalType == IntervalType.DAILY)
				mIntervalRange = 2;
			else if (mIntervalType != IntervalType.DAY_OF_WEEK_IN_MONTH)
				mIntervalRange = 1;
		}
		return mIntervalRange;
	}

	public IntervalType getIntervalType()
	{
		return mIntervalType;
	}

	/**
	 * Decodes the week position from a DAY_OF_WEEK_IN_MONTH code by dividing the offset above 2000
	 * by 7. Example: code 2016 gives 16 / 7 = 2, which fromInt maps to THIRD. Offsets 0..41 give
	 * 0..5. Offset 42 gives 6, which fromInt sends to its FIRST default.
	 */
	public WeekInMonth getWeekInMonth()
	{
		// For codes below 2000 the difference is negative, and Java division truncates toward
		// zero. Code 0 gives -2000 / 7 = -285, which also lands on FIRST, so only
		// DAY_OF_WEEK_IN_MONTH codes yield a meaningful position.
		int val = (mDatabaseRepeatValue - 2000) / 7;
		return WeekInMonth.fromInt(val);
	}

	/**
	 * Returns the remainder of the offset by 7, which is 0..6 for codes 2000..2042; code 2016
	 * gives 16 % 7 = 2 and code 2042 gives 0. For codes below 2000, Java's remainder keeps the
	 * sign of the dividend, so code 0 gives -5.
	 */
	public int getDayOfWeekInMonth()
	{
		return (mDatabaseRepeatValue - 2000) % 7;
	}

	/**
	 * Sets mIntervalType and mIntervalRange from a stored code in two steps. The switch handles
	 * the weekly, monthly, daily and annual tables, and a range check after it overrides the
	 * result for day-of-week-in-month codes. It does not modify mDatabaseRepeatValue.
	 */
	private void convertFromInt(int _datbaseRepeatValue)
	{
		// The case labels are compile-time constants from the tables at the end of the class.
		// Adding a code therefore means adding a constant, a case here and the matching case in
		// convertToDatabaseInt.
		switch (_datbaseRepeatValue)
		{
			// WEEKLY
			case REPEAT_WEEKLY_1: // Weekly
				// Weekly codes are 7 * (weeks - 1): code 0 repeats every week, code 14 every 3
				// weeks and code 161 every 24 weeks.
				mIntervalRange = 1;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_2: // 2 Weeks
				mIntervalRange = 2;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_3: // 3 Weeks
				mIntervalRange = 3;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_4: // 4 Weeks
				mIntervalRange = 4;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_5: // 5 Weeks
				mIntervalRange = 5;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_6: // 6 Weeks
				mIntervalRange = 6;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_7: // 7 Weeks
				mIntervalRange = 7;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_8: // 8 Weeks
				mIntervalRange = 8;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_9: // 9 Weeks
				mIntervalRange = 9;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_10: // 10 Weeks
				mIntervalRange = 10;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_11: // 11 Weeks
				mIntervalRange = 11;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_12: // 12 Weeks
				mIntervalRange = 12;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_13: // 13 Weeks
				mIntervalRange = 13;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_14:// 14 Weeks
				mIntervalRange = 14;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_15:// 15 Weeks
				mIntervalRange = 15;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_16:// 16 Weeks
				mIntervalRange = 16;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_17: // 17 Weeks
				mIntervalRange = 17;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_18: // 18 Weeks
				mIntervalRange = 18;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_19: // 19 Weeks
				mIntervalRange = 19;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_20: // 20 Weeks
				mIntervalRange = 20;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_21:// 21 Weeks
				mIntervalRange = 21;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_22:// 22 Weeks
				mIntervalRange = 22;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_23:// 23 Weeks
				mIntervalRange = 23;
				mIntervalType = IntervalType.WEEKLY;
				break;
			case REPEAT_WEEKLY_24: // 24 Weeks
				mIntervalRange = 24;
				mIntervalType = IntervalType.WEEKLY;
				break;

			// MONTHLY
			case REPEAT_MONTHLY_1:
				// Monthly codes count down from -2, with months = -code - 1, so -2 repeats every
				// month and -13 every 12 months.
				mIntervalRange = 1;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_2:
				mIntervalRange = 2;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_3:
				mIntervalRange = 3;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_4:
				mIntervalRange = 4;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_5:
				mIntervalRange = 5;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_6:
				mIntervalRange = 6;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_7:
				mIntervalRange = 7;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_8:
				mIntervalRange = 8;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_9:
				mIntervalRange = 9;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_10:
				mIntervalRange = 10;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_11:
				mIntervalRange = 11;
				mIntervalType = IntervalType.MONTHLY;
				break;
			case REPEAT_MONTHLY_12:
				mIntervalRange = 12;
				mIntervalType = IntervalType.MONTHLY;
				break;

			// Daily
			default:
			// The default label shares this branch. Every unrecognised code first decodes as every
			// 2 days: the codes 2000..2042 before the check below, -1, and any other value outside
			// the tables. Daily codes are 1000 + days, from 1002 to 1090, so 1001 is not a daily
			// code and also lands here.
			case REPEAT_DAILY_2:
				mIntervalRange = 2;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_3:
				mIntervalRange = 3;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_4:
				mIntervalRange = 4;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_5:
				mIntervalRange = 5;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_6:
				mIntervalRange = 6;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_7:
				mIntervalRange = 7;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_8:
				mIntervalRange = 8;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_9:
				mIntervalRange = 9;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_10:
				mIntervalRange = 10;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_11:
				mIntervalRange = 11;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_12:
				mIntervalRange = 12;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_13:
				mIntervalRange = 13;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_14:
				mIntervalRange = 14;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_15:
				mIntervalRange = 15;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_16:
				mIntervalRange = 16;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_17:
				mIntervalRange = 17;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_18:
				mIntervalRange = 18;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_19:
				mIntervalRange = 19;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_20:
				mIntervalRange = 20;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_21:
				mIntervalRange = 21;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_22:
				mIntervalRange = 22;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_23:
				mIntervalRange = 23;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_24:
				mIntervalRange = 24;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_25:
				mIntervalRange = 25;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_26:
				mIntervalRange = 26;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_27:
				mIntervalRange = 27;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_28:
				mIntervalRange = 28;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_29:
				mIntervalRange = 29;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_30:
				mIntervalRange = 30;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_31:
				mIntervalRange = 31;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_32:
				mIntervalRange = 32;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_33:
				mIntervalRange = 33;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_34:
				mIntervalRange = 34;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_35:
				mIntervalRange = 35;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_36:
				mIntervalRange = 36;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_37:
				mIntervalRange = 37;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_38:
				mIntervalRange = 38;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_39:
				mIntervalRange = 39;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_40:
				mIntervalRange = 40;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_41:
				mIntervalRange = 41;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_42:
				mIntervalRange = 42;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_43:
				mIntervalRange = 43;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_44:
				mIntervalRange = 44;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_45:
				mIntervalRange = 45;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_46:
				mIntervalRange = 46;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_47:
				mIntervalRange = 47;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_48:
				mIntervalRange = 48;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_49:
				mIntervalRange = 49;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_50:
				mIntervalRange = 50;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_51:
				mIntervalRange = 51;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_52:
				mIntervalRange = 52;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_53:
				mIntervalRange = 53;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_54:
				mIntervalRange = 54;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_55:
				mIntervalRange = 55;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_56:
				mIntervalRange = 56;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_57:
				mIntervalRange = 57;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_58:
				mIntervalRange = 58;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_59:
				mIntervalRange = 59;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_60:
				mIntervalRange = 60;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_61:
				mIntervalRange = 61;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_62:
				mIntervalRange = 62;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_63:
				mIntervalRange = 63;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_64:
				mIntervalRange = 64;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_65:
				mIntervalRange = 65;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_66:
				mIntervalRange = 66;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_67:
				mIntervalRange = 67;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_68:
				mIntervalRange = 68;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_69:
				mIntervalRange = 69;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_70:
				mIntervalRange = 70;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_71:
				mIntervalRange = 71;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_72:
				mIntervalRange = 72;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_73:
				mIntervalRange = 73;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_74:
				mIntervalRange = 74;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_75:
				mIntervalRange = 75;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_76:
				mIntervalRange = 76;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_77:
				mIntervalRange = 77;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_78:
				mIntervalRange = 78;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_79:
				mIntervalRange = 79;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_80:
				mIntervalRange = 80;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_81:
				mIntervalRange = 81;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_82:
				mIntervalRange = 82;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_83:
				mIntervalRange = 83;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_84:
				mIntervalRange = 84;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_85:
				mIntervalRange = 85;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_86:
				mIntervalRange = 86;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_87:
				mIntervalRange = 87;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_88:
				mIntervalRange = 88;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_89:
				mIntervalRange = 89;
				mIntervalType = IntervalType.DAILY;
				break;
			case REPEAT_DAILY_90:
				mIntervalRange = 90;
				mIntervalType = IntervalType.DAILY;
				break;

			// Annual
			case REPEAT_ANNUAL:
				// The annual code -100 lies outside every other band, so it cannot collide with a
				// weekly, monthly or daily value; its count is fixed at 1.
				mIntervalType = IntervalType.ANNUAL;
				mIntervalRange = 1;
				break;
		}

		// Values 2000..2042 encode a day of week in a given week of the month
		if(_datbaseRepeatValue >= 2000 && _datbaseRepeatValue <= 2000 + 42)
		{
			// This must follow the switch. These codes reach it only through the default branch,
			// which has just set DAILY with 2, and the override replaces both. Example: 2016 gives
			// range 16 and DAY_OF_WEEK_IN_MONTH, which the week and day getters then split into 2
			// and 2.
			mIntervalRange = _datbaseRepeatValue - 2000;
			mIntervalType = IntervalType.DAY_OF_WEEK_IN_MONTH;
		}
	}

	/**
	 * Derives mDatabaseRepeatValue from a type and count. Where the count has no code for its
	 * type, it rewrites mIntervalRange to the count actually encoded. At most one of the type
	 * checks below matches, and a null type matches none, which leaves mDatabaseRepeatValue at its
	 * int default of 0.
	 */
	private void convertToDatabaseInt(IntervalType _intervalType, int _intervalRange)
	{
		if(_intervalType == IntervalType.ANNUAL)
		{
			// Returns without looking at the count, so mIntervalRange keeps whatever was passed.
			// getIntervalRange later turns a 0 into 1, but other values such as 5 stay as given.
			mDatabaseRepeatValue = REPEAT_ANNUAL;
			return;
		}

		if(_intervalType == IntervalType.WEEKLY)
		{
			// Counts 1..24 each select their own constant from the weekly table.
			switch (_intervalRange)
			{
				// There is no break after this assignment. Any count outside 1..24, such as 0, -3
				// or 30, sets the count to 1 and falls into case 1, storing code 0.
				default:
					mIntervalRange = 1;
				case 1: mDatabaseRepeatValue = REPEAT_WEEKLY_1; break;
				case 2: mDatabaseRepeatValue = REPEAT_WEEKLY_2; break;
				case 3: mDatabaseRepeatValue = REPEAT_WEEKLY_3; break;
				case 4: mDatabaseRepeatValue = REPEAT_WEEKLY_4; break;
				case 5: mDatabaseRepeatValue = REPEAT_WEEKLY_5; break;
				case 6: mDatabaseRepeatValue = REPEAT_WEEKLY_6; break;
				case 7: mDatabaseRepeatValue = REPEAT_WEEKLY_7; break;
				case 8: mDatabaseRepeatValue = REPEAT_WEEKLY_8; break;
				case 9: mDatabaseRepeatValue = REPEAT_WEEKLY_9; break;
				case 10: mDatabaseRepeatValue = REPEAT_WEEKLY_10; break;
				case 11: mDatabaseRepeatValue = REPEAT_WEEKLY_11; break;
				case 12: mDatabaseRepeatValue = REPEAT_WEEKLY_12; break;
				case 13: mDatabaseRepeatValue = REPEAT_WEEKLY_13; break;
				case 14: mDatabaseRepeatValue = REPEAT_WEEKLY_14; break;
				case 15: mDatabaseRepeatValue = REPEAT_WEEKLY_15; break;
				case 16: mDatabaseRepeatValue = REPEAT_WEEKLY_16; break;
				case 17: mDatabaseRepeatValue = REPEAT_WEEKLY_17; break;
				case 18: mDatabaseRepeatValue = REPEAT_WEEKLY_18; break;
				case 19: mDatabaseRepeatValue = REPEAT_WEEKLY_19; break;
				case 20: mDatabaseRepeatValue = REPEAT_WEEKLY_20; break;
				case 21: mDatabaseRepeatValue = REPEAT_WEEKLY_21; break;
				case 22: mDatabaseRepeatValue = REPEAT_WEEKLY_22; break;
				case 23: mDatabaseRepeatValue = REPEAT_WEEKLY_23; break;
				case 24: mDatabaseRepeatValue = REPEAT_WEEKLY_24; break;
			}
		}
		else if(_intervalType == IntervalType.MONTHLY)
		{
			// Counts 1..12 each select their own constant from the monthly table.
			switch (_intervalRange)
			{
				// This uses the same fall-through: a count outside 1..12 becomes 1 and stores code
				// -2, so 13 months is saved as every month.
				default:
					mIntervalRange = 1;
				case 1: mDatabaseRepeatValue = REPEAT_MONTHLY_1; break;
				case 2: mDatabaseRepeatValue = REPEAT_MONTHLY_2; break;
				case 3: mDatabaseRepeatValue = REPEAT_MONTHLY_3; break;
				case 4: mDatabaseRepeatValue = REPEAT_MONTHLY_4; break;
				case 5: mDatabaseRepeatValue = REPEAT_MONTHLY_5; break;
				case 6: mDatabaseRepeatValue = REPEAT_MONTHLY_6; break;
				case 7: mDatabaseRepeatValue = REPEAT_MONTHLY_7; break;
				case 8: mDatabaseRepeatValue = REPEAT_MONTHLY_8; break;
				case 9: mDatabaseRepeatValue = REPEAT_MONTHLY_9; break;
				case 10: mDatabaseRepeatValue = REPEAT_MONTHLY_10; break;
				case 11: mDatabaseRepeatValue = REPEAT_MONTHLY_11; break;
				case 12: mDatabaseRepeatValue = REPEAT_MONTHLY_12; break;
			}
		}

		// This is a separate if rather than an else-if, but a type equals only one constant, so at
		// most one encoder branch runs.
		if(_intervalType == IntervalType.DAILY)
		{
			switch (_intervalRange)
			{
				// Daily has no count 1. Counts 0, 1, negatives and anything above 90 fall through
				// to case 2, so a count of 1 is saved as code 1002 and mIntervalRange becomes 2.
				default:
					mIntervalRange = 2;

				case 2: mDatabaseRepeatValue = REPEAT_DAILY_2; break;
				case 3: mDatabaseRepeatValue = REPEAT_DAILY_3; break;
				case 4: mDatabaseRepeatValue = REPEAT_DAILY_4; break;
				case 5: mDatabaseRepeatValue = REPEAT_DAILY_5; break;
				case 6: mDatabaseRepeatValue = REPEAT_DAILY_6; break;
				case 7: mDatabaseRepeatValue = REPEAT_DAILY_7; break;
				case 8: mDatabaseRepeatValue = REPEAT_DAILY_8; break;
				case 9: mDatabaseRepeatValue = REPEAT_DAILY_9; break;
				case 10: mDatabaseRepeatValue = REPEAT_DAILY_10; break;
				case 11: mDatabaseRepeatValue = REPEAT_DAILY_11; break;
				case 12: mDatabaseRepeatValue = REPEAT_DAILY_12; break;
				case 13: mDatabaseRepeatValue = REPEAT_DAILY_13; break;
				case 14: mDatabaseRepeatValue = REPEAT_DAILY_14; break;
				case 15: mDatabaseRepeatValue = REPEAT_DAILY_15; break;
				case 16: mDatabaseRepeatValue = REPEAT_DAILY_16; break;
				case 17: mDatabaseRepeatValue = REPEAT_DAILY_17; break;
				case 18: mDatabaseRepeatValue = REPEAT_DAILY_18; break;
				case 19: mDatabaseRepeatValue = REPEAT_DAILY_19; break;
				case 20: mDatabaseRepeatValue = REPEAT_DAILY_20; break;
				case 21: mDatabaseRepeatValue = REPEAT_DAILY_21; break;
				case 22: mDatabaseRepeatValue = REPEAT_DAILY_22; break;
				case 23: mDatabaseRepeatValue = REPEAT_DAILY_23; break;
				case 24: mDatabaseRepeatValue = REPEAT_DAILY_24; break;
				case 25: mDatabaseRepeatValue = REPEAT_DAILY_25; break;
				case 26: mDatabaseRepeatValue = REPEAT_DAILY_26; break;
				case 27: mDatabaseRepeatValue = REPEAT_DAILY_27; break;
				case 28: mDatabaseRepeatValue = REPEAT_DAILY_28; break;
				case 29: mDatabaseRepeatValue = REPEAT_DAILY_29; break;
				case 30: mDatabaseRepeatValue = REPEAT_DAILY_30; break;
				case 31: mDatabaseRepeatValue = REPEAT_DAILY_31; break;
				case 32: mDatabaseRepeatValue = REPEAT_DAILY_32; break;
				case 33: mDatabaseRepeatValue = REPEAT_DAILY_33; break;
				case 34: mDatabaseRepeatValue = REPEAT_DAILY_34; break;
				case 35: mDatabaseRepeatValue = REPEAT_DAILY_35; break;
				case 36: mDatabaseRepeatValue = REPEAT_DAILY_36; break;
				case 37: mDatabaseRepeatValue = REPEAT_DAILY_37; break;
				case 38: mDatabaseRepeatValue = REPEAT_DAILY_38; break;
				case 39: mDatabaseRepeatValue = REPEAT_DAILY_39; break;
				case 40: mDatabaseRepeatValue = REPEAT_DAILY_40; break;
				case 41: mDatabaseRepeatValue = REPEAT_DAILY_41; break;
				case 42: mDatabaseRepeatValue = REPEAT_DAILY_42; break;
				case 43: mDatabaseRepeatValue = REPEAT_DAILY_43; break;
				case 44: mDatabaseRepeatValue = REPEAT_DAILY_44; break;
				case 45: mDatabaseRepeatValue = REPEAT_DAILY_45; break;
				case 46: mDatabaseRepeatValue = REPEAT_DAILY_46; break;
				case 47: mDatabaseRepeatValue = REPEAT_DAILY_47; break;
				case 48: mDatabaseRepeatValue = REPEAT_DAILY_48; break;
				case 49: mDatabaseRepeatValue = REPEAT_DAILY_49; break;
				case 50: mDatabaseRepeatValue = REPEAT_DAILY_50; break;
				case 51: mDatabaseRepeatValue = REPEAT_DAILY_51; break;
				case 52: mDatabaseRepeatValue = REPEAT_DAILY_52; break;
				case 53: mDatabaseRepeatValue = REPEAT_DAILY_53; break;
				case 54: mDatabaseRepeatValue = REPEAT_DAILY_54; break;
				case 55: mDatabaseRepeatValue = REPEAT_DAILY_55; break;
				case 56: mDatabaseRepeatValue = REPEAT_DAILY_56; break;
				case 57: mDatabaseRepeatValue = REPEAT_DAILY_57; break;
				case 58: mDatabaseRepeatValue = REPEAT_DAILY_58; break;
				case 59: mDatabaseRepeatValue = REPEAT_DAILY_59; break;
				case 60: mDatabaseRepeatValue = REPEAT_DAILY_60; break;
				case 61: mDatabaseRepeatValue = REPEAT_DAILY_61; break;
				case 62: mDatabaseRepeatValue = REPEAT_DAILY_62; break;
				case 63: mDatabaseRepeatValue = REPEAT_DAILY_63; break;
				case 64: mDatabaseRepeatValue = REPEAT_DAILY_64; break;
				case 65: mDatabaseRepeatValue = REPEAT_DAILY_65; break;
				case 66: mDatabaseRepeatValue = REPEAT_DAILY_66; break;
				case 67: mDatabaseRepeatValue = REPEAT_DAILY_67; break;
				case 68: mDatabaseRepeatValue = REPEAT_DAILY_68; break;
				case 69: mDatabaseRepeatValue = REPEAT_DAILY_69; break;
				case 70: mDatabaseRepeatValue = REPEAT_DAILY_70; break;
				case 71: mDatabaseRepeatValue = REPEAT_DAILY_71; break;
				case 72: mDatabaseRepeatValue = REPEAT_DAILY_72; break;
				case 73: mDatabaseRepeatValue = REPEAT_DAILY_73; break;
				case 74: mDatabaseRepeatValue = REPEAT_DAILY_74; break;
				case 75: mDatabaseRepeatValue = REPEAT_DAILY_75; break;
				case 76: mDatabaseRepeatValue = REPEAT_DAILY_76; break;
				case 77: mDatabaseRepeatValue = REPEAT_DAILY_77; break;
				case 78: mDatabaseRepeatValue = REPEAT_DAILY_78; break;
				case 79: mDatabaseRepeatValue = REPEAT_DAILY_79; break;
				case 80: mDatabaseRepeatValue = REPEAT_DAILY_80; break;
				case 81: mDatabaseRepeatValue = REPEAT_DAILY_81; break;
				case 82: mDatabaseRepeatValue = REPEAT_DAILY_82; break;
				case 83: mDatabaseRepeatValue = REPEAT_DAILY_83; break;
				case 84: mDatabaseRepeatValue = REPEAT_DAILY_84; break;
				case 85: mDatabaseRepeatValue = REPEAT_DAILY_85; break;
				case 86: mDatabaseRepeatValue = REPEAT_DAILY_86; break;
				case 87: mDatabaseRepeatValue = REPEAT_DAILY_87; break;
				case 88: mDatabaseRepeatValue = REPEAT_DAILY_88; break;
				case 89: mDatabaseRepeatValue = REPEAT_DAILY_89; break;
				case 90: mDatabaseRepeatValue = REPEAT_DAILY_90; break;
			}
		}

		if(_intervalType == IntervalType.DAY_OF_WEEK_IN_MONTH)
		{
			// Offsets outside 0..42 store code 2000 and return before mIntervalRange is changed.
			// The instance then keeps the out-of-range count while its code stands for offset 0.
			if(_intervalRange < 0 || _intervalRange > 42)
			{
				mDatabaseRepeatValue = 2000;
				return;
			}

			// A valid offset is added to 2000, giving a code in the band convertFromInt
			// recognises; offset 16 gives 2016.
			mDatabaseRepeatValue = 2000 + _intervalRange;
		}
	}

	/**
	 * Public, as is REPEAT_DAILY_2, so other classes can compare against it; every other code
	 * constant is private to this class.
	 */
	public static final int REPEAT_ANNUAL = -100;

	/**
	 * Weekly band: 24 codes from 0 to 161 in steps of 7.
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
	 * Monthly band: 12 codes from -2 to -13. The value -1 belongs to no table and decodes as the
	 * two-day default.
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
	 * Daily band: 1000 plus the number of days, giving 89 codes from 1002 to 1090. This constant
	 * is public, and it is the case that the decoder's default label joins.
	 */
	public static final int REPEAT_DAILY_2 = 1002; // 2 days
	private static final int REPEAT_DAILY_3 = 1003;
	private static final int REPEAT_DAILY_4 = 1004;
	private static final int REPEAT_DAILY_5 = 1005;
	private static final int REPEAT_DAILY_6 = 1006;
	private static final int REPEAT_DAILY_7 = 1007;
	private static final int REPEAT_DAILY_8 = 1008;
	private static final int REPEAT_DAILY_9 = 1009;
	private static final int REPEAT_DAILY_10 = 1010;
	private static final int REPEAT_DAILY_11 = 1011;
	private static final int REPEAT_DAILY_12 = 1012;
	private static final int REPEAT_DAILY_13 = 1013;
	private static final int REPEAT_DAILY_14 = 1014;
	private static final int REPEAT_DAILY_15 = 1015;
	private static final int REPEAT_DAILY_16 = 1016;
	private static final int REPEAT_DAILY_17 = 1017;
	private static final int REPEAT_DAILY_18 = 1018;
	private static final int REPEAT_DAILY_19 = 1019;
	private static final int REPEAT_DAILY_20 = 1020;
	private static final int REPEAT_DAILY_21 = 1021;
	private static final int REPEAT_DAILY_22 = 1022;
	private static final int REPEAT_DAILY_23 = 1023;
	private static final int REPEAT_DAILY_24 = 1024;
	private static final int REPEAT_DAILY_25 = 1025;
	private static final int REPEAT_DAILY_26 = 1026;
	private static final int REPEAT_DAILY_27 = 1027;
	private static final int REPEAT_DAILY_28 = 1028;
	private static final int REPEAT_DAILY_29 = 1029;
	private static final int REPEAT_DAILY_30 = 1030;
	private static final int REPEAT_DAILY_31 = 1031;
	private static final int REPEAT_DAILY_32 = 1032;
	private static final int REPEAT_DAILY_33 = 1033;
	private static final int REPEAT_DAILY_34 = 1034;
	private static final int REPEAT_DAILY_35 = 1035;
	private static final int REPEAT_DAILY_36 = 1036;
	private static final int REPEAT_DAILY_37 = 1037;
	private static final int REPEAT_DAILY_38 = 1038;
	private static final int REPEAT_DAILY_39 = 1039;
	private static final int REPEAT_DAILY_40 = 1040;
	private static final int REPEAT_DAILY_41 = 1041;
	private static final int REPEAT_DAILY_42 = 1042;
	private static final int REPEAT_DAILY_43 = 1043;
	private static final int REPEAT_DAILY_44 = 1044;
	private static final int REPEAT_DAILY_45 = 1045;
	private static final int REPEAT_DAILY_46 = 1046;
	private static final int REPEAT_DAILY_47 = 1047;
	private static final int REPEAT_DAILY_48 = 1048;
	private static final int REPEAT_DAILY_49 = 1049;
	private static final int REPEAT_DAILY_50 = 1050;
	private static final int REPEAT_DAILY_51 = 1051;
	private static final int REPEAT_DAILY_52 = 1052;
	private static final int REPEAT_DAILY_53 = 1053;
	private static final int REPEAT_DAILY_54 = 1054;
	private static final int REPEAT_DAILY_55 = 1055;
	private static final int REPEAT_DAILY_56 = 1056;
	private static final int REPEAT_DAILY_57 = 1057;
	private static final int REPEAT_DAILY_58 = 1058;
	private static final int REPEAT_DAILY_59 = 1059;
	private static final int REPEAT_DAILY_60 = 1060;
	private static final int REPEAT_DAILY_61 = 1061;
	private static final int REPEAT_DAILY_62 = 1062;
	private static final int REPEAT_DAILY_63 = 1063;
	private static final int REPEAT_DAILY_64 = 1064;
	private static final int REPEAT_DAILY_65 = 1065;
	private static final int REPEAT_DAILY_66 = 1066;
	private static final int REPEAT_DAILY_67 = 1067;
	private static final int REPEAT_DAILY_68 = 1068;
	private static final int REPEAT_DAILY_69 = 1069;
	private static final int REPEAT_DAILY_70 = 1070;
	private static final int REPEAT_DAILY_71 = 1071;
	private static final int REPEAT_DAILY_72 = 1072;
	private static final int REPEAT_DAILY_73 = 1073;
	private static final int REPEAT_DAILY_74 = 1074;
	private static final int REPEAT_DAILY_75 = 1075;
	private static final int REPEAT_DAILY_76 = 1076;
	private static final int REPEAT_DAILY_77 = 1077;
	private static final int REPEAT_DAILY_78 = 1078;
	private static final int REPEAT_DAILY_79 = 1079;
	private static final int REPEAT_DAILY_80 = 1080;
	private static final int REPEAT_DAILY_81 = 1081;
	private static final int REPEAT_DAILY_82 = 1082;
	private static final int REPEAT_DAILY_83 = 1083;
	private static final int REPEAT_DAILY_84 = 1084;
	private static final int REPEAT_DAILY_85 = 1085;
	private static final int REPEAT_DAILY_86 = 1086;
	private static final int REPEAT_DAILY_87 = 1087;
	private static final int REPEAT_DAILY_88 = 1088;
	private static final int REPEAT_DAILY_89 = 1089;
	private static final int REPEAT_DAILY_90 = 1090; // 90 days

	/**
	 * Lists 126 storable codes, one for each table constant. Weekly 1..12 sit at indices 0..11,
	 * monthly 1..12 at 12..23, weekly 13..24 at 24..35, daily 2..90 at 36..124 and annual at 125.
	 * Day-of-week-in-month codes 2000..2042 are not in the list. Inserting an entry shifts every
	 * later index, so any code that indexes this array by position is tied to this order.
	 */
	public static final int[] REPEAT_VALUES = new int[] {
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

			REPEAT_WEEKLY_13,
			REPEAT_WEEKLY_14,
			REPEAT_WEEKLY_15,
			REPEAT_WEEKLY_16,
			REPEAT_WEEKLY_17,
			REPEAT_WEEKLY_18,
			REPEAT_WEEKLY_19,
			REPEAT_WEEKLY_20,
			REPEAT_WEEKLY_21,
			REPEAT_WEEKLY_22,
			REPEAT_WEEKLY_23,
			REPEAT_WEEKLY_24,

			REPEAT_DAILY_2,
			REPEAT_DAILY_3,
			REPEAT_DAILY_4,
			REPEAT_DAILY_5,
			REPEAT_DAILY_6,
			REPEAT_DAILY_7,
			REPEAT_DAILY_8,
			REPEAT_DAILY_9,
			REPEAT_DAILY_10,
			REPEAT_DAILY_11,
			REPEAT_DAILY_12,
			REPEAT_DAILY_13,
			REPEAT_DAILY_14,
			REPEAT_DAILY_15,
			REPEAT_DAILY_16,
			REPEAT_DAILY_17,
			REPEAT_DAILY_18,
			REPEAT_DAILY_19,
			REPEAT_DAILY_20,
			REPEAT_DAILY_21,
			REPEAT_DAILY_22,
			REPEAT_DAILY_23,
			REPEAT_DAILY_24,
			REPEAT_DAILY_25,
			REPEAT_DAILY_26,
			REPEAT_DAILY_27,
			REPEAT_DAILY_28,
			REPEAT_DAILY_29,
			REPEAT_DAILY_30,
			REPEAT_DAILY_31,
			REPEAT_DAILY_32,
			REPEAT_DAILY_33,
			REPEAT_DAILY_34,
			REPEAT_DAILY_35,
			REPEAT_DAILY_36,
			REPEAT_DAILY_37,
			REPEAT_DAILY_38,
			REPEAT_DAILY_39,
			REPEAT_DAILY_40,
			REPEAT_DAILY_41,
			REPEAT_DAILY_42,
			REPEAT_DAILY_43,
			REPEAT_DAILY_44,
			REPEAT_DAILY_45,
			REPEAT_DAILY_46,
			REPEAT_DAILY_47,
			REPEAT_DAILY_48,
			REPEAT_DAILY_49,
			REPEAT_DAILY_50,
			REPEAT_DAILY_51,
			REPEAT_DAILY_52,
			REPEAT_DAILY_53,
			REPEAT_DAILY_54,
			REPEAT_DAILY_55,
			REPEAT_DAILY_56,
			REPEAT_DAILY_57,
			REPEAT_DAILY_58,
			REPEAT_DAILY_59,
			REPEAT_DAILY_60,
			REPEAT_DAILY_61,
			REPEAT_DAILY_62,
			REPEAT_DAILY_63,
			REPEAT_DAILY_64,
			REPEAT_DAILY_65,
			REPEAT_DAILY_66,
			REPEAT_DAILY_67,
			REPEAT_DAILY_68,
			REPEAT_DAILY_69,
			REPEAT_DAILY_70,
			REPEAT_DAILY_71,
			REPEAT_DAILY_72,
			REPEAT_DAILY_73,
			REPEAT_DAILY_74,
			REPEAT_DAILY_75,
			REPEAT_DAILY_76,
			REPEAT_DAILY_77,
			REPEAT_DAILY_78,
			REPEAT_DAILY_79,
			REPEAT_DAILY_80,
			REPEAT_DAILY_81,
			REPEAT_DAILY_82,
			REPEAT_DAILY_83,
			REPEAT_DAILY_84,
			REPEAT_DAILY_85,
			REPEAT_DAILY_86,
			REPEAT_DAILY_87,
			REPEAT_DAILY_88,
			REPEAT_DAILY_89,
			REPEAT_DAILY_90,

			REPEAT_ANNUAL
	};

	/**
	 * Names the five kinds of repeat; the number given to each constant is the same one toInt
	 * returns and fromInt accepts.
	 */
	public enum IntervalType
	{
		WEEKLY(1), MONTHLY(2), DAILY(3), ANNUAL(4), DAY_OF_WEEK_IN_MONTH(5);

		private int value;

		IntervalType(int val)
		{
			value = val;
		}

		/**
		 * Returns 1..5 by switching on the constant rather than by reading value. Changing a
		 * constructor argument alone therefore does not change toInt, and both must be kept in
		 * step.
		 */
		public int toInt()
		{
			switch (this)
			{
				case ANNUAL:
					return 4;

				case DAILY:
					return 3;

				case MONTHLY:
					return 2;

				case WEEKLY:
					return 1;

				case DAY_OF_WEEK_IN_MONTH:
					return 5;
			}

			// None of the five constants reaches this line; Java still requires a return after a
			// switch statement over an enum.
			return 0;
		}

		/**
		 * Inverse of toInt for 1..5: fromInt(t.toInt()) gives back t for every constant.
		 */
		public static IntervalType fromInt(int val)
		{
			switch (val)
			{
				// Any other number, such as 0 or 6, joins the DAILY case, so an unknown stored
				// type reads as daily instead of throwing.
				default:
				case 3:
					return DAILY;

				case 4:
					return ANNUAL;

				case 2:
					return MONTHLY;

				case 1:
					return WEEKLY;

				case 5:
					return DAY_OF_WEEK_IN_MONTH;
			}
		}
	}

	/**
	 * Position of a week within a month, numbered 0 to 5, as decoded by getWeekInMonth;
	 * PENULTIMATE and LAST come after FOURTH in this numbering.
	 */
	public enum WeekInMonth
	{
		FIRST(0), SECOND(1), THIRD(2), FOURTH(3), PENULTIMATE(4), LAST(5);

		private int value;

		WeekInMonth(int val)
		{
			value = val;
		}

		/**
		 * Maps 0..5 to the constants. The division in getWeekInMonth can also produce 6 or a
		 * negative number, and those land on FIRST here.
		 */
		public static WeekInMonth fromInt(int val)
		{
			switch (val)
			{
				// The default shares the FIRST case, so no input throws.
				default:
				case 0:
					return FIRST;

				case 1:
					return SECOND;

				case 2:
					return THIRD;

				case 3:
					return FOURTH;

				case 4:
					return PENULTIMATE;

				case 5:
					return LAST;
			}
		}

		/**
		 * Returns 0..5 through a switch that mirrors fromInt, so toInt and fromInt round-trip for
		 * all six constants.
		 */
		public int toInt()
		{
			switch (this)
			{
				case FIRST:
					return 0;

				case SECOND:
					return 1;

				case THIRD:
					return 2;

				case FOURTH:
					return 3;

				case PENULTIMATE:
					return 4;

				case LAST:
					return 5;
			}

			// None of the six constants reaches this line; it only satisfies Java's need for a
			// return after the switch statement.
			return 0;
		}
	}
}
