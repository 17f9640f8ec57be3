package com.drabedex.alarmclock.fragment;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps a reference to the fragment but reacts to no page event; both callbacks are empty.
 */
public final class TabPageChangeListener extends ViewPager2.g {
    public final AlarmTabsFragment fragment;

    public TabPageChangeListener(AlarmTabsFragment alarmFragment) {
        fragment = alarmFragment;
    }

    @Override
    public final void b(float positionOffset, int position, int positionOffsetPixels) { }

    @Override
    public final void c(int toPosition) { }
}
