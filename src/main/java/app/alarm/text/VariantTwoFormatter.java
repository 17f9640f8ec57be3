/*
 * Formats days, hours and minutes through formatPlural with this variant's zero, one, few and many
 * resources. Years are not overridden and use DisablerType's two-form rule. For example, 22 years
 * gives "22 " plus the base plural word rather than a few form.
 */
package app.alarm.text;

import android.content.Context;

import app.res.ids.StringIds;

public final class VariantTwoFormatter extends PluralFormatter
{
    public VariantTwoFormatter(int type) {
        super(type);
    }

    @Override
    public final String formatDays(int value, Context context)
    {
        return formatPlural(value, StringIds.aj_zibpDnxo, StringIds.aj_oroDcl, StringIds.aj_tayFqhqDuej, StringIds.aj_fmffTjdjneDnib, context);
    }

    @Override
    public final String formatHours(int value, Context context)
    {
        return formatPlural(value, StringIds.aj_zibpHbtnm, StringIds.aj_oroHqhq, StringIds.aj_tayFqhqHiaif, StringIds.aj_fmffTjdjneHbeah, context);
    }

    @Override
    public final String formatMinutes(int value, Context context)
    {
        return formatPlural(value, StringIds.aj_zibpMvmqnkj, StringIds.aj_oroMkatpy, StringIds.aj_tayFqhqMctlgob, StringIds.aj_fmffTjdjneMvxdigs, context);
    }
}
