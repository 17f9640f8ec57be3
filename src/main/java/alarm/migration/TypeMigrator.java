/*
 * Converts stored alarms of older types into the current alarm classes, and passes exceptions and
 * log lines to the shared ErrorReporter without letting a failure in reporting escape.
 * migrateAlarms runs six passes in a fixed order, each with its own AlarmDao. Five passes insert a
 * replacement alarm and delete the old row, while the quick-alarm pass rewrites its rows in place.
 * Where a pass catches an exception from reading secondary data, that alarm is skipped and its old
 * row stays. The static report and log helpers share only the ErrorReporter singleton, and the
 * IfUnlocked variants first check that the user is unlocked.
 */
package alarm.migration;

import android.content.Context;
import android.os.UserManager;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.alarm.AnnualAlarm;
import com.drabedex.alarmclock.alarm.AnyAlarm;
import com.drabedex.alarmclock.alarm.AnyDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.CyclicAlarm;
import com.drabedex.alarmclock.alarm.CyclicDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.TimerAlarm;
import com.drabedex.alarmclock.alarm.TimerDeprecatedAlarm;
import com.drabedex.alarmclock.alarmdata.AnnualAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.alarmclock.alarmdata.AnyDeprecatedAlarmData;
import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataDeprecated;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.google.gson.Gson;

import alarm.db.AlarmDao;
import alarm.db.AlarmColumns;
import app.alarm3.RepeatRule;
import reporting.ErrorReporter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Migrates alarms of deprecated types, and reports errors and log lines to the error reporter.
 */
public class TypeMigrator {

    // Replaces alarms of deprecated types by alarms of the current types.
    public static void migrateAlarms(FragmentActivity activity) {
        AlarmDao alarmsDao = new AlarmDao(activity);
        ArrayList alarmsByType = alarmsDao.getAlarmsByType(2);
        for (Object o : alarmsByType) {
            // Rows of type 2 are cast to CyclicDeprecatedAlarm. The old single snooze time becomes
            // the only entry of the new cyclic data, and the old interval value is wrapped in a
            // DAILY RepeatValue.
            CyclicDeprecatedAlarm oldAlarm = (CyclicDeprecatedAlarm) o;
            CyclicAlarm newAlarm = new CyclicAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 7);
            newAlarm.intervalData = new RepeatValue(RepeatValue.IntervalType.DAILY, oldAlarm.intervalData).getDatabaseRepeatValue();
            newAlarm.setSecondaryDataFrom(new CyclicAlarmData(new long[]{oldAlarm.snoozeTime}));
            // The new alarm is scheduled and its week days are set before createAlarm. The old row
            // is deleted only after the insert, so an exception in any earlier step leaves the old
            // alarm in place.
            newAlarm.schedule(activity, true);
            newAlarm.setWeekDays(255, activity);
            alarmsDao.createAlarm(newAlarm);
            alarmsDao.deleteAlarm(oldAlarm.rowId);
        }

