/*
 * A page-change callback that AlarmTabsFragment registers on its pager. It keeps a reference to
 * that fragment, and both of its overrides do nothing.
 */
package com.drabedex.alarmclock.fragment;

import androidx.viewpager2.widget.ViewPager2;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final AlarmTabsFragment fragment;

    public TabPageChangeListener(AlarmTabsFragment alarmFragment) {
        fragment = alarmFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public final void onPageSelected(int toPosition) { }
}
