/*
 * Builds the daily alarm, whose next time comes from computeNextTime, inherited from BaseAlarm,
 * applied to a given moment. schedule clears custom data and stores calculateNextTime(now) in both
 * time and snoozeTime. onUpdate reschedules unless a snooze is still pending, and onCancel goes
 * through onUpdate.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import time.WeekdaySet;

import java.util.Calendar;

public class EverydayAlarm extends BaseAlarm
{
	public EverydayAlarm(Context context)
	{
		super(context);
		type = 0;
		weekDays = new WeekdaySet(127, context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false));
	}

	public EverydayAlarm(Cursor cursor, boolean complete, Context context)
	{
		super(cursor, complete, context);
	}

	public EverydayAlarm(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public final void schedule(final Context context, boolean findFreeTime)
	{
		clearCustomData();
		// findFreeTime is passed on as arrangeTime, so it decides whether computeNextTime arranges
		// the time.
		time = calculateNextTime(System.currentTimeMillis(), context, findFreeTime);
		snoozeTime = time;
	}

	@Override
	public final long calculateNextTime(long currentTime, Context context, boolean arrangeTime)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);

		computeNextTime(calendar, arrangeTime, context);

		return calendar.getTimeInMillis();
	}

	@Override
	public final void onUpdate(Context context, boolean alarmExpired)
	{
		// Rescheduling happens when it is forced, when time equals snoozeTime, or when snoozeTime
		// has already passed; a future snoozeTime leaves time untouched.
		if (alarmExpired || (time == snoozeTime || snoozeTime <= System.currentTimeMillis()))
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
		return AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Emrbhscy, context) + getSunText(context);
	}

	@Override
	public final void onCancel(Context context)
	{
		// Passing false lets a pending future snooze keep its time.
		if (flags.hasFlag(1))
		{
			flags.setFlag64(true);
		}
		onUpdate(context, false);
	}
}
