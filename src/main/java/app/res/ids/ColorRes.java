/*
 * Copies seven colour resource ids from the generated R under the same names, used here as they
 * stand. Each is an id, not a colour; a Context or Resources lookup turns it into one.
 */
package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Colour resource ids, as the aapt-generated R gives them.
 */
public final class ColorRes {
    public static final int jacrqdzrr_apkilnjn = R.color.jacrqdzrr_apkilnjn;
    public static final int jacrqdzrr_mootx = R.color.jacrqdzrr_mootx;
    public static final int jacrqdzrr_pcsve = R.color.jacrqdzrr_pcsve;
    public static final int jacrqdzrr_sixbqkhh = R.color.jacrqdzrr_sixbqkhh;
    public static final int jacrqdzrr_whe = R.color.jacrqdzrr_whe;
    public static final int jacrqdzrr_whtlnv = R.color.jacrqdzrr_whtlnv;
    public static final int jacrqdzrr_ysicvm = R.color.jacrqdzrr_ysicvm;

    private ColorRes() {
    }
}
