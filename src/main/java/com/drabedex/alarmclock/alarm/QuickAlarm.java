/*
 * Builds a quick alarm that either repeats through computeNextTime, when intervalData is 1, or
 * fires on a list of specific dates stored as JSON in tag. getCheckedDaysData parses tag once into
 * parsedData, accepting the current field names and two older layouts. Once parsedData exists,
 * getTag returns it re-serialized, so an older layout is handed back in the current one. In
 * date-list mode, schedule picks the first checked date that is not near another alarm and clears
 * the dismissed flag. If none is left, it marks the alarm dismissed and empties alarmTimes.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import app.alarm.prefs.DateTimeUtils;
import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import com.drabedex.alarmclock.alarmdata.LegacyQuickAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataOld;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import reporting.ErrorReporter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class QuickAlarm extends BaseAlarm
{
	/**
	 * This caches the parsed tag; it stays null until getCheckedDaysData runs, and once set it
	 * takes the place of tag in getTag.
	 */
	public QuickAlarmData parsedData;

	public QuickAlarm(Context context)
	{
		super(context);
	}

	public QuickAlarm(Cursor cursor, boolean complete, Context context)
	{
		super(cursor, complete, context);
	}

	public QuickAlarm(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public final void schedule(Context context, boolean findFreeTime)
	{
		clearCustomData();
		if (intervalData == 1)
		{
			Calendar calendar = Calendar.getInstance();
			// The calendar starts at the current time, and findFreeTime is passed on as
			// arrangeTime.
			computeNextTime(calendar, findFreeTime, context);
			time = calendar.getTimeInMillis();
			snoozeTime = time;
		}
		else
		{
			if (getCheckedDaysData().hasCheckedDays())
			{
				// hasCheckedDays is tested again after verifyAlarms, since that call with hour and
				// minute may change the list.
				getCheckedDaysData().verifyAlarms(hour, minute);
				if (getCheckedDaysData().hasCheckedDays())
				{
					// Dates are tried in array order and the first one that is not near another
					// alarm wins. For example, with Mon, Tue and Wed where Mon is taken, Tue is
					// scheduled.
					for (int i = 0; i < getCheckedDaysData().checkedDays.length; i++)
					{
						if (!isNearAlarmTime(getCheckedDaysData().checkedDays[i]))
						{
							time = getCheckedDaysData().checkedDays[i];
							snoozeTime = time;

							flags.setDismissedFlag(false);
							return;
						}
					}

					// Every remaining date is near another alarm, so the alarm is dismissed with
					// no alarm times.
					alarmTimes = new long[0];
					flags.setDismissedFlag(true);

					return;
				}
				else
				{
					flags.setDismissedFlag(true);
					alarmTimes = new long[0];
					return;
				}
			}
			else
			{
				flags.setDismissedFlag(true);
				alarmTimes = new long[0];
				return;
			}
		}
	}

	@Override
	public final long calculateNextTime(long currentTime, Context context, boolean arrangeTime)
	{
		// Date-list mode returns the first checked date strictly after currentTime that is not
		// near another alarm, or 0. Unlike schedule, it changes neither flags nor alarmTimes.
		if (intervalData == 1)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentTime);

			computeNextTime(calendar, arrangeTime, context);

			return calendar.getTimeInMillis();
		}
		else
		{
			if (getCheckedDaysData().hasCheckedDays())
			{
				getCheckedDaysData().verifyAlarms(hour, minute);
				if (getCheckedDaysData().hasCheckedDays())
				{
					for (int i = 0; i < getCheckedDaysData().checkedDays.length; i++)
					{
						if (getCheckedDaysData().checkedDays[i] > currentTime)
						{
							if (!isNearAlarmTime(getCheckedDaysData().checkedDays[i]))
							{
								return getCheckedDaysData().checkedDays[i];
							}
						}
					}

					return 0;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
	}

	@Override
	public final void onUpdate(Context context, boolean isFirst)
	{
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
		String days = "";
		if (intervalData == 1)
		{
			days = weekDays.getDescription();
		}
		else
		{
			if (getCheckedDaysData().hasCheckedDays())
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < getCheckedDaysData().checkedDays.length; i++)
				{
					if (i > 0)
					{
						sb.append(", ");
					}
					long time = getCheckedDaysData().checkedDays[i];
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(time);
					DateTimeUtils.setNoon(calendar);
					time = calendar.getTimeInMillis();
					// getWeekdays() is indexed from 1 with an empty slot 0, which matches the
					// Calendar.DAY_OF_WEEK values 1 to 7.
					sb.append(new DateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + " (" + DateTimeUtils.formatDate(time, context) + ")");
				}
				days = sb.toString();
			}
		}

		if (intervalData == 1)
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

	/**
	 * Parses tag lazily and logs it to ErrorReporter first. The layout is chosen by which array
	 * key the text contains, tested in the order checkedDays, b, c, and the first match wins. The
	 * method never returns null: an empty tag, an unmatched layout or a null result in the first
	 * branch all end in an empty QuickAlarmData.
	 */
	public final QuickAlarmData getCheckedDaysData()
	{
		if (parsedData == null)
		{
			if (!TextUtils.isEmpty(tag))
			{
				new QuickAlarmData();
				ErrorReporter.getInstance().log(tag);
				com.google.gson.Gson gson = new com.google.gson.Gson();
				if (tag.contains("\"checkedDays\":["))
				{
					ErrorReporter.getInstance().log("Try getting unobfuscated data");
					parsedData = gson.fromJson(tag, TypeToken.get(QuickAlarmData.class));
				}
				else if (tag.contains("\"b\":["))
				{
					// Legacy format saved with short field names; the field equal to 1 holds the version
					ErrorReporter.getInstance().log("Try getting b[] data");
					QuickAlarmDataOld old = new QuickAlarmDataOld();
					old = gson.fromJson(tag, TypeToken.get(QuickAlarmDataOld.class));
					parsedData = new QuickAlarmData();
					parsedData.version = 1;
					parsedData.checkedDays = old.b;
					if (old.c == 1)
					{
						parsedData.version = old.c;
						if (old.d > old.e)
						{
							parsedData.timezoneOffset = old.d;
						}
						else
						{
							parsedData.timezoneOffset = old.e;
						}
					}
					else if (old.d == 1)
					{
						parsedData.version = old.d;
						if (old.c > old.e)
						{
							parsedData.timezoneOffset = old.c;
						}
						else
						{
							parsedData.timezoneOffset = old.e;
						}
					}
					else if (old.e == 1)
					{
						parsedData.version = old.e;
						if (old.c > old.d)
						{
							parsedData.timezoneOffset = old.c;
						}
						else
						{
							parsedData.timezoneOffset = old.d;
						}
					}
					else
					{
						// When no field equals 1, version stays 1 and the largest of the three
						// becomes timezoneOffset, with ties going to the later field. For example,
						// c=5, d=5, e=2 gives d.
						if (old.c > old.d)
						{
							if (old.c > old.e)
							{
								parsedData.timezoneOffset = old.c;
							}
							else
							{
								parsedData.timezoneOffset = old.e;
							}
						}
						else
						{
							if (old.d > old.e)
							{
								parsedData.timezoneOffset = old.d;
							}
							else
							{
								parsedData.timezoneOffset = old.e;
							}
						}
					}
				}
				else if (tag.contains("\"c\":["))
				{
					ErrorReporter.getInstance().log("Try getting c[] data");
					// The field equal to 1 is looked for in the order d, e, b, and the larger of
					// the other two becomes timezoneOffset; d=1, b=120, e=0 gives version 1 and
					// offset 120. Unlike the b branch, version is not assigned when no field
					// equals 1.
					LegacyQuickAlarmData oldData = new LegacyQuickAlarmData();
					oldData = gson.fromJson(tag, TypeToken.get(LegacyQuickAlarmData.class));
					parsedData = new QuickAlarmData();
					parsedData.checkedDays = oldData.c;
					if (oldData.d == 1)
					{
						parsedData.version = oldData.d;
						if (oldData.b > oldData.e)
						{
							parsedData.timezoneOffset = oldData.b;
						}
						else
						{
							parsedData.timezoneOffset = oldData.e;
						}
					}
					else if (oldData.e == 1)
					{
						parsedData.version = oldData.e;
						if (oldData.b > oldData.d)
						{
							parsedData.timezoneOffset = oldData.b;
						}
						else
						{
							parsedData.timezoneOffset = oldData.d;
						}
					}
					else if (oldData.b == 1)
					{
						parsedData.version = oldData.b;
						if (oldData.e > oldData.d)
						{
							parsedData.timezoneOffset = oldData.e;
						}
						else
						{
							parsedData.timezoneOffset = oldData.d;
						}
					}
					else
					{
						if (oldData.b > oldData.d)
						{
							if (oldData.b > oldData.e)
							{
								parsedData.timezoneOffset = oldData.b;
							}
							else
							{
								parsedData.timezoneOffset = oldData.e;
							}
						}
						else
						{
							if (oldData.d > oldData.e)
							{
								parsedData.timezoneOffset = oldData.d;
							}
							else
							{
								parsedData.timezoneOffset = oldData.e;
							}
						}
					}
				}
			}
		}

		if (parsedData == null)
		{
			parsedData = new QuickAlarmData(new long[0]);
		}
		return parsedData;
	}

	@Override
	public final String getTag()
	{
		// Once parsedData exists, the result is rebuilt from it, so changes made to parsedData
		// appear here and the raw tag is no longer returned.
		if (parsedData != null)
		{
			Gson gson = new Gson();
			return gson.toJson(parsedData);
		}

		return tag;
	}
}
