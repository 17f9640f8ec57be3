package app.ui;

/**
 * A view or screen that reloads its content on request.
 */
public interface Reloadable {
    void refresh();
}
