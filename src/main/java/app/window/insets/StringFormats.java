/*
 * Groups unrelated helpers: a lookup from option numbers to key strings, integer scaling,
 * number-to-string appending, fading a view from an animator, and a window insets listener that
 * pushes a view above the navigation bar.
 */
package app.window.insets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class StringFormats implements OnApplyWindowInsetsListener {
    public static String pickerOptionKey(int option) {
        switch (option) {
            case 1:
                return "account_selection_token";
            case 2:
                return "account_selection_state";
            case 3:
                return "allow_multiple";
            case 4:
                return "mimetypes";
            case 5:
                return "file_ids";
            case 6:
                return "trigger_onepick";
            default:
                // Any option outside 1 to 6 ends in a NullPointerException, since throwing null
                // does so.
                throw null;
        }
    }

    public final void c(ValueAnimator valueAnimator, View view) {
        view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    public static int scaleAndOffset(int value, int numerator, int denominator, int offset) {
        // Integer math truncates after multiplying, e.g. value 7, numerator 3, denominator 2,
        // offset 1 gives 21 / 2 = 10, plus 1 = 11.
        return ((value * numerator) / denominator) + offset;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsState) {
        Insets insets = insetsState.getInsets(WindowInsetsCompat.Type.navigationBars());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Built from the end margin rather than the current bottom margin, so repeated insets
        // passes don't stack; end 16 plus inset 48 gives 64.
        marginLayoutParams.bottomMargin = marginLayoutParams.getMarginEnd() + insets.bottom;
        view.setLayoutParams(marginLayoutParams);
        // Returning CONSUMED keeps child views from receiving these insets.
        return WindowInsetsCompat.CONSUMED;
    }

    public static String appendNumber(int number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }
}
