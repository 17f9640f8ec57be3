package app.alarm.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.preference.HourMinuteHolder;
import com.google.firebase.analytics.FirebaseAnalytics;

import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.PrefFlags;
import app.res.ids.StringIds;
import fragment.ModuleId;

/**
 * Editor for fixed-repeat alarms. It adds no preferences of its own and always counts as valid.
 */
@ModuleId(17)
public class FixedRepeatAlarmFragment extends AlarmPreferencesFragment {
	@Override
	public int getTutorialId() {
		return 1;
	}


	@Override
	public boolean isAlarmValid() {
		return true;
	}

	@Override
	public void loadPreferenceValues() {
		super.loadPreferenceValues();

		// A year or week change counts as a time change, so O() will not open the time picker.
		if (PrefFlags.getInstance().flagTwo || PrefFlags.getInstance().flagThree) {
			PrefFlags.getInstance().flagOne = true;
		}
	}

	@Override
	public void refreshViews() {
		super.refreshViews();
		alarm.schedule(getActivity(), true);
		updatePreferenceStates();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isActive()) {
			return;
		}

		// The time picker opens automatically only on a fresh start with no year or time change.
		if (!PrefFlags.getInstance().flagTwo && !PrefFlags.getInstance().flagOne && isFreshStart) {
			((HourMinuteHolder) activeTimePreference).showTimePicker();
		}
		isFreshStart = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (!isActive()) {
			return rootView;
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Logs a screen view on every c0() call, whether or not the view was created.
		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle(2);
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getLocalizedText(StringIds.ppLokqft_EzczAykab_Ezosaqzu));
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
		firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
	}

}
