/*
 * Adds a shared four-form plural helper for the language-specific formatters. The helper picks one
 * of four string resources by the count, fetches it through AppUtils.getLocalizedString and
 * prefixes the count.
 */
package app.alarm.text;

import android.content.Context;

import app.utils.AppUtils;

public abstract class PluralFormatter extends DisablerType
{
    public PluralFormatter(int type) {
        super(type);
    }

    public static String formatPlural(int value, int resZero, int resOne, int resFew, int resMany, Context context)
    {
        if (value == 0)
        {
           return "0 " + AppUtils.getLocalizedString(resZero, context);
        }
        else if (value == 1)
        {
           return "1 " + AppUtils.getLocalizedString(resOne, context);
        }
        else
        {
            // Beyond 0 and 1, only the last decimal digit decides: 2 to 4 take resFew, any other
            // digit takes resMany. So 12 and 22 give resFew, while 11, 21 and 25 give resMany.
            // Negative values leave a negative remainder and so take resMany.
            int i = value % 10;
            if (i != 1)
            {
                if (i == 2 || i == 3 || i == 4)
                {
                    return value + " " + AppUtils.getLocalizedString(resFew, context);
                }
                else
                {
                    return value + " " + AppUtils.getLocalizedString(resMany, context);
                }
            }
            else
            {
                return value + " " + AppUtils.getLocalizedString(resMany, context);
            }
        }
    }
}
