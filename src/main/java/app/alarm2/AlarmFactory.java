/*
 * Builds alarm objects of the right subclass from a database id, an Android intent or a cursor
 * row, and creates new alarms with defaults for each type. getAlarmFromIntent falls back to
 * getAlarmById, which reads through AlarmDao, while createAlarmFromCursor picks the subclass from
 * the stored type code. Both type-driven methods first reject codes that AlarmColumns.isValidType
 * refuses, throwing AlarmException with a localized message. Several new-alarm defaults read the
 * US calendar style setting from the device protected preferences "cac_dp_pref".
 */
package app.alarm2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.alarm.prefs.DateTimeUtils;
import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import alarm.db.AlarmColumns;
import alarm.db.AlarmDao;
import reporting.ErrorReporter;
import time.WeekdaySet;

import com.drabedex.alarmclock.alarm.AnnualAlarm;
import com.drabedex.alarmclock.alarm.AnyAlarm;
import com.drabedex.alarmclock.alarm.AnyDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.CyclicAlarm;
import com.drabedex.alarmclock.alarm.CyclicDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.alarm.QuickAlarm;
import com.drabedex.alarmclock.alarm.QuickAlarmDeprecated;
import com.drabedex.alarmclock.alarm.TimerAlarm;
import com.drabedex.alarmclock.alarm.TimerDeprecatedAlarm;
import com.drabedex.alarmclock.alarm.WorkDaysAlarm;

import java.util.Calendar;

public final class AlarmFactory {

    /**
     * Looks the alarm up through a new AlarmDao. A null result is logged, but only when the log's
     * context is ready, and is then thrown as AlarmException, so this method does not return null.
     */
    public static BaseAlarm getAlarmById(long id, Context context, boolean checkValidity) throws AlarmException {
        BaseAlarm alarm = new AlarmDao(context).getAlarm(checkValidity, id);
        if (alarm == null) {
            if (AppLog.isContextReady(context)) {
                AppLog.logInfo("E005: Incorrect alarm id.");
            }
            throw new AlarmException(AppUtils.getLocalizedString(StringIds.incorrectAlarmId, context));
        } else {
            return alarm;
        }
    }


