/*
 * Deprecated alarm whose dates are a timestamp array in AnyDeprecatedAlarmData, repeated according
 * to intervalData read as a RepeatRule. schedule, onUpdate and onCancel each parse the data,
 * falling back to one date 15 seconds ahead, and verify it against hour and minute. They then look
 * up the closest date and hand it to saveNextTime. saveNextTime adjusts the date, writes the data
 * back and copies the result into hour, minute, time and snoozeTime. calculateNextTime always
 * returns 0.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.google.android.play.core.appupdate.d_2;

import app.res.ids.StringIds;
import app.utils.AppUtils;
import app.alarm3.RepeatRule;

import java.util.Calendar;

/**
 * Uses a timestamp array to store the alarm dates.
 */
@Deprecated
public class AnyDeprecatedAlarm extends BaseAlarm
{
	public AnyDeprecatedAlarm(Cursor c, boolean preloadDaySetData, Context context)
	{
		super(c, preloadDaySetData, context);
	}

	public AnyDeprecatedAlarm(Parcel in)
	{
		super(in);
	}

	public AnyDeprecatedAlarm(Context context)
	{
		super(context);
	}

	@Override
	public final long calculateNextTime(long timestamp, Context context, boolean shouldCheckFreeTime)
	{
		return 0;
	}

	@Override
	public final void schedule(Context context, boolean shouldCheckFreeTime)
	{
		AnyDeprecatedAlarmData anyAlarmData;
		try
		{
			anyAlarmData = AnyDeprecatedAlarmData.getAnyAlarmData(secondaryData);
		}
		catch (AlarmDataException e)
		{
			anyAlarmData = new AnyDeprecatedAlarmData(new long[]{System.currentTimeMillis() + 15000L});
		}

		anyAlarmData.verifyAlarmData(hour, minute);

		long timestamp;
		try
		{
			// On lookup failure, the current time field is reused as the next timestamp.
			timestamp = anyAlarmData.getClosestAlarmDate(intervalData, context).getTimeInMillis();
		}
		catch (AlarmDataException e)
		{
			// Tego raczej nie powinno być
			e.printStackTrace();
			timestamp = time;
		}
		saveNextTime(shouldCheckFreeTime, timestamp, anyAlarmData, context);
	}

	@Override
	public final String getDescription(final Context context)
	{
		AnyDeprecatedAlarmData anyDeprecatedAlarmData;

		try
		{
			anyDeprecatedAlarmData = AnyDeprecatedAlarmData.getAnyAlarmData(secondaryData);
		}
		catch (AlarmDataException e)
		{
			anyDeprecatedAlarmData = new AnyDeprecatedAlarmData(new long[]{System.currentTimeMillis() + 15000L});
		}

		if (anyDeprecatedAlarmData != null)
		{
			RepeatRule repeatRule = new RepeatRule(intervalData);
			// A rule that never repeats shows only the day summary.
			if (repeatRule.getRepeatInterval() == RepeatRule.RepeatInterval.NEVER)
				return anyDeprecatedAlarmData.getDaysOfWeekSummary(context);
			else
			{
				if (repeatRule.getRepeatInterval() == RepeatRule.RepeatInterval.MONTHLY)
				{
					// A monthly rule without stored times shows fixed text. Otherwise the singular
					// month unit is used only for an interval value of 1.
					if (anyDeprecatedAlarmData.mAlarmTimes == null)
					{
						return "every month";
					}
					else
					{
						String value = context.getString(StringIds.cx_utils_calendar_short_months);
						if (repeatRule.getIntervalValue() == 1)
							value = context.getString(StringIds.cx_utils_calendar_short_month);
						return anyDeprecatedAlarmData.getDaysOfWeekSummary(context) + " (" + repeatRule.getIntervalValue() + " " + value + ")";
					}
				}
				else
				{
					// The week count is (intervalData + 7) / 7 in integer division, so 0 gives 1
					// week, 7 gives 2 weeks and 13 also gives 2.
					int value = (intervalData + 7) / 7;
					String unit = context.getString(StringIds.cx_utils_calendar_short_weeks );
					if (value == 1)
						unit = context.getString(StringIds.cx_utils_calendar_short_week);

					return anyDeprecatedAlarmData.getDaysOfWeekSummary(context) + " (" + value + " " + unit + ")";
				}
			}


		}
		else
			return AppUtils.getLocalizedString(StringIds.alarm_description_missing, context);
	}