        alarmsDao = new AlarmDao(activity);
        ArrayList anyAlarmsByType = alarmsDao.getAlarmsByType(4);
        for (Object o : anyAlarmsByType) {
            AnyDeprecatedAlarm oldAlarm = (AnyDeprecatedAlarm) o;
            CyclicAlarm newAlarm = new CyclicAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 7);
            RepeatRule repeatRule = new RepeatRule(oldAlarm.intervalData);
            // Only type 4 alarms that repeat are handled here. WEEKLY maps to a weekly RepeatValue
            // and any other non-NEVER interval to a monthly one, both keeping the old interval
            // value. NEVER alarms are left for the next pass.
            if (repeatRule.getRepeatInterval() != RepeatRule.RepeatInterval.NEVER) {
                newAlarm.intervalData = (repeatRule.getRepeatInterval() == RepeatRule.RepeatInterval.WEEKLY ? new RepeatValue(RepeatValue.IntervalType.WEEKLY, repeatRule.getIntervalValue()) : new RepeatValue(RepeatValue.IntervalType.MONTHLY, repeatRule.getIntervalValue())).getDatabaseRepeatValue();
                try {
                    newAlarm.setSecondaryDataFrom(new CyclicAlarmData(AnyDeprecatedAlarmData.getAnyAlarmData(oldAlarm.secondaryData).mAlarmTimes));
                    newAlarm.schedule(activity, true);
                    newAlarm.setWeekDays(255, activity);
                    alarmsDao.createAlarm(newAlarm);
                    alarmsDao.deleteAlarm(oldAlarm.rowId);
                }
                catch (AlarmDataException e) {
                    // The failure is only printed, so the old row stays and the loop goes on with
                    // the next alarm.
                    e.printStackTrace();
                }

            }
        }

        // Type 4 is queried again, so rows moved by the previous pass are gone. Of what remains,
        // only NEVER alarms become AnyAlarm, with interval -1 and the same alarm times.
        alarmsDao = new AlarmDao(activity);
        anyAlarmsByType = alarmsDao.getAlarmsByType(4);
        for (Object o : anyAlarmsByType) {
            AnyDeprecatedAlarm oldAlarm = (AnyDeprecatedAlarm) o;
            AnyAlarm newAlarm = new AnyAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 8);
            if (new RepeatRule(oldAlarm.intervalData).getRepeatInterval() == RepeatRule.RepeatInterval.NEVER) {
                newAlarm.intervalData = -1;
                try {
                    newAlarm.setSecondaryDataFrom(new AnyAlarmData(AnyDeprecatedAlarmData.getAnyAlarmData(oldAlarm.secondaryData).mAlarmTimes));
                    newAlarm.schedule(activity, true);
                    alarmsDao.createAlarm(newAlarm);
                    alarmsDao.deleteAlarm(oldAlarm.rowId);
                }
                catch (AlarmDataException e) {
                    e.printStackTrace();
                }

            }
        }

        alarmsDao = new AlarmDao(activity);
        ArrayList timerAlarmsByType = alarmsDao.getAlarmsByType(3);
        for (Object o : timerAlarmsByType) {
            TimerDeprecatedAlarm oldAlarm = (TimerDeprecatedAlarm) o;
            TimerAlarm newAlarm = new TimerAlarm(activity);
            newAlarm.copyFrom(oldAlarm, 9);
            // Minutes become seconds
            newAlarm.intervalData *= 60;
            // For example, an old interval of 15 is stored as 900.
            newAlarm.schedule(activity, true);
            alarmsDao.createAlarm(newAlarm);
            alarmsDao.deleteAlarm(oldAlarm.rowId);
        }

        alarmsDao = new AlarmDao(activity);
        String[] v = new String[] { Integer.toString(6) };
        // Type 6 rows are read through a raw query ordered by the time column and handled as
        // AnnualAlarm. Each becomes a cyclic alarm that repeats annually with interval 1, seeded
        // with the old alarm's initial date.
        ArrayList annualAlarms = alarmsDao.readAlarms(alarmsDao.query2("alarms", AlarmColumns.columns, "type = ?", v, "time"));
        for (Object o : annualAlarms) {
            BaseAlarm alarm = (BaseAlarm) o;
            CyclicAlarm newAlarm = new CyclicAlarm(activity);
            newAlarm.copyFrom(alarm, 7);
            newAlarm.intervalData = new RepeatValue(RepeatValue.IntervalType.ANNUAL, 1).getDatabaseRepeatValue();
            AnnualAlarm oldAlarm = (AnnualAlarm) alarm;
            try {
                newAlarm.setSecondaryDataFrom(new CyclicAlarmData(AnnualAlarmData.getAnnualAlarmData(oldAlarm.secondaryData).getInitialAlarmDate()));
            }
            catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            newAlarm.schedule(activity, true);
            newAlarm.setWeekDays(255, activity);
            alarmsDao.createAlarm(newAlarm);
            alarmsDao.deleteAlarm(oldAlarm.rowId);
        }

        alarmsDao = new AlarmDao(activity);
        // Quick alarms keep their row. The tag is rebuilt from the checked days (or the end date,
        // where the data holds none) and timezone offset, and the type changes from 5 to 10.
        ArrayList quickAlarms = alarmsDao.getAlarmsByType(5);
        for (Object o : quickAlarms) {
            BaseAlarm quickAlarm = (BaseAlarm) o;
            QuickAlarmDataDeprecated data = QuickAlarmDataDeprecated.getQuickAlarmData(quickAlarm.secondaryData);
            QuickAlarmData newData = new QuickAlarmData(data.checkedDays == null ? new long[]{data.alarmEndDate} : data.checkedDays);
            newData.timezoneOffset = data.mTimezoneOffset;
            quickAlarm.tag = new Gson().toJson(newData);
            // Every returned row gets the new tag, but only a type of 5 is changed. updateAlarm
            // saves the same row instead of inserting a new one.
            if (quickAlarm.type == 5) {
                quickAlarm.type = 10;
            }
            alarmsDao.updateAlarm(quickAlarm);
        }

    }

    public static void toStringAll(Object... list)
    {
        for (Object obj : list)
        {
            Objects.toString(obj);
        }
    }

    /**
     * Prints the stack trace, then hands the exception to the reporter. Anything thrown while
     * reporting is swallowed, so callers never see a second exception.
     */
    public static void reportException(Exception exception)
    {
        try
        {
            exception.printStackTrace();
            ErrorReporter.getInstance().report(exception);
        }
        catch (Exception ignored)
        {

        }
    }

    public static void reportExceptionIfUnlocked(Exception exception, Context context)
    {
        try
        {
            exception.printStackTrace();
            // The "user" system service is the UserManager. isUserUnlocked is false until the user
            // first unlocks after boot, and in that state the exception is only printed, not
            // reported.
            if (((UserManager) context.getSystemService("user")).isUserUnlocked())
                ErrorReporter.getInstance().report(exception);
        }
        catch (Exception ignored)
        {

        }
    }

    public static void logToCrashlyticsIfUnlocked(Context context, String str)
    {
        try
        {
            // While the user is locked the message is dropped, and a failure to get the service or
            // to log is swallowed.
            if(((UserManager)context.getSystemService("user")).isUserUnlocked())
                ErrorReporter.getInstance().log(str);
        }
        catch(Exception ignored) { }
    }

    public static void logToCrashlyticsIfUnlockedCtx(Context context, String str)
    {
        try
        {
            // Same unlock check and behaviour as logToCrashlyticsIfUnlocked.
            if(((UserManager)context.getSystemService("user")).isUserUnlocked())
                ErrorReporter.getInstance().log(str);
        }
        catch(Exception ignored) { }
    }

    public static void logToCrashlytics(String message)
    {
        try
        {
            // Logs whatever the lock state and ignores any exception from the reporter.
            ErrorReporter.getInstance().log(message);
        }
        catch (Exception ignored)
        {

        }
    }
}
