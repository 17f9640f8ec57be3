/*
 * Copies twenty-four drawable resource ids from the generated R under the same names, used here as
 * they stand. Each value is the id the build assigned, not an image; load it through Resources or
 * a Context. Ids can differ between builds, so anything stored should keep resource names, not
 * these numbers.
 */
package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Drawable resource ids, as the aapt-generated R gives them.
 */
public final class DrawableRes {
    public static final int bcqodo_24ot = R.drawable.bcqodo_24ot;
    public static final int bcqodo_24ot_tfgsoxeaxspp = R.drawable.bcqodo_24ot_tfgsoxeaxspp;
    public static final int bdtt_24rk = R.drawable.bdtt_24rk;
    public static final int bigp_ywge_24vo_xxikfmmbvvnj = R.drawable.bigp_ywge_24vo_xxikfmmbvvnj;
    public static final int close_24px = R.drawable.close_24px;
    public static final int ic_done_black_24dp = R.drawable.ic_done_black_24dp;
    public static final int ic_help_black_24dp = R.drawable.ic_help_black_24dp;
    public static final int ic_warning_black_24dp = R.drawable.ic_warning_black_24dp;
    public static final int jacrq_24cw_hukvprrctmyo = R.drawable.jacrq_24cw_hukvprrctmyo;
    public static final int jacrq_24cw_zocy_wdvijsdcghkh = R.drawable.jacrq_24cw_zocy_wdvijsdcghkh;
    public static final int jacrq_phs_24vo = R.drawable.jacrq_phs_24vo;
    public static final int jacrq_phs_24vo_xxikfmmbvvnj = R.drawable.jacrq_phs_24vo_xxikfmmbvvnj;
    public static final int lpe_aobt_awwqxeydcf = R.drawable.lpe_aobt_awwqxeydcf;
    public static final int lpnernbt_lkhzy_24ez = R.drawable.lpnernbt_lkhzy_24ez;
    public static final int lwgco_24cw = R.drawable.lwgco_24cw;
    public static final int mtnexo_24ot = R.drawable.mtnexo_24ot;
    public static final int outline_sd_card_24 = R.drawable.outline_sd_card_24;
    public static final int rcho_24rk = R.drawable.rcho_24rk;
    public static final int remove_24px = R.drawable.remove_24px;
    public static final int splash_logo = R.drawable.splash_logo;
    /**
     * The three star_rate entries are separate drawables. Each name must exist in the resources,
     * or this class does not compile because R lacks the field.
     */
    public static final int star_rate_20px = R.drawable.star_rate_20px;
    public static final int star_rate_20px_fill = R.drawable.star_rate_20px_fill;
    public static final int star_rate_half_20px = R.drawable.star_rate_half_20px;
    public static final int vdte_fftg_24vo = R.drawable.vdte_fftg_24vo;

    /**
     * Private, so no instance is ever made.
     */
    private DrawableRes() {
    }
}
