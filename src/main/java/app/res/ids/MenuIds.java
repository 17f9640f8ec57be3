/*
 * Copies six menu resource ids from the generated R under the same names, used as they stand; each
 * serves for inflating a menu, for example with MenuInflater.inflate.
 */
package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Menu resource ids, as the aapt-generated R gives them.
 */
public final class MenuIds {
    public static final int lpe_evbtz_iixv = R.menu.lpe_evbtz_iixv;
    public static final int lpe_qoow_bwfkeqka = R.menu.lpe_qoow_bwfkeqka;
    public static final int lpe_qoow_dzczrykab_tsymdnq = R.menu.lpe_qoow_dzczrykab_tsymdnq;
    public static final int lpe_qoow_lwct = R.menu.lpe_qoow_lwct;
    public static final int lpe_qoow_zzxgcnbv = R.menu.lpe_qoow_zzxgcnbv;
    public static final int lpe_rkwktzpcuezowj = R.menu.lpe_rkwktzpcuezowj;

    private MenuIds() {
    }
}
