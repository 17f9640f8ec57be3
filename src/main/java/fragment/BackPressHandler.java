package fragment;

/**
 * A screen fragment that handles the back key itself; true when it consumed it.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
