/*
 * Applies navigation-bar insets to a view as its left, bottom and right margins and marks the
 * insets consumed. Also holds two static helpers, one appending two strings to a builder and one
 * making a read-only copy of a map.
 */
package persistence;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BackendRowMapper implements OnApplyWindowInsetsListener {
    /**
     * Returns the builder's whole content, so any text already in it comes before first.
     */
    public static String appendAndGet(String first, String second, StringBuilder builder) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static Map unmodifiableCopy(HashMap map) {
        // The copy is taken first, so later changes to the passed map do not show through the
        // returned view.
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets h = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // The view's layout params must be MarginLayoutParams. The top margin is left unchanged.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.leftMargin = h.left;
        marginLayoutParams.bottomMargin = h.bottom;
        marginLayoutParams.rightMargin = h.right;
        view.setLayoutParams(marginLayoutParams);
        return WindowInsetsCompat.CONSUMED;
    }
}
