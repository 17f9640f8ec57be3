package app.calberel.ui;

import com.drabedex.alarmclock.calberel.CalbeRel;

/**
 * Show on top of lockscreen, using the setShowWhenLocked API.
 */
public final class ShowWhenLockedSetter {

    /**
     * Only ever passes true, so the flag is never cleared here.
     */
    public static void showWhenLocked(CalbeRel disabler) {
        disabler.setShowWhenLocked(true);
    }
}
