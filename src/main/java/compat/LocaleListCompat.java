/*
 * Builds a locale list from a comma-separated tag string and wraps the Android LocaleList in a
 * LocaleListWrapper. Equality, hashing and text form all delegate to that wrapper.
 */
package compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListWrapper(new LocaleList(new Locale[0])));
    public final LocaleListWrapper wrapper;

    public LocaleListCompat(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public static LocaleListCompat forLanguageTags(String languageTags) {
        // Null or empty input returns the shared EMPTY instance, which wraps a LocaleList of zero
        // locales.
        if (languageTags == null || languageTags.isEmpty()) {
            return EMPTY;
        }
        // The -1 limit keeps trailing empty pieces, so "en,fr," gives three tags with the last one
        // empty. Each piece goes to Locale.forLanguageTag as it is, without trimming, so "en, fr"
        // passes " fr" with its space.
        String[] split = languageTags.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            localeArr[i] = Locale.forLanguageTag(split[i]);
        }
        return new LocaleListCompat(new LocaleListWrapper(new LocaleList(localeArr)));
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof LocaleListCompat) && this.wrapper.equals(((LocaleListCompat) other).wrapper);
    }

    @Override
    public final int hashCode() {
        return this.wrapper.hashCode();
    }

    @Override
    public final String toString() {
        return this.wrapper.toString();
    }
}
