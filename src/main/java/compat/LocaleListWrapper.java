/*
 * Holds one LocaleList and exposes it through LocaleListHolder, with hashCode and toString taken
 * straight from the list.
 */
package compat;

import android.os.LocaleList;

public final class LocaleListWrapper implements LocaleListHolder {
    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public final Object getLocaleList() {
        return this.localeList;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal when their lists are equal, comparing against the list the other
        // holder returns from getLocaleList.
        return this.localeList.equals(((LocaleListHolder) obj).getLocaleList());
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
