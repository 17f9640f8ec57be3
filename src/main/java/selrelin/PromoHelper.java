/*
 * Groups three small helpers: a builder for localized messages, a window-insets listener and a
 * Gson object constructor.
 */
package selrelin;

import android.content.Context;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentSkipListMap;

import app.utils.AppUtils;

public final class PromoHelper implements OnApplyWindowInsetsListener, ObjectConstructor {
    public static String buildMessage(int stringId,
                                       Context context,
                                       StringBuilder sb,
                                       String prefix,
                                       String suffix) {
        // Appends to the given builder and returns its whole content, including anything already
        // in it.
        sb.append(AppUtils.getLocalizedString(stringId, context));
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view,
                                           WindowInsetsCompat windowInsetsCompat) {
        // Only the bottom gets padding, equal to the navigation bar inset, so the last rows stay
        // reachable; the other sides are reset to 0. Returning CONSUMED stops the insets from
        // reaching child views.
        view.setPadding(0, 0, 0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public Object construct() {
        // Each call returns a new empty sorted concurrent map for Gson to fill.
        return new ConcurrentSkipListMap();
    }
}
