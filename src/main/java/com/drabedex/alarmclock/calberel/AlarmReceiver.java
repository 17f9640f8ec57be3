/*
 * Handles an alarm broadcast by keeping the CPU awake and passing the broadcast's extras on to a
 * foreground service. It creates the shared wake lock in CpuWakeLock once, picking its flags from
 * the "key_glob_turnScreenOn" preference, then acquires it with a timeout unless it is already
 * held. If starting the service throws, it reports the exception, shows the launch-app
 * notification and releases the lock.
 */
package com.drabedex.alarmclock.calberel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import app.log.AppLog;
import app.log2.Logger2;
import alarm.migration.TypeMigrator;
import alarm.notifications.AlarmNotifications;
import app.util.CpuWakeLock;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * True only while disabledUntil is nonzero and still in the future; zero means no disabled
	 * window.
	 */
	public static synchronized boolean isDisabled()
	{
		return disabledUntil != 0 && System.currentTimeMillis() < disabledUntil;
	}

	public static long disabledUntil;

	public static final int defaultFlags;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		boolean turnScreenOn = AlarmClockApplication.getPreferences(context).getBoolean("key_glob_turnScreenOn", true);
		// The screen-on preference matters only when the lock is first created, because the lock
		// is then reused by later broadcasts.
		if (CpuWakeLock.wakeLock == null)
		{
			if (Logger2.isLoggingEnabled(context))
				AppLog.logInfo("createCpuWakeLock");
			PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
			// Full wake lock that also turns the screen on
			if (turnScreenOn)
				CpuWakeLock.wakeLock = powerManager.newWakeLock(805306394, "cx_cac");
			else
				CpuWakeLock.wakeLock = powerManager.newWakeLock(1, "cx_cac");
		}

		// A lock that is already held is not acquired a second time.
		if (CpuWakeLock.wakeLock.isHeld())
		{
			if (Logger2.isLoggingEnabled(context))
				AppLog.logInfo("wakeLock already active");
		}
		else
		{
			if (Logger2.isLoggingEnabled(context))
				AppLog.logInfo("acquireCpuWakeLock");
			// Released automatically after five minutes
			CpuWakeLock.wakeLock.acquire(300000L);
		}

		// Runs before the next line, which reads AlarmClockApplication.instance.
		AlarmClockApplication.initialize(context);
		Intent startIntent = new Intent(context, AlarmClockApplication.instance.services.launchServiceClass);
		startIntent.putExtras(intent);

		TypeMigrator.logToCrashlyticsIfUnlockedCtx(context, "Start LaunchAlarmClockService");

		try
		{
			context.startForegroundService(startIntent);
		}
		catch (Exception e)
		{
			AlarmClockApplication.initialize(context);

			TypeMigrator.reportExceptionIfUnlocked(e, context);

			AlarmNotifications.showLaunchAppNotification(context);
			CpuWakeLock.release(context);
		}
	}

	static
	{
		defaultFlags = 0;
	}
}
