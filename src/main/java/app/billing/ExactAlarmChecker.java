package app.billing;

import android.content.Context;

import app.media.player.MediaPlayerActions;

/**
 * Whether the original (free) package shows its screens without the bottom ad banner, which needs
 * the ad-free purchase. Callers ask it only in that package; billing answers unpaid here, so the
 * banner's spacing stays. An instance of kind 9 is the registry's
 * ringtone preview entry (AppServices.mediaPlayerActions).
 */
public final class ExactAlarmChecker implements MediaPlayerActions {
    public final int kind;

    public ExactAlarmChecker(int kind) {
        this.kind = kind;
    }

    /** True when the ad-free purchase is owned; no purchase is ever owned in this build. */
    public static boolean check(Context context) {
        return false;
    }
}
