/*
 * For each broadcast it first runs JobScheduleReceiver's handling, then clears AppUtils' sparse
 * cache, so the cache is emptied only after the parent's work.
 */
package com.drabedex.alarmclock.pro.service;

import android.content.Context;
import android.content.Intent;

import alarm.receiver.JobScheduleReceiver;

import app.utils.AppUtils;

public class AlarmRescheduleReceiver extends JobScheduleReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        AppUtils.clearSparseCache();
    }
}
