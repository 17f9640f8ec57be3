package app.alarm.text;

import android.content.Context;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.ICalbeRelOptions;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.calberel.options.RingtoneOptions;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahb;
import com.google.android.gms.internal.measurement.zzaif;

import java.util.List;

import app.res.ids.StringIds;
import flags.Defaults;
import flags.Factory;

/**
 * Each instance carries a type code; create() picks what it returns by that code, and the
 * subclasses reuse it only to choose plural forms.
 */
public class DisablerType implements Factory  {
    public final int type;

    public DisablerType(int type)
    {
        this.type = type;
    }

    public static final DisablerType TYPE_ONE   = new DisablerType(1);
    public static final DisablerType TYPE_TWO   = new DisablerType(2);
    public static final DisablerType TYPE_THREE = new DisablerType(3);
    public static final DisablerType TYPE_FOUR = new DisablerType(4);
    public static final DisablerType TYPE_FIVE = new DisablerType(5);
    /**
     * 0 and 1 take the singular resource; every other value, negatives included, takes the plural
     * one. The same rule holds for the three methods below.
     */
    public String formatMinutes(int value, Context context)
    {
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
     * A null alarm yields RingtoneOptions. subType 3 maps to CitationOptions, 4 to
     * MathProblemOptions, and any other value to RingtoneOptions.
     */
    public static ICalbeRelOptions createOptions(BaseAlarm alarm, boolean isNewAlarm, Context context)
    {
        if (alarm == null)
        {
            return new RingtoneOptions();
        }
        // A new alarm clears deprecatedData first, so options start empty instead of being parsed
        // from leftover bytes.
        if (isNewAlarm)
        {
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
        // An existing alarm rebuilds its options from the stored deprecatedData.
        switch (alarm.subType)
        {
            default:
                return new RingtoneOptions();
            case 3:
                return CitationOptions.fromData(context, alarm.deprecatedData);
            case 4:
                return MathProblemOptions.fromData(alarm.deprecatedData);
        }
    }

    @Override
    public Object create() {
        // Reading Defaults.ALL makes sure Defaults is initialized before the flag is read.
        switch (type) {
            case 1:
                return Boolean.valueOf(zzahb.zza());
            case 2:
            {
                List all = Defaults.ALL;
                return zzags.zzU();
            }
            case 3:
            {
                List all = Defaults.ALL;
                return zzags.zzg();
            }
            case 4:
            {
                List all = Defaults.ALL;
                // The long is narrowed to int, so values outside the int range are truncated.
                return Integer.valueOf((int) zzags.zzy());
            }
        }
        // Type 5 and any code other than 1 to 4 end up here.
        List all = Defaults.ALL;
        return zzaif.zzc();
    }
}
