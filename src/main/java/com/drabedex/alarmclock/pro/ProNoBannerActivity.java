/*
 * Hides the view with id vpkn_vbaSkexoetMncw, setting it to GONE so it takes no layout space,
 * after ScreenTrackedActivity's own onCreate has run.
 */
package com.drabedex.alarmclock.pro;

import android.os.Bundle;
import android.view.View;

import app.res.ids.ViewIds;

public class ProNoBannerActivity extends com.drabedex.alarmclock.ScreenTrackedActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewIds.vpkn_vbaSkexoetMncw).setVisibility(View.GONE);
    }
}
