/*
 * Implements a timer whose interval counts minutes and whose ring time is computed directly in
 * schedule; calculateNextTime here returns 0. Once snoozeTime has passed and flag bit 4 is clear,
 * an update with z false calls onCancel, which sets either the dismissed flag or flag bit 32,
 * depending on flag bit 1. Its countdown text uses only hours and minutes.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import app.utils.AppUtils;

import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;
import com.google.android.play.core.appupdate.d_2;

import app.alarm.text.DisablerType;

import java.util.Calendar;

import app.res.ids.StringIds;

import time.Duration;

@Deprecated
public class TimerDeprecatedAlarm extends BaseAlarm {
    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void schedule(Context context, boolean z) {
        Calendar.getInstance().set(14, 0);
        // Multiplying by 60000 means intervalData counts minutes here: a value of 5 puts the ring
        // time five minutes from now.
        long currentTimeMillis = System.currentTimeMillis() + (this.intervalData * 60000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        d_2.c(calendar);
        // hour and minute are read before findFreeTime runs, so they keep the unadjusted time even
        // if findFreeTime moves the calendar.
        this.hour = calendar.get(11);
        this.minute = calendar.get(12);
        if (z) {
            findFreeTime(calendar, false, context);
        }
        // time and snoozeTime both take the final calendar time, after any findFreeTime
        // adjustment.
        long timeInMillis = calendar.getTimeInMillis();
        this.snoozeTime = timeInMillis;
        this.time = timeInMillis;
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final long calculateNextTime(long j, Context context, boolean z) {
        // Returns 0 for any input; schedule does not call this method.
        return 0L;
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final String getDescription(Context context) {
        return AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Tzzoa, context);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void onUpdate(Context context, boolean z) {
        if (!z && this.snoozeTime < System.currentTimeMillis() && !this.flags.hasFlag(4)) {
            onCancel(context);
        }
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void onCancel(Context context) {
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
        // Days are neither checked nor shown; only hours and minutes build the text, with a space
        // between them only when both are non-zero.
        if (duration.hours == 0 && duration.minutes == 0) {
            return AppUtils.getLocalizedString(StringIds.utusTrbpOmaMoehdn, context);
        }
        String str = AppUtils.getLocalizedString(StringIds.jqqux, context) + " ";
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

    public TimerDeprecatedAlarm(Context context) {
        super(context);
    }

    public TimerDeprecatedAlarm(Parcel parcel) {
        super(parcel);
    }

    public TimerDeprecatedAlarm(Cursor cursor, boolean z, Context context) {
        super(cursor, z, context);
    }
}
