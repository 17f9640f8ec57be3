/*
 * Copies seventy-three layout resource ids from the generated R under the same names, used here as
 * they stand. Each value is the id the build assigned to a layout file, for inflating with
 * LayoutInflater.inflate or setContentView; it is not a view. Every constant reads a field of R,
 * so removing or renaming a layout file breaks compilation here until the matching line is
 * changed.
 */
package app.res.ids;

import com.drabedex.alarmclock.pro.R;

/**
 * Layout resource ids, as the aapt-generated R gives them.
 */
public final class LayoutIds {
    public static final int alarm_details_page = R.layout.alarm_details_page;
    public static final int cac_widget_list_dark = R.layout.cac_widget_list_dark;
    /**
     * The cac_widget_normal ids differ only by their _11, _21 and _41 part. Each is a distinct
     * layout, so changing one file leaves the other two as they were.
     */
    public static final int cac_widget_normal_11_dark = R.layout.cac_widget_normal_11_dark;
    public static final int cac_widget_normal_21_dark = R.layout.cac_widget_normal_21_dark;
    public static final int cac_widget_normal_41_dark = R.layout.cac_widget_normal_41_dark;
    public static final int citationSpinnerItem = R.layout.citationSpinnerItem;
    public static final int df_ffisbnnb_gasdw = R.layout.df_ffisbnnb_gasdw;
    public static final int digitalClockLayout = R.layout.digitalClockLayout;
    public static final int drabedex_battery_settings_list = R.layout.drabedex_battery_settings_list;
    public static final int drabedex_battery_settings_list_item = R.layout.drabedex_battery_settings_list_item;
    public static final int drabedex_battery_settings_list_item_divider = R.layout.drabedex_battery_settings_list_item_divider;
    /**
     * The three lpe_aseirs_fojg_mpanmqiv entries share a stem but are separate layouts, each
     * looked up by its full name.
     */
    public static final int lpe_aseirs_fojg_mpanmqiv = R.layout.lpe_aseirs_fojg_mpanmqiv;
    public static final int lpe_aseirs_fojg_mpanmqiv_ancmyg = R.layout.lpe_aseirs_fojg_mpanmqiv_ancmyg;
    public static final int lpe_aseirs_fojg_mpanmqiv_ceg = R.layout.lpe_aseirs_fojg_mpanmqiv_ceg;
    public static final int lpe_aseirs_fojg_uxihx = R.layout.lpe_aseirs_fojg_uxihx;
    /**
     * The lpe_aseirs_huizku block repeats the same six suffixes for each of the _11, _21 and _41
     * parts, eighteen ids in all. A layout added to one set has no counterpart in the others until
     * it is added there too.
     */
    public static final int lpe_aseirs_huizku_11_nbaahcbz = R.layout.lpe_aseirs_huizku_11_nbaahcbz;
    public static final int lpe_aseirs_huizku_11_nbaahcbz_obrvjt = R.layout.lpe_aseirs_huizku_11_nbaahcbz_obrvjt;
    public static final int lpe_aseirs_huizku_11_nbaahcbz_qsv = R.layout.lpe_aseirs_huizku_11_nbaahcbz_qsv;
    public static final int lpe_aseirs_huizku_11_nbtx_plgefzjggnx = R.layout.lpe_aseirs_huizku_11_nbtx_plgefzjggnx;
    public static final int lpe_aseirs_huizku_11_vjius = R.layout.lpe_aseirs_huizku_11_vjius;
    public static final int lpe_aseirs_huizku_11_vjius_nxracypterd = R.layout.lpe_aseirs_huizku_11_vjius_nxracypterd;
    public static final int lpe_aseirs_huizku_21_nbaahcbz = R.layout.lpe_aseirs_huizku_21_nbaahcbz;
    public static final int lpe_aseirs_huizku_21_nbaahcbz_obrvjt = R.layout.lpe_aseirs_huizku_21_nbaahcbz_obrvjt;
    public static final int lpe_aseirs_huizku_21_nbaahcbz_qsv = R.layout.lpe_aseirs_huizku_21_nbaahcbz_qsv;
    public static final int lpe_aseirs_huizku_21_nbtx_plgefzjggnx = R.layout.lpe_aseirs_huizku_21_nbtx_plgefzjggnx;
    public static final int lpe_aseirs_huizku_21_vjius = R.layout.lpe_aseirs_huizku_21_vjius;
    public static final int lpe_aseirs_huizku_21_vjius_nxracypterd = R.layout.lpe_aseirs_huizku_21_vjius_nxracypterd;
    public static final int lpe_aseirs_huizku_41_nbaahcbz = R.layout.lpe_aseirs_huizku_41_nbaahcbz;
    public static final int lpe_aseirs_huizku_41_nbaahcbz_obrvjt = R.layout.lpe_aseirs_huizku_41_nbaahcbz_obrvjt;
    public static final int lpe_aseirs_huizku_41_nbaahcbz_qsv = R.layout.lpe_aseirs_huizku_41_nbaahcbz_qsv;
    public static final int lpe_aseirs_huizku_41_nbtx_plgefzjggnx = R.layout.lpe_aseirs_huizku_41_nbtx_plgefzjggnx;
    public static final int lpe_aseirs_huizku_41_vjius = R.layout.lpe_aseirs_huizku_41_vjius;
    public static final int lpe_aseirs_huizku_41_vjius_nxracypterd = R.layout.lpe_aseirs_huizku_41_vjius_nxracypterd;
    /**
     * From here the lpe_ entries are grouped only by shared prefixes, kept as they stand. The
     * whole list is in alphabetical order, and that order carries no meaning in code.
     */
    public static final int lpe_emukihps_khdxgkap_ccfd = R.layout.lpe_emukihps_khdxgkap_ccfd;
    public static final int lpe_emukihps_rykab_utkofqnsh = R.layout.lpe_emukihps_rykab_utkofqnsh;
    public static final int lpe_emukihps_xhsmt_cevfpqzn = R.layout.lpe_emukihps_xhsmt_cevfpqzn;
    public static final int lpe_evbtzueyc_bxniyoxrsgr = R.layout.lpe_evbtzueyc_bxniyoxrsgr;
    public static final int lpe_evbtzueyc_zkcwrrslmgz = R.layout.lpe_evbtzueyc_zkcwrrslmgz;
    public static final int lpe_hsbnbf_mqzckuptm_mbnrmzux = R.layout.lpe_hsbnbf_mqzckuptm_mbnrmzux;
    /**
     * The lpe_jbbizdjn group holds eighteen ids under one stem. Sub-stems such as jrdcxpgw and
     * vqscpnavw are only a shared name part; nothing in this class ties the ids of a group
     * together.
     */
    public static final int lpe_jbbizdjn_jrdcxpgw = R.layout.lpe_jbbizdjn_jrdcxpgw;
    public static final int lpe_jbbizdjn_jrdcxpgw_bnnqim = R.layout.lpe_jbbizdjn_jrdcxpgw_bnnqim;
    public static final int lpe_jbbizdjn_jrdcxpgw_ccpjqjgeqbnhvovo = R.layout.lpe_jbbizdjn_jrdcxpgw_ccpjqjgeqbnhvovo;
    public static final int lpe_jbbizdjn_jrdcxpgw_oqghbcirgsxcu = R.layout.lpe_jbbizdjn_jrdcxpgw_oqghbcirgsxcu;
    public static final int lpe_jbbizdjn_jrdcxpgw_qtbeefkjysbi = R.layout.lpe_jbbizdjn_jrdcxpgw_qtbeefkjysbi;
    public static final int lpe_jbbizdjn_jrdcxpgw_qtbeefkvqsc = R.layout.lpe_jbbizdjn_jrdcxpgw_qtbeefkvqsc;
    public static final int lpe_jbbizdjn_jrdcxpgw_vk = R.layout.lpe_jbbizdjn_jrdcxpgw_vk;
    public static final int lpe_jbbizdjn_khbwdhfevbtzr = R.layout.lpe_jbbizdjn_khbwdhfevbtzr;
    public static final int lpe_jbbizdjn_roydicpt = R.layout.lpe_jbbizdjn_roydicpt;
    public static final int lpe_jbbizdjn_rykab_cevffazn_bzrg = R.layout.lpe_jbbizdjn_rykab_cevffazn_bzrg;
    public static final int lpe_jbbizdjn_rykabulmcu = R.layout.lpe_jbbizdjn_rykabulmcu;
    public static final int lpe_jbbizdjn_ubxjig_gyovnhjyx = R.layout.lpe_jbbizdjn_ubxjig_gyovnhjyx;
    public static final int lpe_jbbizdjn_vqscpnavw = R.layout.lpe_jbbizdjn_vqscpnavw;
    public static final int lpe_jbbizdjn_vqscpnavw_dhspitj_brvjt = R.layout.lpe_jbbizdjn_vqscpnavw_dhspitj_brvjt;
    public static final int lpe_jbbizdjn_vqscpnavw_dhspitj_vnuv = R.layout.lpe_jbbizdjn_vqscpnavw_dhspitj_vnuv;
    public static final int lpe_jbbizdjn_vqscpnavw_dnra = R.layout.lpe_jbbizdjn_vqscpnavw_dnra;
    public static final int lpe_jbbizdjn_vqscpnavw_tvmcnuer = R.layout.lpe_jbbizdjn_vqscpnavw_tvmcnuer;
    public static final int lpe_jbbizdjn_vqscpnavw_uanktk = R.layout.lpe_jbbizdjn_vqscpnavw_uanktk;
    public static final int lpe_tbfhrqahiv_njnuojgfgxhjguegr = R.layout.lpe_tbfhrqahiv_njnuojgfgxhjguegr;
    /**
     * Six lpe_vyx entries follow. nkwls_cvjxp and nkwlsyrkmtt are distinct names from nkwls, one
     * with an underscore and one without, so take care when choosing between them.
     */
    public static final int lpe_vyx_cqkzocr = R.layout.lpe_vyx_cqkzocr;
    public static final int lpe_vyx_fbdyjlyo_wgahos = R.layout.lpe_vyx_fbdyjlyo_wgahos;
    public static final int lpe_vyx_fbdyjlyo_xveq = R.layout.lpe_vyx_fbdyjlyo_xveq;
    public static final int lpe_vyx_nkwls = R.layout.lpe_vyx_nkwls;
    public static final int lpe_vyx_nkwls_cvjxp = R.layout.lpe_vyx_nkwls_cvjxp;
    public static final int lpe_vyx_nkwlsyrkmtt = R.layout.lpe_vyx_nkwlsyrkmtt;
    public static final int lpe_zsfy_rauxtu_bjigicukbm_czvz = R.layout.lpe_zsfy_rauxtu_bjigicukbm_czvz;
    /**
     * These ids also come straight from R. Passing a layout id to a call that wants another
     * resource type, such as a drawable, compiles because all are plain ints, and goes wrong only
     * at run time.
     */
    public static final int reset_state_activity = R.layout.reset_state_activity;
    public static final int screen_tracked_activity = R.layout.screen_tracked_activity;
    public static final int selectable_list_activity = R.layout.selectable_list_activity;
    public static final int splash_activity = R.layout.splash_activity;
    public static final int widget_config_activity = R.layout.widget_config_activity;
    /**
     * widget_list_row and its _dark and _daynight forms are three separate layouts; nothing here
     * chooses among them.
     */
    public static final int widget_list_row = R.layout.widget_list_row;
    public static final int widget_list_row_dark = R.layout.widget_list_row_dark;
    public static final int widget_list_row_daynight = R.layout.widget_list_row_daynight;

    /**
     * Private, so no instance is ever made; the class only holds constants.
     */
    private LayoutIds() {
    }
}
