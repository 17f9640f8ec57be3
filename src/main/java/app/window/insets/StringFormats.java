package app.window.insets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.datatransport.TransportRegistrar;

import components.Container;
import components.Factory;
import events.EventSource;
import insets.InsetValues;

public final class StringFormats implements com.google.android.material.internal.j_2.a_2, EventSource.Notifier, Factory, ApplyInsetsListener {
    /**
     * Only options 1 to 6 are valid; any other value throws NullPointerException via throw null.
     */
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
                throw null;
        }
    }

    @Override
    public final void dispatch(EventSource.Listener listener, EventSource source, boolean z) {
        // The boolean is ignored; every dispatch notifies the listener.
        listener.onEvent(source);
    }

    @Override
    public final Object create(Container container) {
        return TransportRegistrar.c(container);
    }

    @Override
    public final void c(ValueAnimator valueAnimator, View view) {
        // Throws ClassCastException unless the animator produces Float values.
        view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    public static int scaleAndOffset(int value, int numerator, int denominator, int offset) {
        // Integer division truncates toward zero, e.g. (7, 3, 2, 1) gives 21 / 2 = 10, plus 1 =
        // 11. A zero denominator throws ArithmeticException, and value * numerator can overflow.
        return ((value * numerator) / denominator) + offset;
    }

    @Override
    public final WindowInsetsState onApplyInsets(View view, WindowInsetsState insetsState) {
        InsetValues insets = insetsState.impl.getInsets(2);
        // The view's layout params must be MarginLayoutParams, otherwise this throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.bottomMargin = marginLayoutParams.getMarginEnd() + insets.bottom;
        view.setLayoutParams(marginLayoutParams);
        return WindowInsetsState.CONSUMED;
    }

    public static String appendNumber(int number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }
}
