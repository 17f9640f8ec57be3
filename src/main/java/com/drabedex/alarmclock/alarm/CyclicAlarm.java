/*
 * Schedules an alarm that repeats on a cycle packed into intervalData, which RepeatValue decodes
 * into an interval type, range, week and weekday. schedule and calculateNextTime follow the same
 * path. For DAY_OF_WEEK_IN_MONTH, a WeekOfMonthAlarmTimeProvider computes the raw time from hour,
 * minute and getAlarmTimes(). For every other type, CyclicAlarmData parsed from secondaryData
 * computes it. The raw time then goes through applySunOffset and d_2.c. schedule stores the result
 * in time and snoozeTime, while calculateNextTime only returns it; onUpdate and onCancel both end
 * in schedule.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import preference.DayTimePreference;
import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.alarmdata.cyclic.WeekOfMonthAlarmTimeProvider;
import com.google.android.play.core.appupdate.d_2;
import time.WeekdaySet;

import java.util.Calendar;

public class CyclicAlarm extends BaseAlarm
{
	public CyclicAlarm(Context context)
	{
		super(context);
		type = 7;
		// The US calendar style flag is read from device-protected storage, which Android makes
		// readable before the first unlock.
		weekDays = new WeekdaySet(255, context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false));
		// This default repeat value is decoded by RepeatValue each time the alarm is scheduled or
		// described.
		intervalData = 1002;
	}

	public CyclicAlarm(Cursor cursor, boolean complete, Context context)
	{
		super(cursor, complete, context);
	}

	public CyclicAlarm(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public final void schedule(final Context context, boolean findFreeTime)
	{
		clearCustomData();

		RepeatValue repeatValue = new RepeatValue(intervalData);
		if(repeatValue.getIntervalType() == RepeatValue.IntervalType.DAY_OF_WEEK_IN_MONTH)
		{
			WeekOfMonthAlarmTimeProvider.WeekOfMonthAlarmData weekOfMonthAlarmData = new WeekOfMonthAlarmTimeProvider.WeekOfMonthAlarmData(hour, minute);
			weekOfMonthAlarmData.weekInMonth = repeatValue.getWeekInMonth();
			weekOfMonthAlarmData.dayOfWeek = repeatValue.getDayOfWeekInMonth();
			weekOfMonthAlarmData.skippedDays = getAlarmTimes();

			WeekOfMonthAlarmTimeProvider weekOfMonthAlarmTimeProvider = new WeekOfMonthAlarmTimeProvider(weekOfMonthAlarmData);
			long time = weekOfMonthAlarmTimeProvider.getTimeToAlarm();
			// Passing null means secondaryData is left untouched, and unlike the other branch a
			// returned time of 0 is applied as it is.
			applyNextTime(findFreeTime, time, null, context);
		}
		else
		{
			CyclicAlarmData cyclicAlarmData = CyclicAlarmData.getAlarmData(secondaryData);
			cyclicAlarmData.verifyAlarmData(hour, minute);
			long time = cyclicAlarmData.getClosestAlarmDate(intervalData, getAlarmTimes());
			// When getClosestAlarmDate returns 0, nothing is applied, so time and snoozeTime keep
			// their earlier values.
			if (time != 0)
			{
				applyNextTime(findFreeTime, time, cyclicAlarmData, context);
			}
		}
	}

	/**
	 * findFreeTime runs after the sun offset and d_2.c, so it moves the final calendar. Only then
	 * is cyclicAlarmData verified and written back. Setting time and snoozeTime to the same value
	 * makes the time == snoozeTime test in onUpdate pass.
	 */
	public final void applyNextTime(boolean findFreeTime, long time, CyclicAlarmData cyclicAlarmData, Context context)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		applySunOffset(calendar);
		d_2.c(calendar);
		if (findFreeTime)
			findFreeTime(calendar, false, context);

		if(cyclicAlarmData != null)
		{
			cyclicAlarmData.verifyAlarmData(hour, minute);
			setSecondaryDataFrom(cyclicAlarmData);
		}

		this.time = calendar.getTimeInMillis();
		this.snoozeTime = this.time;
	}

	/**
	 * arrangeTime is not read, so findFreeTime never runs here. The result is 0 when no date is
	 * found, but the CyclicAlarmData path still rewrites secondaryData as a side effect.
	 */
	@Override
	public final long calculateNextTime(long currentTime, Context context, boolean arrangeTime)
	{
		RepeatValue repeatValue = new RepeatValue(intervalData);
		long nextTimeRawValue = 0;
		CyclicAlarmData cyclicAlarmData = null;
		if(repeatValue.getIntervalType() == RepeatValue.IntervalType.DAY_OF_WEEK_IN_MONTH)
		{
			WeekOfMonthAlarmTimeProvider.WeekOfMonthAlarmData weekOfMonthAlarmData = new WeekOfMonthAlarmTimeProvider.WeekOfMonthAlarmData(hour, minute);
			weekOfMonthAlarmData.weekInMonth = repeatValue.getWeekInMonth();
			weekOfMonthAlarmData.dayOfWeek = repeatValue.getDayOfWeekInMonth();
			weekOfMonthAlarmData.skippedDays = getAlarmTimes();

			WeekOfMonthAlarmTimeProvider weekOfMonthAlarmTimeProvider = new WeekOfMonthAlarmTimeProvider(weekOfMonthAlarmData);
			nextTimeRawValue = weekOfMonthAlarmTimeProvider.getNextAlarmTimeFromDate(currentTime);
		}
		else
		{
			cyclicAlarmData = CyclicAlarmData.getAlarmData(secondaryData);
			cyclicAlarmData.verifyAlarmData(hour, minute);
			nextTimeRawValue = cyclicAlarmData.getClosestAlarmDate(currentTime, intervalData, getAlarmTimes());
		}

		if (nextTimeRawValue != 0)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(nextTimeRawValue);
			applySunOffset(calendar);
			d_2.c(calendar);

			if(cyclicAlarmData != null)
			{
				cyclicAlarmData.verifyAlarmData(hour, minute);
				setSecondaryDataFrom(cyclicAlarmData);
			}

			return calendar.getTimeInMillis();
		}
		else
			return 0;
	}

	@Override
	public final void onUpdate(Context context, boolean isFirst)
	{
		// Flags 4, 8 and 32 each block any update. Otherwise the alarm is rescheduled unless a
		// later snooze is pending: with time 07:00, snoozeTime 07:10 and now 07:05, the update is
		// only logged.
		if (!flags.hasFlag(4) && !flags.hasFlag(8) && !flags.hasFlag(32))
			if (isFirst || (time == snoozeTime || snoozeTime <= System.currentTimeMillis()))
			{
				schedule(context, true);
			}
			else
			{
				if (AppLog.isContextReady(context))
				{
					AppLog.logInfo(getTypeName() + " - skip time update");
				}
			}
	}

	@Override
	public final String getDescription(Context context)
	{
		CyclicAlarmData cyclicAlarmData = CyclicAlarmData.getAlarmData(secondaryData);
		RepeatValue repeatValue = new RepeatValue(intervalData);
		// An annual alarm shows the year count only when it is above zero, for example " (3)", and
		// gets no sun text.
		if(repeatValue.getIntervalType() == RepeatValue.IntervalType.ANNUAL)
		{
			String yearsNum = "";
			if(cyclicAlarmData.getAnnualYearsCount() > 0)
				yearsNum = " (" + cyclicAlarmData.getAnnualYearsCount() + ")";

			return AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Cppvrr, context) + " - " + AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Bzedqscy, context).toLowerCase() + yearsNum;
		}
		else
		{
			String strTies = AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Cppvrr, context);
			String ties;
			// The month and week units switch to their singular string only for a range of exactly
			// 1; the day unit is always the same string.
			if (repeatValue.getIntervalType() == RepeatValue.IntervalType.MONTHLY)
			{
				ties = context.getString(StringIds.cx_utils_calendar_short_months);

				if (repeatValue.getIntervalRange() == 1)
					ties = context.getString(StringIds.cx_utils_calendar_short_month);
			}
			else if (repeatValue.getIntervalType() == RepeatValue.IntervalType.WEEKLY)
			{
				ties = context.getString(StringIds.cx_utils_calendar_short_weeks);

				if (repeatValue.getIntervalRange() == 1)
					ties = context.getString(StringIds.cx_utils_calendar_short_week);
			}
			else
			{
				ties = context.getString(StringIds.cx_utils_calendar_short_days);
			}

			if(repeatValue.getIntervalType() == RepeatValue.IntervalType.WEEKLY)
				return strTies + " - " + cyclicAlarmData.getSelectedDaysSummary(repeatValue.getIntervalType(), context) + " (" + repeatValue.getIntervalRange() + " " + ties + ")" + getSunText(context);
			else if(repeatValue.getIntervalType() == RepeatValue.IntervalType.DAY_OF_WEEK_IN_MONTH){
				return strTies + " (" +  DayTimePreference.describe(repeatValue.getWeekInMonth().toInt(), repeatValue.getDayOfWeekInMonth(), context) + ")" + getSunText(context);
			}
			else
			{
				return strTies + " (" + repeatValue.getIntervalRange() + " " + ties + ")" + getSunText(context);
			}
		}
	}

	@Override
	public final void onCancel(Context context)
	{
		// Unlike onUpdate, this reschedules regardless of flags 4, 8 and 32 and of any pending
		// snooze.
		if (flags.hasFlag(1))
		{
			flags.setFlag64(true);
		}
		schedule(context, true);
	}
}
