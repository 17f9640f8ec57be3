package app.pager;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.drabedex.alarmclock.fragment.AlarmTabsFragment;

public final class TabsPagerAdapter extends k2.a_2
{
    public int currentPosition;
    public SparseArray<Fragment> fragments;
    public Bundle savedState;

    public TabsPagerAdapter(AlarmTabsFragment alarmTabsFragment) {
        super(alarmTabsFragment);
    }

    // number of pages
    @Override
    public final int c() {
        return 4;
    }


}
