package app.pager;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.drabedex.alarmclock.fragment.AlarmTabsFragment;

import alarm.settings.AlarmDetailsFragment;
import alarm.settings.AlarmPreferencesFragment2;
import alarm.settings.AlarmSettingsFragment;
import app.alarm.ui2.AnyDatesAlarmFragment;
import app.alarm.ui2.CyclicAlarmFragment;
import app.alarm.ui2.FixedRepeatAlarmFragment;
import app.alarm.ui2.QuickAlarmSettingsFragment;
import app.alarm.ui2.TimerSettingsFragment;
import app.alarm.ui2.WorkingDaysFragment;

public final class TabsPagerAdapter extends FragmentStateAdapter
{
    public int currentPosition;
    public SparseArray<Fragment> fragments;
    public Bundle savedState;
    /** The editor's arguments, handed to every page. */
    public Bundle arguments;
    /** The alarm type, which picks the first page. */
    public int alarmType;

    public TabsPagerAdapter(AlarmTabsFragment alarmTabsFragment) {
        super(alarmTabsFragment);
    }

    // number of pages
    @Override
    public final int getItemCount() {
        return 4;
    }

    /**
     * Page 0 edits the type's own settings (types without a page of their own, such as annual
     * alarms, get the plain time page); then sound, snooze and details.
     */
    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 1)
            fragment = new AlarmSettingsFragment();
        else if (position == 2)
            fragment = new AlarmPreferencesFragment2();
        else if (position == 3)
            fragment = new AlarmDetailsFragment();
        else if (alarmType == 1)
            fragment = new WorkingDaysFragment();
        else if (alarmType == 7)
            fragment = new CyclicAlarmFragment();
        else if (alarmType == 8)
            fragment = new AnyDatesAlarmFragment();
        else if (alarmType == 9)
            fragment = new TimerSettingsFragment();
        else if (alarmType == 10)
            fragment = new QuickAlarmSettingsFragment();
        else
            fragment = new FixedRepeatAlarmFragment();
        if (arguments != null)
            fragment.setArguments(new Bundle(arguments));
        fragments.put(position, fragment);
        return fragment;
    }
}
