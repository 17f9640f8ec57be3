package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import app.res.ids.DimenIds;

/**
 * Keeps a settings screen's content clear of the navigation bar: its bottom padding is the bar's
 * height plus the small margin, the same as the other settings screens.
 */
public final class GeneralInsetsListener implements OnApplyWindowInsetsListener {
    public final Fragment fragment;

    public GeneralInsetsListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        float size = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        view.setPadding(0, 0, 0, (int) (size + fragment.getResources().getDimension(DimenIds.drabedex_smallMarginSize)));
        return WindowInsetsCompat.CONSUMED;
    }
}
