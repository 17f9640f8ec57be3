package com.drabedex.android.app;

/**
 * Options of one fragment change: the tag the fragment is added under (none when null).
 */
public final class FragmentOptions {
    public String tag;
}
