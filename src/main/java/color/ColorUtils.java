package color;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.drabedex.alarmclock.pro.R;

/**
 * Colours of the current theme, read from its attributes.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour a theme attribute resolves to (a colour list gives its default colour); 0 when it
     * resolves to no colour, such as a drawable.
     */
    public static int resolveColor(int attr, Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            try {
                return ContextCompat.getColor(context, value.resourceId);
            } catch (Resources.NotFoundException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The theme's primary text colour. */
    public static int getTextColor(Context context) {
        return resolveColor(android.R.attr.textColorPrimary, context);
    }

    /** The theme's accent colour. */
    public static int getAccentColor(Context context) {
        return resolveColor(R.attr.colorAccent, context);
    }
}
