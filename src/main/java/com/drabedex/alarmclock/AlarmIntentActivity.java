/*
 * Turns an incoming alarm request intent into a stored alarm. It reads the standard alarm message,
 * hour, minute and days extras and builds a QuickAlarmDeprecated, either as a weekly repeat or as
 * a single occurrence. It then applies the default profile, saves the alarm through AlarmDao and
 * asks AlarmScheduler for the next alert. Both branches of onCreate finish the activity, sometimes
 * after opening the main activity.
 */
package com.drabedex.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabedex.alarmclock.alarm.QuickAlarmDeprecated;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataDeprecated;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.AlarmProfilePreferenceListener;
import com.google.android.play.core.appupdate.d_2;

import alarm.DataException;
import alarm.db.AlarmDao;
import alarm.db.ProfileDao;

import app.alarm4.AlarmScheduler;
import app.analytics.AnalyticsTracker;
import app.res.ids.StringIds;
import app.shadow.ShadowUtils;
import app.utils.AppUtils;

import time.WeekdaySet;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class AlarmIntentActivity extends Activity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			QuickAlarmDeprecated qa = new QuickAlarmDeprecated(this);

			String alarmMessage = intent.getExtras().getString("android.intent.extra.alarm.MESSAGE");
			if (!TextUtils.isEmpty(alarmMessage))
				qa.description = alarmMessage;
			else
				qa.description = AppUtils.getLocalizedString(StringIds.default_alarm_name, this);
			qa.code = "CODE_default_alarm";

			// The defaults come from a calendar one minute ahead, so a request with no time rings
			// in about a minute. At 23:59 the defaults become hour 0 and minute 0, and the
			// one-time branch then moves them to the next day.
			Calendar calendarNow = Calendar.getInstance();
			calendarNow.add(Calendar.MINUTE, 1);
			int hour   = intent.getExtras().getInt("android.intent.extra.alarm.HOUR", calendarNow.get(Calendar.HOUR_OF_DAY));
			int minute = intent.getExtras().getInt("android.intent.extra.alarm.MINUTES", calendarNow.get(Calendar.MINUTE));

			if (intent.getExtras().containsKey("android.intent.extra.alarm.DAYS"))
			{
				qa.intervalData = 1;
				qa.setSecondaryData(new byte[0]);
				qa.flags.setFlag64(false);

				// The days list uses Calendar day numbers, 1 for Sunday through 7 for Saturday.
				// The switch shifts them into a Monday-first array: a list of 2 and 4 marks
				// indices 0 and 2, and Sunday goes to index 6. Values outside 1 to 7 are ignored.
				boolean daysOfWeek[]   = new boolean[7];
				ArrayList<Integer> el = intent.getExtras().getIntegerArrayList("android.intent.extra.alarm.DAYS");
				for (int t = 0; t < el.size(); t++)
				{
					switch (el.get(t))
					{
					case 1:
						daysOfWeek[6] = true;
						break; // sunday

					case 2:
						daysOfWeek[0] = true;
						break;

					case 3:
						daysOfWeek[1] = true;
						break;

					case 4:
						daysOfWeek[2] = true;
						break;

					case 5:
						daysOfWeek[3] = true;
						break;

					case 6:
						daysOfWeek[4] = true;
						break;

					case 7:
						daysOfWeek[5] = true;
						break; // saturday
					}
				}

				qa.weekDays.daysMask = new WeekdaySet(daysOfWeek, false).daysMask;
				qa.hour = hour;
				qa.minute = minute;
				qa.schedule(this, true);
			}
			else
			{
				Calendar calendarAlarm = Calendar.getInstance();
				// The requested time counts as passed when it is at or before the current minute.
				// At 14:30, a request for 14:30 moves to tomorrow while 14:31 stays today. The
				// date is advanced before hour and minute are set, so the day change is kept.
				if (hour < calendarAlarm.get(Calendar.HOUR_OF_DAY) || (hour == calendarAlarm.get(Calendar.HOUR_OF_DAY) && minute <= calendarAlarm.get(Calendar.MINUTE)))
				{
					calendarAlarm.add(Calendar.DATE, 1);
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.toast_alarm_set_tomorrow, this));
				}
				else
				{
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.toast_alarm_set_today, this));
				}

				calendarAlarm.set(Calendar.HOUR_OF_DAY, hour);
				calendarAlarm.set(Calendar.MINUTE, minute);
				// Seconds and milliseconds are cleared so the timestamp falls exactly on the
				// requested minute.
				calendarAlarm.set(Calendar.SECOND, 0);
				calendarAlarm.set(Calendar.MILLISECOND, 0);

				qa.weekDays.setDay(WeekdaySet.getFirstDayOffset(false, calendarAlarm), true);
				qa.intervalData = 0;
				QuickAlarmDataDeprecated quickAlarmData = new QuickAlarmDataDeprecated(calendarAlarm.getTimeInMillis());
				qa.setSecondaryDataFrom(quickAlarmData);
				d_2.c(calendarAlarm);
				// Hour and minute are read back from the calendar after the call on it, rather
				// than reused from the request, so they match the stored timestamp.
				qa.hour = calendarAlarm.get(Calendar.HOUR_OF_DAY);
				qa.minute = calendarAlarm.get(Calendar.MINUTE);
				qa.findFreeTime(calendarAlarm, false, this);
				qa.snoozeTime = qa.time = calendarAlarm.getTimeInMillis();

				qa.schedule(this, true);
			}

			// The default profile's id becomes the sound id and the profile is applied. A database
			// error is only printed and a data error is shown as a toast; in both cases the alarm
			// is still saved below.
			ProfileDao dbAdapterProfiles = new ProfileDao(this);
			try
			{
				qa.soundId =  dbAdapterProfiles.getDefaultProfile().id;
				AlarmProfilePreferenceListener alarmProfilePreferenceListener = new AlarmProfilePreferenceListener(qa);
				alarmProfilePreferenceListener.applyAlarmProfile(this);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			catch (DataException e)
			{
				ShadowUtils.showToastMessage(this, e.getMessage());
				e.printStackTrace();
			}

			qa.flags.setDismissedFlag(false);

			AlarmDao alarmDao = new AlarmDao(this);
			alarmDao.createAlarm(qa);

			AlarmScheduler.scheduleNextAlert(this);

			// Whether the main activity opens afterwards depends on a device-protected preference
			// that is true when unset.
			if (createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
					.getBoolean("key_glob_openAlarmClockAfterVoiceCommand", true))
				startActivity(new Intent(this, AlarmClockApplication.instance.services.mainActivityClass));

			finish();
		}
		else
		{
			startActivity(new Intent(this, AlarmClockApplication.instance.services.mainActivityClass));
			finish();
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Because the class is abstract, getSimpleName reports the concrete subclass that was
		// launched.
		AnalyticsTracker.logScreenView(this, AppUtils.getLocalizedString(StringIds.analytics_screen_category, this), getClass().getSimpleName());
	}
}