    // The intent carries either the parcelled alarm (optionally wrapped in a bundle) or its id.
    public static BaseAlarm getAlarmFromIntent(Context context, Intent intent) {
        // Keys are tried in a fixed order: the wrapping bundle, then the bare parcelable, then the
        // id. The first key present wins, and extras holding none of them give a null return.
        Bundle extras = intent.getExtras();
        BaseAlarm alarm = null;
        if (extras != null) {
            if (extras.containsKey("KEY_Container_AlarmRawData")) {
                alarm = (BaseAlarm) extras.getBundle("KEY_Container_AlarmRawData").getParcelable("KEY_AlarmRawData");
            } else if (extras.containsKey("KEY_AlarmRawData")) {
                alarm = (BaseAlarm) extras.getParcelable("KEY_AlarmRawData");
            } else if (extras.containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId")) {
                // Any failure of the id lookup, including AlarmException, is printed, reported and
                // turned into a null return. A failure of the reporter itself is swallowed, so it
                // cannot replace that result.
                try {
                    alarm = getAlarmById(extras.getLong("com.drabedex.alarmclock.KEYWORD_AlarmId"), context, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "getAlarm() - can't get alarm with id: "
                            + extras.getLong("com.drabedex.alarmclock.KEYWORD_AlarmId");
                    try {
                        ErrorReporter.getInstance().log(message);
                    } catch (Exception ignored) {
                    }
                    return null;
                }
            }
            // A found alarm has its week start set from the current calendar style setting, so it
            // follows that setting rather than whatever value was parcelled or stored.
            if (alarm != null) {
                alarm.weekDays.startOnSunday = DateTimeUtils.useUsCalendarStyle(context);
            }
            return alarm;
        }
        // Reached only when the intent has no extras at all. The report is best effort, and the
        // method still returns null.
        try {
            ErrorReporter.getInstance().log("getAlarm() - null intent extras");
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Maps the stored type code to the subclass whose constructor reads the cursor row;
     * checkValidity is passed on unchanged.
     */
    public static BaseAlarm createAlarmFromCursor(
            final int type, Cursor cursor, boolean checkValidity, Context context)
            throws AlarmException {
        // Invalid codes are refused before any constructor runs. The message puts the localized
        // text, then ": ", then the refused number.
        if (!AlarmColumns.isValidType(type)) {
            if (AppLog.isContextReady(context)) {
                AppLog.logInfo("W007: Alarm type out of range.");
            }
            throw new AlarmException(AppUtils.getLocalizedString(StringIds.alarmTypeOutOfRange, context) + ": " + type);
        }

        BaseAlarm alarm;

        switch (type) {
            case 0: {
                alarm = new EverydayAlarm(cursor, checkValidity, context);
                break;
            }

            case 1: {
                alarm = new WorkDaysAlarm(cursor, checkValidity, context);
                break;
            }

            case 4:
                alarm = new AnyDeprecatedAlarm(cursor, checkValidity, context);
                break;

            case 3:
                alarm = new TimerDeprecatedAlarm(cursor, checkValidity, context);
                break;

            case 2:
                alarm = new CyclicDeprecatedAlarm(cursor, checkValidity, context);
                break;

            case 7:
                alarm = new CyclicAlarm(cursor, checkValidity, context);
                break;

            case 6:
                alarm = new AnnualAlarm(cursor, checkValidity, context);
                break;

            case 5:
                alarm = new QuickAlarmDeprecated(cursor, checkValidity, context);
                break;

            case 10:
                alarm = new QuickAlarm(cursor, checkValidity, context);
                break;

            case 9:
                alarm = new TimerAlarm(cursor, checkValidity, context);
                break;

            case 8:
                alarm = new AnyAlarm(cursor, checkValidity, context);
                break;

            // Reached only for codes that isValidType accepts but the switch does not list; such
            // rows load as an EverydayAlarm.
            default:
                alarm = new EverydayAlarm(cursor, checkValidity, context);
        }

        return alarm;
    }


    /**
     * Creates an alarm with defaults for each type. Unlike the cursor path, the error message here
     * carries no type code.
     */
    public static BaseAlarm createNewAlarm(int type, FragmentActivity context) throws AlarmException {
        if (!AlarmColumns.isValidType(type)) {
            if (AppLog.isContextReady(context)) {
                AppLog.logInfo("W006: Alarm type out of range.");
            }
            throw new AlarmException(AppUtils.getLocalizedString(StringIds.alarmTypeOutOfRange, context));
        }

        BaseAlarm alarm;
        switch (type) {
            case 0: {
                alarm = new EverydayAlarm(context);
                break;
            }

            case 1: {
                alarm = new WorkDaysAlarm(context);
                break;
            }

            // Overwrites fields the constructor set. It sets the type and a WeekdaySet built from
            // 0 plus the stored calendar style (false when unset), sets the interval to 0 and sets
            // bit 512.
            case 10:
                alarm = new QuickAlarm(context);
                alarm.type = 10;
                alarm.weekDays = new WeekdaySet(0,
                        context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                                .getBoolean("key_glob_useUScalendarStyle", false));
                alarm.intervalData = 0;
                alarm.flags.setFlag512(true);
                break;

            case 5:
                alarm = new QuickAlarmDeprecated(context);
                break;

            case 9:
                alarm = new TimerAlarm(context);
                break;

            case 8:
                alarm = new AnyAlarm(context);
                break;

            case 7:
                alarm = new CyclicAlarm(context);
                break;

            // Seconds and milliseconds are zeroed and the last hour and minute set win. The result
            // is today at 10:00:00.000 in the default zone even if that time has passed; for
            // example, created at 15:30 it lies 5.5 hours back. time and snoozeTime start equal.
            case 6:
                alarm = new AnnualAlarm(context);
                alarm.type = 6;
                Calendar calendarAnual = Calendar.getInstance();
                calendarAnual.set(Calendar.HOUR_OF_DAY, 23);
                calendarAnual.set(Calendar.MINUTE, 59);
                calendarAnual.set(Calendar.SECOND, 0);
                calendarAnual.set(Calendar.MILLISECOND, 0);
                calendarAnual.set(Calendar.HOUR_OF_DAY, 10);
                calendarAnual.set(Calendar.MINUTE, 0);
                alarm.hour = calendarAnual.get(Calendar.HOUR_OF_DAY);
                alarm.minute = calendarAnual.get(Calendar.MINUTE);
                alarm.time = alarm.snoozeTime = calendarAnual.getTimeInMillis();
                break;

            // Hour, minute and time all come from DateTimeUtils.endOfDay(), and snoozeTime is set
            // to match time.
            case 2:
                alarm = new CyclicDeprecatedAlarm(context);
                alarm.type = 2;
                alarm.weekDays = new WeekdaySet(255,
                        context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                                .getBoolean("key_glob_useUScalendarStyle", false));
                alarm.intervalData = 2;

                Calendar calendar2 = DateTimeUtils.endOfDay();
                alarm.hour = calendar2.get(Calendar.HOUR_OF_DAY);
                alarm.minute = calendar2.get(Calendar.MINUTE);
                alarm.time = alarm.snoozeTime = calendar2.getTimeInMillis();
                break;

            case 3:
                alarm = new TimerDeprecatedAlarm(context);
                alarm.type = 3;
                alarm.weekDays = new WeekdaySet(511,
                        context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                                .getBoolean("key_glob_useUScalendarStyle", false));
                alarm.intervalData = 5;

                // Clearing the paused bit also copies the constructor's time into snoozeTime.
                alarm.flags.setPausedFlag(false);
                break;

            case 4:
                alarm = new AnyDeprecatedAlarm(context);
                alarm.type = 4;
                alarm.weekDays = new WeekdaySet(512,
                        context.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                                .getBoolean("key_glob_useUScalendarStyle", false));
                alarm.intervalData = -1;
                break;

            // Valid codes that are not listed get a plain EverydayAlarm, with no field overrides
            // here.
            default:
                alarm = new EverydayAlarm(context);
                break;
        }

        return alarm;
    }
}
