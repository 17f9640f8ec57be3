/*
 * Alarm that rings on an arbitrary set of dates, kept as AnyAlarmData in the secondary data.
 * loadAlarmData parses that data and checks it against hour and minute, falling back to a single
 * date 15 seconds ahead. The other methods ask the data for the closest or next date and pass the
 * result through applySunOffset and the d_2 call. All of them except calculateNextTime store the
 * result in both time and snoozeTime. Once the data reports the alarm ended, calculateNextTime
 * returns 0 and onUpdate sets the dismissed flag.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.google.android.play.core.appupdate.d_2;

import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;

import java.util.Calendar;

import time.WeekdaySet;

public class AnyAlarm extends BaseAlarm
{
    public AnyAlarm(Cursor c, boolean preloadDaySetData, Context context)
    {
        super(c, preloadDaySetData, context);
    }

    public AnyAlarm(Parcel in)
    {
        super(in);
    }

    public AnyAlarm(Context context)
    {
        super(context);
        type = 8;
		intervalData = -1;

		// The calendar style is read from device-protected storage, which can be read before the
		// user unlocks the device. It is passed, together with mask 512, to the new day set.
		Context deviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
		SharedPreferences deviceProtectedSharedPreferences = deviceProtectedStorageContext.getSharedPreferences("cac_dp_pref", Context.MODE_PRIVATE);
		boolean useUScalendarStyleFlag =  deviceProtectedSharedPreferences.getBoolean("key_glob_useUScalendarStyle", false);
		weekDays = new WeekdaySet(512, useUScalendarStyleFlag);
    }

    @Override
    public final long calculateNextTime(long timestamp, Context context, boolean shouldCheckFreeTime)
    {
        AnyAlarmData repeatedDates = loadAlarmData();

        try
        {
            // When the lookup fails, the exception is printed and the incoming timestamp is kept
            // as it is.
            timestamp = repeatedDates.getAlarmDateFromTime(timestamp, getAlarmTimes(), context);
        }
        catch (AlarmDataException e)
        {
            e.printStackTrace();
        }

        // An ended date set yields 0 instead of a real alarm time.
        if (repeatedDates.isAlarmEnded())
            return 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        applySunOffset(calendar);
        d_2.c(calendar);
        return calendar.getTimeInMillis();
    }

    @Override
    public final void schedule(Context context, boolean shouldCheckFreeTime)
    {
        // Custom data is cleared before the closest date is looked up. A lookup failure returns
        // early and leaves time and snoozeTime unchanged.
        clearCustomData();
        AnyAlarmData anyAlarmData = loadAlarmData();

        long timestamp;
        try
        {
            timestamp = anyAlarmData.getClosestAlarmDate(getAlarmTimes(), context).getTimeInMillis();
        }
        catch (AlarmDataException e)
        {
            // Tego raczej nie powinno być
            e.printStackTrace();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // For ended dates the calendar still holds the current moment, so time and snoozeTime
        // become now.
        if (!anyAlarmData.isAlarmEnded())
        {
            calendar.setTimeInMillis(timestamp);

            applySunOffset(calendar);
            d_2.c(calendar);

            if (shouldCheckFreeTime)
                findFreeTime(calendar, false, context);
        }

        snoozeTime = time = calendar.getTimeInMillis();
    }

    @Override
    public final String getDescription(final Context context)
    {
        AnyAlarmData anyAlarmData;

        try
        {
            anyAlarmData = AnyAlarmData.getAlarmData(secondaryData);
        }
        catch (AlarmDataException e)
        {
            // This fallback is not written back; it only feeds the summary.
            anyAlarmData = new AnyAlarmData(new long[]{System.currentTimeMillis() + 15000L});
        }

        if (anyAlarmData != null)
        {
            String description  = AppUtils.getLocalizedString(StringIds.alarm_type_any, context);
            String selectedDays = anyAlarmData.getSelectedDaysSummary(getAlarmTimes(), context);
            // The sun text is added only together with a non-empty day summary; otherwise only the
            // type name is returned.
            if (!TextUtils.isEmpty(selectedDays))
                description += " - " + selectedDays + getSunText(context);
            return description;
        }
        else
            return AppUtils.getLocalizedString(StringIds.alarm_description_missing, context);
    }

    @Override
    public final void onUpdate(Context context, boolean forceTimeUpdate)
    {
        // The update is skipped when it is not forced and snoozeTime differs from time and is
        // still ahead, so a pending snooze survives.
        if (!forceTimeUpdate && time != snoozeTime && snoozeTime > System.currentTimeMillis())
        {
            if (AppLog.isContextReady(context))
                AppLog.logInfo(getTypeName() + " - skip time update");
            return;
        }

        AnyAlarmData repeatedDates = loadAlarmData();

        long nextTimestamp;

        try
        {
            nextTimestamp = repeatedDates.getClosestAlarmDate(getAlarmTimes(), context).getTimeInMillis();
        }
        catch (AlarmDataException e)
        {
            // Tego raczej nie powinno być
            e.printStackTrace();
            // On lookup failure, the current snoozeTime serves as the next timestamp.
            nextTimestamp = snoozeTime;
        }

        if (repeatedDates.isAlarmEnded())
        {
            this.flags.setDismissedFlag(true);
            // An ended alarm is marked dismissed and its alarm times are emptied.
            alarmTimes = new long[0];
        }
        else
	    {
		    this.flags.setDismissedFlag(false);
		    scheduleAlarm(nextTimestamp, repeatedDates, context);
	    }
    }

    @Override
    public final void onCancel(Context context)
    {
        // Unlike onUpdate, cancelling never skips because of a pending snooze.
        AnyAlarmData repeatedDates = loadAlarmData();

        long nextTimestamp;

        try
        {
            nextTimestamp = repeatedDates.getClosestAlarmDate(getAlarmTimes(), context).getTimeInMillis();
        }
        catch (AlarmDataException e)
        {
            // Tego raczej nie powinno być
            e.printStackTrace();
            nextTimestamp = snoozeTime;
        }

        if (!repeatedDates.isAlarmEnded())
        {
            if (this.flags.hasFlag(1))
                this.flags.setFlag64(true);

            scheduleAlarm(nextTimestamp, repeatedDates, context);
        }
        else
        {
            // When the dates have ended, flag 1 decides between setting the dismissed flag and
            // setting bits 32.
            if (this.flags.hasFlag(1))
                this.flags.setDismissedFlag(true);
            else
                this.flags.setFlagBits(32, true);
        }
    }

    public final AnyAlarmData loadAlarmData()
    {
        AnyAlarmData anyAlarmData;
        try
        {
            anyAlarmData = AnyAlarmData.getAlarmData(secondaryData);
            // Parsed data is checked against the current hour and minute. If parsing fails, a
            // one-date set 15000 ms after now takes its place, so a broken record rings shortly.
            anyAlarmData.verifyAlarmData(hour, minute);
        }
        catch (AlarmDataException e)
        {
            anyAlarmData = new AnyAlarmData(new long[]{System.currentTimeMillis() + 15000L});
        }
        return anyAlarmData;
    }

    public final void scheduleAlarm(long nextTimestamp, AnyAlarmData repeatedDates, Context context)
    {
        Calendar calendar = Calendar.getInstance();
	    if (!repeatedDates.isAlarmEnded())
	    {
		    calendar.setTimeInMillis(nextTimestamp);

		    applySunOffset(calendar);
		    d_2.c(calendar);

		    // Free time is always looked up here, whatever the caller passed elsewhere.
		    findFreeTime(calendar, false, context);
	    }

        // The data is verified and written back before the times are stored, so the saved record
        // matches the scheduled time. For ended data, time and snoozeTime become the current
        // moment.
        repeatedDates.verifyAlarmData(hour, minute);
        setSecondaryDataFrom(repeatedDates);

        snoozeTime = time = calendar.getTimeInMillis();
    }
}
