package callbacks;

/**
 * The host activity's toolbar, set by each screen as it is shown.
 */
public interface ToolbarCallbacks {
    void removeToolbarElevation();

    void restoreToolbarElevation();

    void hideHomeButton();

    void showHomeButton();

    /** Sets the toolbar for the screen shown now. */
    void onScreenChanged();
}
