/*
 * Hides the view with id vpkn_vbaSkexoetMncw after ResetStateActivity's own onCreate has run; GONE
 * also frees its layout space.
 */
package com.drabedex.alarmclock.pro;

import android.os.Bundle;
import android.view.View;

import app.res.ids.ViewIds;

public class ProNoBannerScreen extends com.drabedex.alarmclock.ResetStateActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewIds.vpkn_vbaSkexoetMncw).setVisibility(View.GONE);
    }
}
