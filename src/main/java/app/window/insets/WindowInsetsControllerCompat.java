/*
 * Picks, by SDK level, an implementation that shows or hides system bars and switches the status
 * and navigation bars between light and dark appearance. Window-based implementations below API 30
 * edit the decor view's system UI visibility flags and the window flags. The API 30 and API 35
 * implementations work through a WindowInsetsController. In both cases, show and hide are also
 * forwarded to a WindowInsetsHelper. The controller-only constructor sets no window, so its
 * implementation relies on the controller alone.
 */
package app.window.insets;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

public final class WindowInsetsControllerCompat {
    public final InsetsControllerImpl impl;

    public WindowInsetsControllerCompat(Window window, View view) {
        WindowInsetsHelper controllerCompat = new WindowInsetsHelper(view);
        int version = Build.VERSION.SDK_INT;
        // For example, SDK 33 gets Api30Impl and SDK 28 gets Api23Impl. Api23Impl combines
        // BaseImpl's decor-flag show and hide with the light-bar methods of Api21Impl and
        // Api23Impl.
        if (version >= 35) {
            impl = new Api35Impl(window, controllerCompat);
        } else if (Build.VERSION.SDK_INT >= 30) {
            impl = new Api30Impl(window, controllerCompat);
        } else {
            impl = new Api23Impl(window, controllerCompat);
        }
    }

    @Deprecated
    public WindowInsetsControllerCompat(WindowInsetsController insetsController) {
        // Below API 35 this picks Api30Impl, and because no window is set, its light-bar calls go
        // through setSystemBarsAppearance.
        if (Build.VERSION.SDK_INT >= 35) {
            impl = new Api35Impl(insetsController, new WindowInsetsHelper(insetsController));
        } else {
            impl = new Api30Impl(insetsController, new WindowInsetsHelper(insetsController));
        }
    }

    /**
     * Each method here throws a NullPointerException through throw null, so a subclass must
     * override every method that callers will use.
     */
    public static class InsetsControllerImpl {
        public void show() {
            throw null;
        }

        public void hide() {
            throw null;
        }

        public void setAppearanceLightNavigationBars(boolean isLight) {
            throw null;
        }

        public void setAppearanceLightStatusBars(boolean isLight) {
            throw null;
        }
    }

    public static class BaseImpl extends InsetsControllerImpl {
        public final Window window;
        public final WindowInsetsHelper compat;

        public BaseImpl(Window window, WindowInsetsHelper controllerCompat) {
            this.window = window;
            this.compat = controllerCompat;
        }

        @Override
        public final void show() {
            // The loop walks the bits from 1 to 512 against the fixed mask 8, so the only matching
            // step is i == 8, which forwards to the helper's show(). hide() below works the same
            // way.
            for (int i = 1; i <= 512; i <<= 1) {
                if ((8 & i) != 0) {
                    if (i == 1) {
                        clearSystemUiFlags(4);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else if (i == 2) {
                        clearSystemUiFlags(2);
                    } else if (i == 8) {
                        compat.impl.show();
                    }
                }
            }
        }

        @Override
        public final void hide() {
            for (int i = 1; i <= 512; i <<= 1) {
                if ((8 & i) != 0) {
                    if (i == 1) {
                        addSystemUiFlags(4);
                    } else if (i == 2) {
                        addSystemUiFlags(2);
                    } else if (i == 8) {
                        compat.impl.hide();
                    }
                }
            }
        }

        /**
         * ORs the new bits into the decor view's current flags, so flags set elsewhere are kept.
         * clearSystemUiFlags masks bits out in the same read-modify-write way.
         */
        public final void addSystemUiFlags(int flags) {
            View view = window.getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
        }

        public final void clearSystemUiFlags(int flags) {
            View view = window.getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() & (~flags));
        }
    }

    public static class Api21Impl extends BaseImpl {
        public Api21Impl(Window window, WindowInsetsHelper controllerCompat) {
            super(window, controllerCompat);
        }

