/*
 * Implements a countdown timer whose ring time is the current time plus intervalData, which is
 * held in seconds. schedule gets that time from calculateNextTime and stores it in both time and
 * snoozeTime, and getDisplayText counts down to snoozeTime. When z is false, onUpdate passes an
 * expired timer to onCancel, which sets either the dismissed flag or flag bit 32, depending on
 * flag bit 1.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;

import app.res.ids.StringIds;
import app.utils.AppUtils;

import app.alarm.text.DisablerType;

import java.util.Calendar;

import time.Duration;
import time.WeekdaySet;

public class TimerAlarm extends BaseAlarm {
    public TimerAlarm(Context context) {
        super(context);
        this.type = 9;
        this.weekDays = new WeekdaySet(511, context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false));
        // calculateNextTime multiplies this by 1000, so the default 300 makes a new timer ring
        // five minutes after it is scheduled.
        this.intervalData = 300;
        this.flags.setPausedFlag(false);
    }

    public TimerAlarm(Parcel parcel) {
        super(parcel);
    }

    public TimerAlarm(Cursor cursor, boolean z, Context context) {
        super(cursor, z, context);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void schedule(Context context, boolean z) {
        // time and snoozeTime receive the same value, so the two fields agree after every
        // schedule.
        clearCustomData();
        long calculateNextTime = calculateNextTime(System.currentTimeMillis(), context, z);
        this.time = calculateNextTime;
        this.snoozeTime = calculateNextTime;
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final String getDescription(Context context) {
        // The label is followed by the interval in parentheses; 300 seconds becomes a Duration of
        // 300000 ms.
        return AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Tzzoa, context) + " (" + new Duration(this.intervalData * 1000L).toLocalizedString(true, true, true, true, context) + ")";
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void onUpdate(Context context, boolean z) {
        // An update with z false acts only once snoozeTime has passed and flag bit 4 is clear.
        if (!z && this.snoozeTime < System.currentTimeMillis() && !this.flags.hasFlag(4)) {
            onCancel(context);
        }
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void onCancel(Context context) {
        // With flag bit 1 set the dismissed flag is set; otherwise flag bit 32 is set instead.
        if (this.flags.hasFlag(1)) {
            this.flags.setDismissedFlag(true);
        } else {
            this.flags.setFlagBits(32, true);
        }
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final String getDisplayText(Context context) {
        String statusText = getStatusText(context);
        if (statusText != null) {
            return statusText;
        }
        Duration duration = new Duration(this.snoozeTime - System.currentTimeMillis());
        // When days, hours and minutes are all zero, one fixed string replaces the countdown.
        if (duration.days == 0 && duration.hours == 0 && duration.minutes == 0) {
            return AppUtils.getLocalizedString(StringIds.utusTrbpOmaMoehdn, context);
        }
        // Non-zero parts are appended as days, hours, minutes, with a space only between parts
        // that are present: 1 day, 0 hours and 5 minutes gives prefix, days text, a space, minutes
        // text.
        String str = AppUtils.getLocalizedString(StringIds.jqqux, context) + " ";
        if (duration.days > 0) {
            context.getApplicationContext();
            str = str + ((DisablerType) NotificationSettingsHandler.getInstance().delegate).formatDays(duration.days, context);
            if (duration.hours > 0 || duration.minutes > 0) {
                str = str + " ";
            }
        }
        if (duration.hours > 0) {
            context.getApplicationContext();
            str = str + ((DisablerType) NotificationSettingsHandler.getInstance().delegate).formatHours(duration.hours, context);
            if (duration.minutes > 0) {
                str = str + " ";
            }
        }
        if (duration.minutes <= 0) {
            return str;
        }
        context.getApplicationContext();
        return str + ((DisablerType) NotificationSettingsHandler.getInstance().delegate).formatMinutes(duration.minutes, context);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final long calculateNextTime(long j, Context context, boolean z) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        // Field 14 is Calendar.MILLISECOND, so the start is truncated to the whole second before
        // the interval is added: from 10.750 s past a minute with the default 300 s, the result is
        // 10.000 s, five minutes later.
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis() + (this.intervalData * 1000L);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeInMillis);
        calendar2.set(14, 0);
        if (z) {
            findFreeTime(calendar2, false, context);
        }
        return calendar2.getTimeInMillis();
    }
}
