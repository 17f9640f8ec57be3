/*
 * Looks up UI strings through the application's TokenStore and offers small helpers for null-aware
 * equality, interleaving two strings and mixing an int hash. Every string lookup goes through
 * AlarmClockApplication.instance.services, so the application must already be created.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import localization.TokenStore;

/**
 * UI strings through the app's token store, and small shared helpers.
 */
public class AppUtils {

    /**
     * Clears the contents before dropping the reference, so any other holder of the same map also
     * sees it empty.
     */
    public static void clearSparseCache() {
        final TokenStore tokenStore = AlarmClockApplication.instance.services.tokenStore;
        if (tokenStore.cache != null) {
            tokenStore.cache.clear();
        }
        tokenStore.cache = null;
    }

    /**
     * True when both are null or are the same reference; otherwise the result comes from o.equals.
     */
    public static boolean equalsNullable(final Object o, final Object o2) {
        return o == o2 || (o != null && o.equals(o2));
    }

    public static String getLocalizedString(final int n, final Context context) {
        return AlarmClockApplication.instance.services.tokenStore.getString(n, context);
    }

    public static String[] getLocalizedStringArray(final int n, final Context context) {
        final TokenStore tokenStore = AlarmClockApplication.instance.services.tokenStore;
        // Throws NullPointerException before any resources are read if the store is missing.
        tokenStore.getClass();
        final String[] stringArray = context.getResources().getStringArray(n);
        int i = 0;
        try {
            while (i < stringArray.length) {
                final String translated = tokenStore.translate(stringArray[i]);
                // Translations may contain escaped newline, tab and apostrophe sequences, which
                // become real characters here. An empty result keeps the resource's own text.
                final String s = translated.replace("\\n", "\n").replace("\\t", "\t").replace("\\'", "'");
                if (!TextUtils.isEmpty(s)) {
                    stringArray[i] = s;
                }
                ++i;
            }
        } catch (Exception ex) {
        }
        return stringArray;
    }

    /**
     * s must be as long as s2 or one character longer. "ace" and "bd" give "abcde", while "ab" and
     * "abc" throw.
     */
    public static String interleaveStrings(final String s, final String s2) {
        if (s.length() - s2.length() < 0 || s.length() - s2.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        final StringBuilder sb = new StringBuilder(s.length() + s2.length());
        for (int i = 0; i < s.length(); ++i) {
            sb.append(s.charAt(i));
            if (s2.length() > i) {
                sb.append(s2.charAt(i));
            }
        }
        return sb.toString();
    }

    public static int hashInt(int input) {
        // input is widened to long before multiplying, and the cast keeps only the low 32 bits.
        // The rotated value is multiplied and truncated the same way.
        long scaled = input * 3432918353L;
        int mixed = (int)scaled;
        return (int)((long)Integer.rotateLeft(mixed, 15) * 461845907L);
    }
}