        @Override
        public final void setAppearanceLightStatusBars(boolean isLight) {
            if (isLight) {
                // The light status bar flag only takes effect on a status bar that is not
                // translucent, so the translucent flag is cleared before the light flag is added.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.addFlags(Integer.MIN_VALUE);
                addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Turning light off clears only the visibility flag and leaves the window flags as
                // they were.
                clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    public static final class Api23Impl extends Api21Impl {
        public Api23Impl(Window window, WindowInsetsHelper controllerCompat) {
            super(window, controllerCompat);
        }

        @Override
        public final void setAppearanceLightNavigationBars(boolean isLight) {
            if (isLight) {
                // The navigation bar follows the same order: the translucent navigation flag is
                // cleared before the light flag is added.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                window.addFlags(Integer.MIN_VALUE);
                addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    public static class Api30Impl extends InsetsControllerImpl {

        public final WindowInsetsController insetsController;
        public final WindowInsetsHelper compat;
        /**
         * window stays null when the instance is built from a controller only. setSystemUiFlags
         * uses that null to choose between decor-view flags and the controller.
         */
        public Window window;

        public Api30Impl(Window window, WindowInsetsHelper controllerCompat) {
            // Window.getInsetsController() exists only from API 30 on. window is assigned after
            // the delegated constructor returns.
            this(window.getInsetsController(), controllerCompat);
            this.window = window;
        }

        public Api30Impl(WindowInsetsController insetsController, WindowInsetsHelper controllerCompat) {
            // the instance is created but not kept
            new collection.SimpleMap<>();
            this.insetsController = insetsController;
            this.compat = controllerCompat;
        }

        @Override
        public final void show() {
            // The helper is updated before the controller, and hide() keeps the same order.
            compat.impl.show();
            insetsController.show(0);
        }

        @Override
        public final void hide() {
            compat.impl.hide();
            insetsController.hide(0);
        }

        @Override
        public void setAppearanceLightStatusBars(boolean isLight) {
            setSystemUiFlags(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    isLight
            );
        }

        @Override
        public void setAppearanceLightNavigationBars(boolean isLight) {
            setSystemUiFlags(
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    isLight
            );
        }

        /**
         * With a window, only flags is applied to the decor view. Without one,
         * setSystemBarsAppearance(appearance, appearance) sets exactly the bits in appearance. For
         * example, passing APPEARANCE_LIGHT_STATUS_BARS as both value and mask turns on light
         * status bars without touching other appearance bits.
         */
        public final void setSystemUiFlags(int flags, int appearance, boolean isEnabled) {
            if (window != null) {
                if (isEnabled) {
                    View view = window.getDecorView();
                    view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
                } else {
                    View view = window.getDecorView();
                    view.setSystemUiVisibility(view.getSystemUiVisibility() & (~flags));
                }
            } else {
                if (isEnabled) {
                    insetsController.setSystemBarsAppearance(appearance, appearance);
                } else {
                    SystemBarsHelper.clearAppearance(insetsController, appearance);
                }
            }
        }

    }

    /**
     * Forwards both constructors to Api30Impl and overrides none of its behavior.
     */
    public static class Api29Impl extends Api30Impl {

        public Api29Impl(Window window, WindowInsetsHelper controllerCompat) {
            super(window, controllerCompat);
        }

        public Api29Impl(WindowInsetsController insetsController, WindowInsetsHelper controllerCompat) {
            super(insetsController, controllerCompat);
        }
    }

    public static final class Api35Impl extends Api29Impl {

        public Api35Impl(Window window, WindowInsetsHelper controllerCompat) {
            super(window, controllerCompat);
        }

        public Api35Impl(WindowInsetsController insetsController, WindowInsetsHelper controllerCompat) {
            super(insetsController, controllerCompat);
        }

        @Override
        public final void setAppearanceLightStatusBars(boolean isLight) {
            // Unlike Api30Impl, these overrides ignore window and pass the controller either the
            // light flag or 0. A window-built Api35Impl therefore still changes appearance through
            // the controller.
            systembars.StatusBarsHelper.setAppearance(
                    insetsController,
                    isLight ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0
            );
        }

        @Override
        public final void setAppearanceLightNavigationBars(boolean isLight) {
            NavigationBarsHelper.setAppearance(
                    insetsController,
                    isLight ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0
            );
        }
    }
}
