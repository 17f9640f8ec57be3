package app.window.insets;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import ui.FocusRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper that can be used to show and hide the soft keyboard.
 *
 * <p>On {@link Build.VERSION_CODES#R} and above, this goes through {@link WindowInsetsController}.
 * Below {@link Build.VERSION_CODES#R}, it uses {@link InputMethodManager} and view focus.
 */
public final class WindowInsetsHelper {
    /**
     * Typed as the legacy base so both variants are driven through the same showIme and hideIme
     * calls.
     */
    public final LegacyController impl;

    public WindowInsetsHelper(View view) {
        // Version 30 is R. The view becomes both hostView and mView, so the controller can be
        // looked up when needed and the focus fallback still has a view.
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Controller controller = new Api30Controller(view);
            controller.mView = view;
            impl = controller;
            return;
        }
        impl = new LegacyController(view);
    }

    @Deprecated
    public WindowInsetsHelper(WindowInsetsController insetsController) {
        // hostView and mView stay null here, so only the given controller can act; the focus and
        // input method manager paths do nothing.
        Api30Controller controller = new Api30Controller(null);
        controller.mController = insetsController;
        impl = controller;
    }

    /**
     * Implements {@link WindowInsetsHelper} on {@link Build.VERSION_CODES#R} and above.
     */
    public static final class Api30Controller extends LegacyController {
        public WindowInsetsController mController;
        public View mView;

        public Api30Controller(View hostView) {
            super(hostView);
        }

        @Override
        public void showIme() {
            if (mView != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    final InputMethodManager imm =
                            (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.isActive();
                }
            }

            // An explicitly supplied controller wins over the view's own; if both are null, only
            // the focus path below runs.
            WindowInsetsController controller = mController;
            if (controller == null) {
                controller = (mView != null) ? mView.getWindowInsetsController() : null;
            }
            if (controller != null) {
                controller.show(WindowInsets.Type.ime());
            }

            // Also run the focus-based path.
            super.showIme();
        }

        @Override
        public void hideIme() {
            WindowInsetsController controller = mController;
            if (controller == null) {
                controller = (mView != null) ? mView.getWindowInsetsController() : null;
            }
            if (controller != null) {
                final AtomicBoolean isCallbackReceived = new AtomicBoolean(false);
                final InsetsChangeListener callback = new InsetsChangeListener(isCallbackReceived);
                // The flag is read right after registration, so only a report made during this
                // call skips the input method manager hide.
                controller.addOnControllableInsetsChangedListener(callback);
                if (!isCallbackReceived.get() && mView != null) {
                    // No insets callback came in right away: hide through the input method
                    // manager as well.
                    InputMethodManager imm =
                            (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                // Removed before hide, so the listener never sees the change caused by hiding.
                controller.removeOnControllableInsetsChangedListener(callback);
                controller.hide(WindowInsets.Type.ime());
            } else {
                // With no controller, the hide goes through hostView's window token; a null
                // hostView makes this a no-op.
                super.hideIme();
            }
        }
    }


    /**
     * Base class of the keyboard controllers.
     */
    public static class ControllerBase {
    }

    /**
     * Implements showing and hiding the keyboard for devices lower than
     * {@link Build.VERSION_CODES#R}.
     */
    @SuppressWarnings("deprecation")
    public static class LegacyController extends ControllerBase {
        public final View hostView;

        public LegacyController(View view) {
            this.hostView = view;
        }

        public void hideIme(){
            if(hostView != null) {
                InputMethodManager imm =
                        (InputMethodManager) hostView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(hostView.getWindowToken(), 0);
            }
        }

        public void showIme() {
            if (hostView != null) {
                View focusedView;
                // Ensure the host view is focused before inputting.
                if (hostView.isInEditMode() || hostView.onCheckIsTextEditor()) {
                    hostView.requestFocus();
                    focusedView = hostView;
                } else {
                    // If the view is not a text editor, let the active editor receive the
                    // key event.
                    focusedView = hostView.getRootView().findFocus();
                }
                // Fall back to android.R.id.content when nothing has focus.
                if (focusedView == null) { focusedView = hostView.getRootView().findViewById(android.R.id.content); }
                // Nothing is posted unless the chosen view's window has focus, so showing from an
                // unfocused window does nothing.
                if (focusedView != null && focusedView.hasWindowFocus()) {
                    focusedView.post(new FocusRunnable(focusedView, 3));
                }
            }
        }
    }
}
