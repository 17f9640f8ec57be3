package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The main screen's toolbar, drawn edge to edge, keeps clear of the status bar: its top margin is
 * the status bar's height and its side margins the system bars' sides.
 */
public final class v_2 implements OnApplyWindowInsetsListener {

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = bars.top;
        params.leftMargin = bars.left;
        params.rightMargin = bars.right;
        view.setLayoutParams(params);
        return insets;
    }
}
