/*
 * Builds the older quick alarm, whose dates live in secondaryData as QuickAlarmDataDeprecated.
 * schedule always computes a candidate with computeNextTime first and stores it directly when
 * intervalData is 1. Otherwise, data of version 3 or higher uses the first checked date after
 * verifyAlarms. Older data keeps the candidate only while its noon is before alarmEndDate and
 * marks the alarm dismissed otherwise. onUpdate reschedules unless a future snooze is pending, and
 * calculateNextTime always returns 0.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import app.alarm.prefs.DateTimeUtils;
import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataDeprecated;
import time.WeekdaySet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

@Deprecated
public class QuickAlarmDeprecated extends BaseAlarm
{
	public QuickAlarmDeprecated(Context context)
	{
		super(context);
		type = 5;
		weekDays = new WeekdaySet(0, context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false));
		// Because intervalData starts at 0, a new alarm goes down the secondaryData path in
		// schedule and getDescription rather than the intervalData 1 path.
		intervalData = 0;
		flags.setFlag512(true);
	}

	public QuickAlarmDeprecated(Cursor cursor, boolean complete, Context context)
	{
		super(cursor, complete, context);
	}

	public QuickAlarmDeprecated(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public final void schedule(Context context, boolean findFreeTime)
	{
		Calendar calendar = Calendar.getInstance();
		computeNextTime(calendar, findFreeTime, context);
		long time = calendar.getTimeInMillis();
		
		if(intervalData == 1)
		{
			this.time = time;
			this.snoozeTime = time;
			return;
		}
		
		QuickAlarmDataDeprecated quickAlarmData = QuickAlarmDataDeprecated.getQuickAlarmData(secondaryData);
		
		if(quickAlarmData.getVersion() >= 3)
		{
			quickAlarmData.verifyAlarms(hour, minute);
			if(quickAlarmData.hasCheckedDays())
			{
				// Only the first checked date is used, with no check against nearby alarms.
				this.time = quickAlarmData.checkedDays[0];
				snoozeTime = this.time;

				flags.setDismissedFlag(false);
			}
			else
			{
				flags.setDismissedFlag(true);
				alarmTimes = new long[0];
			}
		}
		else
		{
			// Noon is used only for the comparison, and the stored time keeps its computed hour.
			// For example, with alarmEndDate at noon on day X, a 07:00 candidate on day X compares
			// as noon X, so the alarm is dismissed.
			calendar.setTimeInMillis(time);
			DateTimeUtils.setNoon(calendar);
			if(calendar.getTimeInMillis() >= quickAlarmData.alarmEndDate)
			{
				flags.setDismissedFlag(true);
				alarmTimes = new long[0];
			}
			else
			{
				this.time = time;
				snoozeTime = time;
				
				flags.setDismissedFlag(false);
			}
		}
	}

	@Override
	public final void onUpdate(Context context, boolean alarmExpired)
	{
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
		String days = "";
		if(intervalData == 1)
		{
			days = weekDays.getDescription();
		}
		else
		{
			QuickAlarmDataDeprecated quickAlarmData = QuickAlarmDataDeprecated.getQuickAlarmData(secondaryData);
			if(quickAlarmData.getVersion() >= 3)
			{
				if(quickAlarmData.hasCheckedDays())
				{
					StringBuilder sb = new StringBuilder();
					for(int i = 0; i < quickAlarmData.checkedDays.length; ++i)
					{
						if(i > 0)
							sb.append(", ");

						long time = quickAlarmData.checkedDays[i];
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(time);
						DateTimeUtils.setNoon(calendar);
						time = calendar.getTimeInMillis();
						sb.append(new DateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + " (" + DateTimeUtils.formatDate(time, context) + ")");
					}
					days = sb.toString();
				}
			}
			else
			{
				boolean[] checkedDays = weekDays.toBooleanArray();
				for(int i = 0; i < 7; ++i)
				{
					boolean checked = checkedDays[i];
				}
				// Data below version 3 describes its days from weekDays, with the first-day offset
				// from getFirstDayOffset(false, now) and the US style flag from DateTimeUtils.
				days = WeekdaySet.formatDays(checkedDays, WeekdaySet.getFirstDayOffset(false, Calendar.getInstance()), DateTimeUtils.useUsCalendarStyle(context));
			}
		}
		
		if(intervalData == 1)
			return AppUtils.getLocalizedString(StringIds.bjomebz_edlygkWonzny, context) + " - " + days + getSunText(context);
		else
			return AppUtils.getLocalizedString(StringIds.bjomebz_edlygkOxnikmi, context) + " - " + days + getSunText(context);
	}

	@Override
	public final void onCancel(Context context)
	{
		if (flags.hasFlag(1))
		{
			flags.setFlag64(true);
		}
		onUpdate(context, false);
	}

	@Override
	public final long calculateNextTime(long currentTime, Context context, boolean arrangeTime)
	{
		return 0;
	}
}
