package rateapp;

import android.content.Context;

/**
 * Whether the rating poll may be offered: not once the user has answered it ("abcde_2" in the
 * "abcd_2" preferences, which also stops the first-use time from being recorded).
 */
public final class RateAppConditions {

    public static boolean isAvailable(Context context) {
        return !context.getSharedPreferences("abcd_2", 0).getBoolean("abcde_2", false);
    }
}
