/*
 * Formats days, hours, minutes and years through PluralFormatter.formatPlural, each unit passing
 * its own zero, one, few and many string resources in that order. All four DisablerType formatters
 * are overridden, so none of the base singular/plural texts are used here.
 */
package app.alarm.text;

import android.content.Context;

import app.res.ids.StringIds;

public final class VariantOneFormatter extends PluralFormatter
{
    public VariantOneFormatter(int type) {
        super(type);
    }

    @Override
    public final String formatDays(int value, Context context)
    {
        return formatPlural(value, StringIds.ya_zibpDnxo, StringIds.ya_oroDcl, StringIds.ya_tayFqhqDuej, StringIds.ya_fmffTjdjneDnib, context);
    }

    @Override
    public final String formatHours(int value, Context context)
    {
        return formatPlural(value, StringIds.ya_zibpHbtnm, StringIds.ya_oroHqhq, StringIds.ya_tayFqhqHiaif, StringIds.ya_fmffTjdjneHbeah, context);
    }

    @Override
    public final String formatMinutes(int value, Context context)
    {
        return formatPlural(value, StringIds.ya_zibpMvmqnkj, StringIds.ya_oroMkatpy, StringIds.ya_tayFqhqMctlgob, StringIds.ya_fmffTjdjneMvxdigs, context);
    }

    @Override
    public final String formatYears(int value, Context context)
    {
        // Years follow the same four-form rule as the other units; for example, 3 yields "3 "
        // followed by the few resource.
        return formatPlural(value, StringIds.ya_zibpYrznm, StringIds.ya_oroYgnq, StringIds.ya_tayFqhqYygif, StringIds.ya_fmffTjdjneYrkah, context);
    }
}
