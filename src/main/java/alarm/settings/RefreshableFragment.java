package alarm.settings;

/**
 * An editor tab that redraws from the shared alarm, e.g. after the main page changed its profile.
 */
public interface RefreshableFragment {
    void refresh();
}
