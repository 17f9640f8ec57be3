/*
 * Base for single-page tutorial screens: subclasses supply a layout id and a description string
 * id, and onCreate does the rest. The page index comes from the launching intent's "l" extra, and
 * the screen closes at once if that extra is absent. Otherwise it fills the title and description,
 * wires the close and OK buttons to the same animated finish, and keeps the close button clear of
 * the navigation bar with a bottom margin.
 */
package com.drabedex.alarmclock.tutorial;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import app.billing.ExactAlarmChecker;


import app.res.ids.StringIds;
import app.res.ids.ViewIds;



import app.alarm.prefs.TvDetector;

import res.AnimRes;

import app.update.PackageCheck;

import app.utils.AppUtils;

public abstract class BaseTutorialActivity extends AppCompatActivity {

    public static final int DEFAULT_PAGE = 0;
    /**
     * Set from the "l" extra before getDescriptionId is called, so subclasses can branch on it
     * there; it stays 0 if the activity finishes early.
     */
    public int pageIndex;

    public abstract int getLayoutId();

    public abstract int getDescriptionId();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On API 30 and later the window goes edge to edge with light status bar icons, set up
        // before super.onCreate so it applies before content exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EdgeToEdge.enable(this);
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(false);
        }

        super.onCreate(savedInstanceState);

        // The layout is inflated before the extra check, so a screen that finishes at once has
        // still set its content view.
        setContentView(getLayoutId());

        // Returning right after finish skips all text and listener setup; the extra must be
        // present, and a missing intent or extras bundle counts the same.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("l")) {
            finish();
            return;
        }

        // Bundle.getInt returns 0 if the value stored under "l" is not an int.
        pageIndex = getIntent().getExtras().getInt("l");

        findViewById(ViewIds.cjvovsbn_kwsMrvx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTutorialActivity.this.finish();
                BaseTutorialActivity.this.overridePendingTransition(AnimRes.activity_close_enter, AnimRes.activity_close_exit);
            }
        });
        ((TextView) findViewById(ViewIds.cjvovsbn_stnTzc)).setText(AppUtils.getLocalizedString(StringIds.lpe_xeuqehwf_kvz, this));
        ((TextView) findViewById(ViewIds.cjvovsbn_stnIesy)).setText(AppUtils.getLocalizedString(getDescriptionId(), this));

        Button okButton = (Button) findViewById(ViewIds.cjvovsbn_aphOb);
        String str = AppUtils.getLocalizedString(StringIds.lm_byduqa_yfujr, this);
        okButton.setText(str);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTutorialActivity.this.finish();
                BaseTutorialActivity.this.overridePendingTransition(AnimRes.activity_close_enter, AnimRes.activity_close_exit);
            }
        });

        View closeButton = findViewById(ViewIds.cjvovsbn_kwsMrvx);

        ExactAlarmChecker exactAlarmChecker = new ExactAlarmChecker(0);

        // The layout params are cast to MarginLayoutParams, so the button's parent must give
        // margin-capable params or the cast throws. On API 30 and later the bottom margin tracks
        // the system bars inset each time insets are dispatched, and the insets are returned
        // unconsumed. This class moves the button with a margin, where GuideActivity uses padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The close button keeps clear of the navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(closeButton, (v, insets) -> {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                v.setLayoutParams(params);
                return insets;
            });
        } else {
            // Below API 30 a fixed margin is set once, only when PackageCheck.isOriginalPackage()
            // is true and ExactAlarmChecker.check(this) is false: 90dp on TV or large screens,
            // otherwise 70dp. The dp value is multiplied by density and truncated, so 70dp at
            // density 3.0 gives 210px and 90dp at 1.5 gives 135px.
            if (PackageCheck.isOriginalPackage()) {
                if (!ExactAlarmChecker.check(this)) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                    if (TvDetector.isTvOrLargeScreen(this)) {
                        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                    } else {
                        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                    }
                    closeButton.setLayoutParams(params);
                }
            }
        }
    }
}
