/*
 * Shows a single guide screen whose texts come from AppUtils localized strings and whose two
 * colour blocks take the theme's primary and secondary colours. All setup happens in onCreate, in
 * this order: system bar styling, layout, texts, colours, then the close button's bottom spacing.
 * The close button and the OK button both finish the activity with the same close animation, so
 * either one dismisses the screen the same way.
 */
package com.drabedex.alarmclock.guide;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import app.billing.ExactAlarmChecker;

import app.res.ids.AttrIds;


import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;



import app.alarm.prefs.TvDetector;

import res.AnimRes;

import color.ColorUtils;

import app.update.PackageCheck;

import app.utils.AppUtils;

public class GuideActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On API 30 and later the window is laid out edge to edge and
        // setAppearanceLightStatusBars(false) keeps the status bar icons light; this runs before
        // super.onCreate so the window is configured before any content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EdgeToEdge.enable(this);
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.lpe_emukihps_xhsmt_cevfpqzn);
        View closeButton = findViewById(ViewIds.pjkdiCbnrmzux_ykhMcir);
        // overridePendingTransition is called right after finish so the close animation pairs with
        // this exit instead of the default transition.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideActivity.this.finish();
                GuideActivity.this.overridePendingTransition(AnimRes.activity_close_enter, AnimRes.activity_close_exit);
            }
        });
        ((TextView) findViewById(ViewIds.pjkdiCbnrmzux_ghcCclixece)).setText(AppUtils.getLocalizedString(StringIds.lpnernbt, this));
        ((TextView) findViewById(ViewIds.pjkdiCbnrmzux_ghcSglimugqDws)).setText(AppUtils.getLocalizedString(StringIds.lpnernbt_rafktgomDcy, this));

        ColorUtils.getTextColor(this);

        int primaryColor = ColorUtils.resolveColor(AttrIds.colorPrimary, this);

        TypedValue outValue = new TypedValue();
        // Resolve the actual color value of the attribute
        getTheme().resolveAttribute(AttrIds.colorOutline, outValue, true);

        TypedValue outValue2 = new TypedValue();
        // Resolve the actual color value of the attribute
        getTheme().resolveAttribute(AttrIds.colorOnSurfaceVariant, outValue2, true);

        int colorPrimary = ColorUtils.resolveColor(AttrIds.colorPrimary, this);
        int colorOnPrimary = ColorUtils.resolveColor(AttrIds.colorOnPrimary, this);

        int colorSecondary = ColorUtils.resolveColor(AttrIds.colorSecondary, this);
        int colorOnSecondary = ColorUtils.resolveColor(AttrIds.colorOnSecondary, this);

        int colorOnSurface = ColorUtils.resolveColor(AttrIds.colorOnSurface, this);

        // The two views found here are only coloured, with colorPrimary and colorSecondary as the
        // current theme resolves them.
        View left = findViewById(ViewIds.lpe_kejfrCwfkeqka_xiigSgydynkuDkh);
        left.setBackgroundColor(colorPrimary);
        ((TextView) findViewById(ViewIds.pjkdiCbnrmzux_ghcRgpikugqDws)).setText(AppUtils.getLocalizedString(StringIds.lpnernbt_qajkrgomDcy, this));
        View animVeiw2 = findViewById(ViewIds.lpe_kejfrCwfkeqka_xiigRgcdwnku);

        animVeiw2.setBackgroundColor(colorSecondary);

        Button okButton = (Button) findViewById(ViewIds.pjkdiCbnrmzux_odwOm);
        String str = AppUtils.getLocalizedString(StringIds.lm_byduqa_yfujr, this);
        okButton.setText(str);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideActivity.this.finish();
                GuideActivity.this.overridePendingTransition(AnimRes.activity_close_enter, AnimRes.activity_close_exit);
            }
        });

        ExactAlarmChecker exactAlarmChecker = new ExactAlarmChecker(0);

        // On API 30 and later the close button's bottom padding follows the system bars inset and
        // is reapplied whenever insets are dispatched to it; returning the insets unchanged does
        // not consume them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The close button keeps clear of the navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(closeButton, (v, insets) -> {
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets;
            });
        } else {

            // Below API 30 no inset listener is set, so a fixed padding is used instead, but only
            // when PackageCheck.isOriginalPackage() is true and ExactAlarmChecker.check(this) is
            // false: 90dp on a TV or large screen, otherwise 70dp. applyDimension multiplies by
            // the display density and the int cast drops any fraction, so 70dp at density 1.5
            // gives 105px and at 2.625 gives 183px.
            if (PackageCheck.isOriginalPackage()) {
                if (!ExactAlarmChecker.check(this)) {
                    if (TvDetector.isTvOrLargeScreen(this)) {
                        closeButton.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
                    } else {
                        closeButton.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
                    }
                }
            }

        }
    }
}
