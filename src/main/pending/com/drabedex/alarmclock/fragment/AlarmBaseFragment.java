package com.drabedex.alarmclock.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.alarm.navigation.AlarmActivityComponent;
import app.utils.AppUtils;
import com.drabedex.android.app.BaseActivity;

import java.util.Set;

import fragment.BaseFragment;

/**
 * Base of the app's screen fragments. Each gets its own component, made from the host activity's
 * component, for its dialogs and navigation.
 */
public abstract class AlarmBaseFragment extends BaseFragment<Object, Object, AlarmActivityComponent> {

    /** The kinds of device a screen is meant for. */
    public enum Device {
        PHONE
    }

    public Set<Device> allowedDevices;

    @Override
    @SuppressWarnings("unchecked")
    public AlarmActivityComponent createHelper(Bundle bundle) {
        return new AlarmActivityComponent(this, lifecycle,
                (BaseActivity<AlarmActivityComponent>) requireActivity(), bundle);
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** The text of a string resource, through the app's translations. */
    public String getLocalizedString(int id) {
        return AppUtils.getLocalizedString(id, getActivity());
    }
}