	@Override
	public final void onUpdate(Context context, boolean rescheduleRepeat)
	{
		// Nothing is recomputed while flag 4, 8 or 32 is set.
		if (!flags.hasFlag(4) && !flags.hasFlag(8) && !flags.hasFlag(32))
		{
			AnyDeprecatedAlarmData anyAlarmData;

			try
			{
				anyAlarmData = AnyDeprecatedAlarmData.getAnyAlarmData(secondaryData);

			}
			catch (AlarmDataException e)
			{

				anyAlarmData = new AnyDeprecatedAlarmData(new long[]{System.currentTimeMillis() + 15000L});

			}

			anyAlarmData.verifyAlarmData(hour, minute);

			long timestamp;
			try
			{
				timestamp = anyAlarmData.getClosestAlarmDate(intervalData, context).getTimeInMillis();
			}
			catch (AlarmDataException e)
			{
				// Tego raczej nie powinno być
				e.printStackTrace();
				timestamp = time;
			}

			// Ended data only sets the dismissed flag; time and the stored data stay as they were.
			if (anyAlarmData.isAlarmEnded())
			{
				this.flags.setDismissedFlag(true);
			}
			else
				saveNextTime(true, timestamp, anyAlarmData, context);
		}
	}

	@Override
	public final void onCancel(Context context)
	{
		AnyDeprecatedAlarmData anyAlarmData;

		try
		{
			anyAlarmData = AnyDeprecatedAlarmData.getAnyAlarmData(secondaryData);
		}
		catch (AlarmDataException e)
		{
			anyAlarmData = new AnyDeprecatedAlarmData(new long[]{System.currentTimeMillis() + 15000L});
		}

		anyAlarmData.verifyAlarmData(hour, minute);

		long timestamp;
		try
		{
			timestamp = anyAlarmData.getClosestAlarmDate(intervalData, context).getTimeInMillis();
		}
		catch (AlarmDataException e)
		{
			// Tego raczej nie powinno być
			e.printStackTrace();
			timestamp = time;
		}

		if (!anyAlarmData.isAlarmEnded())
		{
			// With dates remaining, flag 1 also sets flag 64 before the next date is saved. With
			// none left, flag 1 selects the dismissed flag, and otherwise bits 32 are set.
			if (this.flags.hasFlag(1))
				this.flags.setFlag64(true);

			saveNextTime(true, timestamp, anyAlarmData, context);
		}
		else
		{
			if (this.flags.hasFlag(1))
				this.flags.setDismissedFlag(true);
			else
				this.flags.setFlagBits(32, true);
		}
	}

	public final void saveNextTime(boolean shouldCheckFreeTime, long timestamp, AnyDeprecatedAlarmData anyAlarmData, Context context)
	{
		Calendar calendar = Calendar.getInstance();
		// For remaining dates, the timestamp passes through the d_2 call and, when requested,
		// findFreeTime. Ended data keeps the given timestamp without adjustment.
		if (!anyAlarmData.isAlarmEnded())
		{
			calendar.setTimeInMillis(timestamp);
			d_2.c(calendar);

			if (shouldCheckFreeTime)
				findFreeTime(calendar, false, context);
			timestamp = calendar.getTimeInMillis();
		}

		setSecondaryDataFrom(anyAlarmData);
		// The calendar is reset to the final timestamp because on the ended path it still holds
		// the current moment. Hour and minute are derived from it, so they follow any shift made
		// by findFreeTime.
		calendar.setTimeInMillis(timestamp);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		time = timestamp;
		snoozeTime = timestamp;
	}
}
