package app.calberel.ui;

import com.drabedex.alarmclock.calberel.CalbeRel;

/**
 * Turn on screen, using the setTurnScreenOn API.
 */
public final class TurnScreenOnSetter {

    /**
     * Only ever passes true, so the flag is never cleared here.
     */
    public static void turnScreenOn(CalbeRel disabler) {
        disabler.setTurnScreenOn(true);
    }
}
