/*
 * Formats durations as a number followed by a short unit word taken from string resources: one
 * word for 0 and 1, another for every other value. Subclasses override the formatters with richer
 * plural rules. The static createDisablerOptions picks the options object for an alarm from its
 * subType, either fresh for a new alarm or rebuilt from the alarm's stored deprecatedData.
 */
package app.alarm.text;

import android.content.Context;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.ICalbeRelOptions;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.calberel.options.RingtoneOptions;
import app.res.ids.StringIds;

/**
 * Duration texts (minutes, hours, days, years) with English plural forms; the subclasses choose
 * other languages' plural forms by the type code.
 */
public class DisablerType {
    /**
     * Set once by the constructor; nothing in this class reads it.
     */
    public final int type;

    public DisablerType(int type)
    {
        this.type = type;
    }

    public String formatMinutes(int value, Context context)
    {
        // 0 and 1 take the singular resource, and every other value, negatives included, takes the
        // plural one. For example, 5 gives "5 " followed by the plural minutes text.
        return value != 1 && value != 0 ? value + " " + context.getString(StringIds.cx_utils_calendar_short_minutes) : value + " " + context.getString(StringIds.cx_utils_calendar_short_minute);
    }

    public String formatHours(int value, Context context)
    {
        return value != 1 && value != 0 ? value + " " + context.getString(StringIds.cx_utils_calendar_short_hours) : value + " " + context.getString(StringIds.cx_utils_calendar_short_hour);
    }

    public String formatDays(int value, Context context)
    {
        return value != 1 && value != 0 ? value + " " + context.getString(StringIds.cx_utils_calendar_short_days) : value + " " + context.getString(StringIds.cx_utils_calendar_short_day);
    }

    public String formatYears(int value, Context context)
    {
        return value != 1 && value != 0 ? value + " " + context.getString(StringIds.cx_utils_calendar_short_years) : value + " " + context.getString(StringIds.cx_utils_calendar_short_year);
    }

    /**
     * A null alarm yields RingtoneOptions. In both branches, subType 3 maps to CitationOptions, 4
     * to MathProblemOptions, and any other value to RingtoneOptions.
     */
    public static ICalbeRelOptions createDisablerOptions(BaseAlarm alarm, boolean isNewAlarm, Context context)
    {
        if (alarm == null)
        {
            return new RingtoneOptions();
        }
        if (isNewAlarm)
        {
            // A new alarm drops any stored data first, so its options start from defaults.
            alarm.deprecatedData = null;
            alarm.deprecatedDataLength = 0;
            switch (alarm.subType)
            {
                default:
                    return new RingtoneOptions();
                case 3:
                    return new CitationOptions(context);
                case 4:
                    return new MathProblemOptions();
            }
        }
        switch (alarm.subType)
        {
            default:
                return new RingtoneOptions();
            case 3:
                // An existing alarm rebuilds its options from deprecatedData.
                return CitationOptions.fromData(context, alarm.deprecatedData);
            case 4:
                return MathProblemOptions.fromData(alarm.deprecatedData);
        }
    }
}
