/*
 * Resolves the theme colors the calendar grid needs once, at construction, and keeps them in final
 * fields. Most of them come through ColorUtils. colorOutline and colorOnSurfaceVariant are read
 * straight from the theme with reference resolution on, taking the raw TypedValue data.
 * defaultColor is the theme's text color as ColorUtils reports it.
 */
package calendar.grid;

import android.content.Context;
import android.util.TypedValue;

import app.res.ids.AttrIds;


import color.ColorUtils;

public final class ThemeColors {
    public final int defaultColor;
    public final int colorOutline;
    public final int colorOnSurfaceVariant;
    public final int colorPrimaryContainer;
    public final int colorPrimary;
    public final int colorOnPrimary;
    public final int colorSecondary;
    public final int colorOnSurface;

    public ThemeColors(Context context) {
        defaultColor = ColorUtils.getTextColor(context);
        colorPrimary = ColorUtils.resolveColor(AttrIds.colorPrimary, context);

        TypedValue outColor = new TypedValue();
        context.getTheme().resolveAttribute(AttrIds.colorOutline, outColor, true);
        colorOutline = outColor.data;

        outColor = new TypedValue();
        context.getTheme().resolveAttribute(AttrIds.colorOnSurfaceVariant, outColor, true);
        colorOnSurfaceVariant = outColor.data;

        colorPrimaryContainer = ColorUtils.resolveColor(AttrIds.colorPrimaryContainer, context);
        colorOnPrimary = ColorUtils.resolveColor(AttrIds.colorOnPrimary, context);
        colorSecondary = ColorUtils.resolveColor(AttrIds.colorSecondary, context);
        ColorUtils.resolveColor(AttrIds.colorOnSecondary, context);
        colorOnSurface = ColorUtils.resolveColor(AttrIds.colorOnSurface, context);
    }
}
