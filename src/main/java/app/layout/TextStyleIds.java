/*
 * Copies four style resource ids from the generated R under the same names; each value is whatever
 * id the build gave that style.
 */
package app.layout;

import com.drabedex.alarmclock.pro.R;

/**
 * Style resource ids, as the aapt-generated R gives them.
 */
public final class TextStyleIds {
    public static final int TextAppearance_Material3_BodyMedium = R.style.TextAppearance_Material3_BodyMedium;
    public static final int TextAppearance_Material3_TitleMedium = R.style.TextAppearance_Material3_TitleMedium;
    public static final int TextAppearance_Material3_TitleSmall = R.style.TextAppearance_Material3_TitleSmall;
    public static final int Theme_Material3_Dark_Dialog = R.style.Theme_Material3_Dark_Dialog;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private TextStyleIds() {
    }
}
