/*
 * Schedules the older cyclic alarm, whose interval in intervalData is used as a day count when
 * stepping the calendar. schedule fixes the stored time to hour:minute with zero seconds and saves
 * a CyclicDeprecatedAlarmData built from it into secondaryData. It then passes the closest date to
 * applyNextTime, which steps past nearby alarms, applies d_2.c and optionally findFreeTime.
 * onUpdate rebuilds the same data and also goes through applyNextTime. calculateNextTime always
 * returns 0.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import app.alarm.text.DisablerType;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.drabedex.alarmclock.alarmdata.CyclicDeprecatedAlarmData;
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;
import com.google.android.play.core.appupdate.d_2;

import java.util.Calendar;

@Deprecated
public class CyclicDeprecatedAlarm extends BaseAlarm
{
	public CyclicDeprecatedAlarm(Context context)
	{
		super(context);
	}

	public CyclicDeprecatedAlarm(Cursor cursor, boolean complete, Context context)
	{
		super(cursor, complete, context);
	}

	public CyclicDeprecatedAlarm(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public final void schedule(final Context context, boolean findFreeTime)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		time = calendar.getTimeInMillis();
		snoozeTime = time;
		
		CyclicDeprecatedAlarmData cyclicAlarmData = new CyclicDeprecatedAlarmData(time);
		setSecondaryDataFrom(cyclicAlarmData);
		long timeWithDays = cyclicAlarmData.getClosestAlarmDate(intervalData).getTimeInMillis();
		
		applyNextTime(timeWithDays, context, findFreeTime);
	}

	public final void applyNextTime(long time, Context context, boolean findFreeTime)
	{
		// This caps the loop at 50 steps, after which the last candidate is kept even if it is
		// still near another alarm. For example, with intervalData 3 each step adds 3 days and
		// then snaps the date to getClosestAlarmDate again.
		int safetyCount = 0;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);

		// Move forward by the interval while the date collides with another alarm
		while (safetyCount < 50 && isNearAlarmTime(calendar.getTimeInMillis()))
		{
			calendar.add(Calendar.DAY_OF_MONTH, intervalData);
			
			CyclicDeprecatedAlarmData cyclicAlarmData = new CyclicDeprecatedAlarmData(calendar.getTimeInMillis());
			calendar.setTimeInMillis(cyclicAlarmData.getClosestAlarmDate(intervalData).getTimeInMillis());
			
			++safetyCount;
		}

		d_2.c(calendar);

		time = calendar.getTimeInMillis();

		if (findFreeTime)
		{
			findFreeTime(calendar, false, context);

			// findFreeTime may move the calendar, so time is read again after it.
			time = calendar.getTimeInMillis();
		}
		
		this.time = time;
		this.snoozeTime = time;
	}

	@Override
	public final long calculateNextTime(long currentTime, Context context, boolean arrangeTime)
	{
		return 0;
	}

	@Override
	public final void onUpdate(Context context, boolean isFirst)
	{
		CyclicDeprecatedAlarmData cyclicAlarmData;
		try
		{
			// If secondaryData cannot be parsed, fresh data is built from the current time and
			// saved, so the next read succeeds.
			cyclicAlarmData = CyclicDeprecatedAlarmData.getCyclicAlarmData(secondaryData);
		}
		catch (AlarmDataException e)
		{
			cyclicAlarmData = new CyclicDeprecatedAlarmData(time);
			setSecondaryDataFrom(cyclicAlarmData);
		}
		// The stored time only ever moves earlier here: a saved alarm time that is before time
		// replaces it.
		if (cyclicAlarmData.getAlarmTime() < time)
		{
			time = cyclicAlarmData.getAlarmTime();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);

		// Unlike schedule, seconds and milliseconds are not reset here.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		
		cyclicAlarmData = new CyclicDeprecatedAlarmData(calendar.getTimeInMillis());
		setSecondaryDataFrom(cyclicAlarmData);
		
		// This path always asks applyNextTime to run findFreeTime.
		applyNextTime(cyclicAlarmData.getClosestAlarmDate(intervalData).getTimeInMillis(), context, true);
	}

	@Override
	public final String getDescription(Context context)
	{
		String tiesStr = AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Cppvrr, context);
		context.getApplicationContext();
		// The day count in intervalData is formatted through the DisablerType delegate held by
		// NotificationSettingsHandler.
		String intervalValue = ((DisablerType) NotificationSettingsHandler.getInstance().delegate).formatDays(intervalData, context);
		return tiesStr + " (" + intervalValue + ")";
	}

	@Override
	public final void onCancel(Context context)
	{
		// Passing false means a future snoozeTime has no effect here, because onUpdate never
		// checks it.
		if (flags.hasFlag(1))
		{
			flags.setFlag64(true);
		}
		onUpdate(context, false);
	}
}
