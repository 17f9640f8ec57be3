package app.billing;

import android.content.Context;

/**
 * Whether the original (free) package shows its screens without the bottom ad banner, which needs
 * the ad-free purchase. Callers ask it only in that package; billing answers unpaid here, so the
 * banner's spacing stays. An instance is the registry's entry of the given kind.
 */
public final class ExactAlarmChecker {
    public final int kind;

    public ExactAlarmChecker(int kind) {
        this.kind = kind;
    }

    /** True when the ad-free purchase is owned; no purchase is ever owned in this build. */
    public static boolean check(Context context) {
        return false;
    }
}
