/*
 * Deprecated yearly alarm whose date is kept as AnnualAlarmData in the secondary data.
 * calculateNextTime starts from the stored initial date and adds whole years until it passes the
 * given moment. schedule and onUpdate copy that result into both time and snoozeTime. When the
 * stored bytes cannot be parsed, the reader rebuilds default data from hour and minute and writes
 * it back.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.drabedex.alarmclock.alarmdata.AnnualAlarmData;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;

import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;

import java.util.Calendar;

import time.WeekdaySet;

/**
 * @deprecated
 */
@Deprecated
public class AnnualAlarm extends BaseAlarm
{
	public AnnualAlarm(Context context)
	{
		super(context);
	}

	public AnnualAlarm(Cursor c, boolean preloadDaySetData, Context context)
	{
		super(c, preloadDaySetData, context);
	}

	public AnnualAlarm(Parcel in)
	{
		super(in);
	}

	@Override
	public final void setSecondaryData(byte[] secondaryData)
	{
		super.setSecondaryData(secondaryData);

		AnnualAlarmData annualAlarmData;
		try
		{
			annualAlarmData = AnnualAlarmData.getAnnualAlarmData(secondaryData);
		}
		catch (AlarmDataException e)
		{
			annualAlarmData = new AnnualAlarmData(hour, minute);
			setSecondaryDataFrom(annualAlarmData);
		}
		Calendar initialAlarm = Calendar.getInstance();
		initialAlarm.setTimeInMillis(annualAlarmData.getInitialAlarmDate());
		// Only the weekday of the initial date is marked, so the day set follows the annual date.
		this.weekDays.setDay(WeekdaySet.getFirstDayOffset(false, initialAlarm), true);
	}

	@Override
	public final void schedule(Context context, boolean shouldCheckFreeTime)
	{
		snoozeTime = time = calculateNextTime(System.currentTimeMillis(), context, shouldCheckFreeTime);
	}

	@Override
	public final String getDescription(final Context context)
	{
		String yearsDescription = "";
		try
		{
			AnnualAlarmData annualAlarmData = AnnualAlarmData.getAnnualAlarmData(secondaryData);
			// A positive years count is appended in parentheses, so 3 gives " (3)". A count of
			// zero or a parse failure leaves just the type name.
			if (annualAlarmData.getYearsCount() > 0)
			{
				yearsDescription = " (" + annualAlarmData.getYearsCount() + ")";
			}
		}
		catch (AlarmDataException e)
		{
			yearsDescription = "";
		}
		return AppUtils.getLocalizedString(StringIds.alarm_type_annual, context) + yearsDescription;
	}

	@Override
	public final void onUpdate(Context context, boolean forceTimeUpdate)
	{
		// The update is skipped when it is not forced and snoozeTime differs from time and still
		// lies ahead, so a pending snooze is not overwritten.
		if (!forceTimeUpdate && time != snoozeTime && snoozeTime > System.currentTimeMillis())
		{
			if (AppLog.isContextReady(context))
				AppLog.logInfo(getTypeName() + " - skip time update");
			return;
		}

		schedule(context, true);
	}

	@Override
	public final void onCancel(Context context)
	{
		// Flag 64 is set only when flag 1 is present; the unforced update then runs.
		if (this.flags.hasFlag(1))
			this.flags.setFlag64(true);
		onUpdate(context, false);
	}

	@Override
	public final long calculateNextTime(long fromTimestamp, Context context, boolean shouldCheckFreeTime)
	{
		AnnualAlarmData annualAlarmData;
		try
		{
			annualAlarmData = AnnualAlarmData.getAnnualAlarmData(secondaryData);
		}
		catch (AlarmDataException e)
		{
			annualAlarmData = new AnnualAlarmData(hour, minute);
			setSecondaryDataFrom(annualAlarmData);
		}
		// The stored data takes the current hour and minute before its initial date is read.
		annualAlarmData.setTime(hour, minute);

		// Years are added until the date is strictly after fromTimestamp. An initial date three
		// and a half years back takes four steps, and an exactly equal date still moves on one
		// year. After 2000 steps the loop stops, even if the date is still in the past.
		// Calendar.add turns 29 February into the 28th in common years, and later steps keep the
		// 28th.
		Calendar alarmCalendar = Calendar.getInstance();
		alarmCalendar.setTimeInMillis(annualAlarmData.getInitialAlarmDate());

		// Go to first alarm date that is in the future
		for (int year = 0; year < 2000; year++)
		{
			if (alarmCalendar.getTimeInMillis() > fromTimestamp)
				break;
			alarmCalendar.add(Calendar.YEAR, 1);
		}

		if (shouldCheckFreeTime)
			findFreeTime(alarmCalendar, false, context);
		return alarmCalendar.getTimeInMillis();
	}
}
