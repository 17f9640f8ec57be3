/*
 * Formats days, hours and minutes through formatPlural, passing each unit's zero, one, few and
 * many resources. formatYears is not overridden, so years keep DisablerType's rule: the singular
 * word for 0 and 1, the plural word otherwise. For example, 3 gives "3 " plus the base plural
 * years text.
 */
package app.alarm.text;

import android.content.Context;

import app.res.ids.StringIds;

public final class VariantThreeFormatter extends PluralFormatter
{
    public VariantThreeFormatter(int type) {
        super(type);
    }

    @Override
    public final String formatDays(int value, Context context)
    {
        return formatPlural(value, StringIds.dz_zibpDnxo, StringIds.dz_oroDcl, StringIds.dz_tayFqhqDuej, StringIds.dz_fmffTjdjneDnib, context);
    }

    @Override
    public final String formatHours(int value, Context context)
    {
        return formatPlural(value, StringIds.dz_zibpHbtnm, StringIds.dz_oroHqhq, StringIds.dz_tayFqhqHiaif, StringIds.dz_fmffTjdjneHbeah, context);
    }

    @Override
    public final String formatMinutes(int value, Context context)
    {
        return formatPlural(value, StringIds.dz_zibpMvmqnkj, StringIds.dz_oroMkatpy, StringIds.dz_tayFqhqMctlgob, StringIds.dz_fmffTjdjneMvxdigs, context);
    }
}
