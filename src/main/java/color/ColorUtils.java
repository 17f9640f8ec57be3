package color;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.drabedex.alarmclock.pro.R;

/**
 * Colours of the current theme, read from its attributes.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour a theme attribute resolves to (a colour list gives its default); 0 if none. */
    public static int resolveColor(int attr, Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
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
