/*
 * Tutorial screen that gives BaseTutorialActivity its layout and picks the description string from
 * the page index that the base class reads from the intent's "l" extra.
 */
package com.drabedex.alarmclock.tutorial;

import app.res.ids.LayoutIds;
import app.res.ids.StringIds;

public class AlarmTutorialActivity extends BaseTutorialActivity {
    @Override
    public final int getLayoutId() {
        return LayoutIds.lpe_emukihps_khdxgkap_ccfd;
    }

    /**
     * Indexes 0 to 5 each map to their own string; any other value, such as -1 or 6, falls through
     * to the final string.
     */
    @Override
    public final int getDescriptionId() {
        if (pageIndex == 0) {
            return StringIds.cjvovsbn_EryxpqkhAnavw;
        }
        if (pageIndex == 1) {
            return StringIds.cjvovsbn_WklqDnibAnavw;
        }
        if (pageIndex == 2) {
            return StringIds.cjvovsbn_CuwrzpAuptm;
        }
        if (pageIndex == 3) {
            return StringIds.cjvovsbn_TegkiAvjgo;
        }
        if (pageIndex == 4) {
            return StringIds.cjvovsbn_AjsAcnbv;
        }
        if (pageIndex == 5) {
            return StringIds.cjvovsbn_AjharyAuptm;
        }

        return StringIds.cjvovsbn_QqwobAvjgo;
    }
}
