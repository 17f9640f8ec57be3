/*
 * Copies ten theme attribute ids from the generated R under the same names. An attribute id names
 * a slot, not a colour or drawable: it yields a value only when resolved against a theme, for
 * example with Theme.resolveAttribute, so the result follows whichever theme is active.
 */
package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Theme attribute ids, as the aapt-generated R gives them.
 */
public final class AttrIds {
    public static final int colorOnPrimary = R.attr.colorOnPrimary;
    public static final int colorOnSecondary = R.attr.colorOnSecondary;
    public static final int colorOnSurface = R.attr.colorOnSurface;
    public static final int colorOnSurfaceVariant = R.attr.colorOnSurfaceVariant;
    public static final int colorOutline = R.attr.colorOutline;
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorPrimaryContainer = R.attr.colorPrimaryContainer;
    public static final int colorSecondary = R.attr.colorSecondary;
    public static final int colorSurfaceContainerHighest = R.attr.colorSurfaceContainerHighest;
    public static final int selectableItemBackground = R.attr.selectableItemBackground;

    private AttrIds() {
    }
}
