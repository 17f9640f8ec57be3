/*
 * Common base for settings screens: each subclass supplies a title string id through
 * getTitleResId, and the base turns it into localized text during its lifecycle callbacks.
 * onCreate limits the screen to phones through the inherited allowedDevices set and asks the host
 * to show its content view, so the host activity must be a MainActivityBase. onResume does the
 * same, then reports the title through showMessage and, in one branch, as the action bar subtitle.
 * The small helpers wrap inherited lookups so that subclasses and listeners can use them.
 */
package app.alarm.ui3;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import alarmtype.AlarmTypeMapper;
import app.alarm.prefs.TvDetector;
import app.res.ids.StringIds;
import app.utils.AppUtils;

import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.fragment.AlarmBaseFragment;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.alarmclock.fragment.AlarmBaseFragment.Device;

import java.util.Arrays;
import java.util.HashSet;

public abstract class BaseSettingsFragment extends AlarmBaseFragment {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.getLocalizedString(getTitleResId(), getActivity());
        ((MainActivityBase) getActivity()).showContentView();
        // Replaces any inherited device set with one that holds only Device.PHONE.
        this.allowedDevices = new HashSet<>(Arrays.asList(new Device[]{Device.PHONE}));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.getLocalizedString(getTitleResId(), getActivity());
        ((MainActivityBase) getActivity()).showContentView();
        // There are three outcomes. When AlarmTypeMapper.currentScreenId is 9, only the title is
        // shown. On TV or large screens, one combined message is shown and the subtitle is left
        // alone. Otherwise the fixed string goes to showMessage and the title becomes the
        // subtitle.
        if (AlarmTypeMapper.currentScreenId != 9) {
            String str = ": ";
            if (TvDetector.isTvOrLargeScreen(getActivity())) {
                // Builds the fixed text, then ": ", then the title, so fixed text "S" and title
                // "T" give the message "S: T". The early return skips the subtitle step.
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.getLocalizedString(StringIds.lpe_qoow_Sanzzaqb, getActivity()));
                sb.append(str);
                sb.append(AppUtils.getLocalizedString(getTitleResId(), getActivity()));
                showMessage(sb.toString());
                return;
            }
            showMessage(AppUtils.getLocalizedString(StringIds.lpe_qoow_Sanzzaqb, getActivity()));
            String localizedString = AppUtils.getLocalizedString(getTitleResId(), getActivity());
            // The cast requires the host to be a BaseActivity. A null activity passes the cast and
            // is caught by the check below.
            AppCompatActivity activity = (BaseActivity) getActivity();
            // The subtitle update is skipped when the activity or its action bar is null.
            if (!(activity == null || activity.getSupportActionBar() == null)) {
                activity.getSupportActionBar().setSubtitle(localizedString);
            }
        } else {
            showMessage(AppUtils.getLocalizedString(getTitleResId(), getActivity()));
        }
    }

    /**
     * Each subclass supplies this id, and the base reads it on every onCreate and onResume.
     */
    public abstract int getTitleResId();

    /** The text of a string resource, through the app's translations. */
    public String getStringResource(int id) {
        return getLocalizedString(id);
    }

    /** True while the screen's activity is alive and the screen is not being removed. */
    public boolean isReadyToShow() {
        return isActive();
    }

    /** Shows text as the action bar's subtitle; nothing happens without an action bar. */
    public void setSubtitle(String subtitle) {
        AppCompatActivity activity = (BaseActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setSubtitle(subtitle);
        }
    }
}
