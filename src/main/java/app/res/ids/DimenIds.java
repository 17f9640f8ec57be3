package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Dimension resource ids, as the aapt-generated R gives them.
 */
public final class DimenIds {
    public static final int drabedex_marginSize = R.dimen.drabedex_marginSize;
    public static final int drabedex_smallMarginSize = R.dimen.drabedex_smallMarginSize;
    public static final int header_gap = R.dimen.header_gap;
    public static final int row_gap = R.dimen.row_gap;

    private DimenIds() {
    }
}
