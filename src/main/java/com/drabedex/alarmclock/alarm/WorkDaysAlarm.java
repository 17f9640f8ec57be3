/*
 * Implements a recurring alarm of type 1 whose next time comes from the base class's
 * computeNextTime. schedule stores that time in both time and snoozeTime. onCancel ends in
 * onUpdate, and onUpdate reschedules with true unless z is false and a snoozed time is still
 * ahead.
 */
package com.drabedex.alarmclock.alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import app.utils.AppUtils;

import app.log.AppLog;

import java.util.Calendar;

import app.res.ids.StringIds;

public class WorkDaysAlarm extends BaseAlarm {
    public WorkDaysAlarm(Context context) {
        super(context);
        this.type = 1;
    }

    public WorkDaysAlarm(Parcel parcel) {
        super(parcel);
    }

    public WorkDaysAlarm(Cursor cursor, boolean z, Context context) {
        super(cursor, z, context);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void schedule(Context context, boolean z) {
        clearCustomData();
        long calculateNextTime = calculateNextTime(System.currentTimeMillis(), context, z);
        this.time = calculateNextTime;
        this.snoozeTime = calculateNextTime;
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final String getDescription(Context context) {
        return AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_WfeuDpas, context) + getSunText(context);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void onUpdate(Context context, boolean z) {
        // With z true the pending-snooze check is bypassed and the alarm is always rescheduled.
        if (!z) {
            long time = this.time;
            long snoozeTime = this.snoozeTime;
            // A pending snoozed time is kept until it has passed
            if (time != snoozeTime && snoozeTime > System.currentTimeMillis()) {
                if (AppLog.isContextReady(context)) {
                    AppLog.logInfo(getTypeName() + " - skip time update");
                }
                return;
            }
        }
        schedule(context, true);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final void onCancel(Context context) {
        // Flag 64 is set only when flag bit 1 is set. Rescheduling then goes through onUpdate with
        // z false, so a snooze time that is still ahead survives the cancel.
        if (this.flags.hasFlag(1)) {
            this.flags.setFlag64(true);
        }
        onUpdate(context, false);
    }

    @Override // com.drabedex.alarmclock.alarm.BaseAlarm
    public final long calculateNextTime(long j, Context context, boolean z) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        // computeNextTime adjusts the calendar in place, starting from j.
        computeNextTime(calendar, z, context);
        return calendar.getTimeInMillis();
    }
}
