package app.alarm.ui2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabedex.alarmclock.alarmdata.AlarmDataException;
import com.drabedex.alarmclock.alarmdata.AnyAlarmData;
import com.drabedex.preference.HourMinuteHolder;
import com.drabedex.preference.v3.CalendarPreference;

import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.PrefFlags;
import app.alarm.prefs.DateTimeUtils;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import calendar.filter.DefaultDayFilter;
import calendar.grid.CalendarMode;

/**
 * Editor for any-dates alarms (type 8): the time, and the dates picked on a calendar that repeats
 * none of them. The dates are stored as the alarm's AnyAlarmData, each at the alarm's hour and
 * minute.
 */
public class AnyDatesAlarmFragment extends AlarmPreferencesFragment
	implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public CalendarPreference daysPreference;
	public final String daysKey = "key_aa_days";

	@Override
	public int getTutorialId() {
		return 5;
	}

	/**
	 * Valid once a picked date is still ahead; a snoozed alarm needs none. Without one, the days
	 * preference is marked selected.
	 */
	@Override
	public boolean isAlarmValid() {
		boolean isValid;
		try {
			AnyAlarmData anyAlarmData = AnyAlarmData.getAlarmData(alarm.secondaryData);
			anyAlarmData.getClosestAlarmDate(alarm.getAlarmTimes(), getActivity());
			isValid = alarm.isSnoozed() || !anyAlarmData.isAlarmEnded();
		}
		catch (AlarmDataException e) {
			isValid = false;
		}
		daysPreference.setSelected(!isValid);
		return isValid;
	}

	@Override
	public void setPreferencesEnabled(boolean value) {
		super.setPreferencesEnabled(value);
		daysPreference.setEnabled(value);
	}

	/** Puts the new hour and minute onto every stored date. */
	@Override
	public void onTimeSet() {
		super.onTimeSet();
		if (daysPreference.getSelectedDays() != null) {
			storeDates(daysPreference.getSelectedDays());
		}
	}

	@Override
	public void refreshViews() {
		super.refreshViews();
		alarm.schedule(getActivity(), true);
		updatePreferenceStates();
	}

	/** A stored alarm shows its dates, picked on the calendar. */
	@Override
	public void loadPreferenceValues() {
		super.loadPreferenceValues();
		try {
			long[] times = AnyAlarmData.getAlarmData(alarm.secondaryData).mAlarmTimes;
			daysPreference.pendingSelectedDays = times;
			daysPreference.selectedDays = times;
			updateSummary();
		}
		catch (AlarmDataException e) {
			// A new alarm has no dates yet and keeps the prompt.
		}
	}

	/** Stores the dates as the alarm's AnyAlarmData at its hour and minute, and reschedules. */
	public void storeDates(long[] dates) {
		AnyAlarmData anyAlarmData = new AnyAlarmData(dates.clone());
		anyAlarmData.verifyAlarmData(alarm.hour, alarm.minute);
		alarm.setSecondaryDataFrom(anyAlarmData);
		alarm.schedule(getActivity(), true);
		updateSummary();
	}

	public void updateSummary() {
		try {
			daysPreference.setSummary(AnyAlarmData.getAlarmData(alarm.secondaryData)
				.getSelectedDaysSummary(alarm.getAlarmTimes(), getActivity()));
		}
		catch (AlarmDataException e) {
			daysPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpWkvxDjnu, getActivity()));
		}
	}

	@Override
	public void onPause() {
		if (isActive()) {
			daysPreference.setOnPreferenceChangedListener(null);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (isActive()) {
			daysPreference.setOnPreferenceChangedListener(this);
		}
		super.onResume();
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
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (daysPreference.getKey().equals(key)) {
			storeDates(daysPreference.getSelectedDays());
			sunriseSunsetPreference.setCalendar(alarm.time);
			updateTimeSummary();
		}
		// Runs after every branch, including keys not handled here.
		super.onSharedPreferenceChanged(sharedPreferences, key);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		daysPreference = new CalendarPreference(getActivity());
		if (!isActive()) {
			return rootView;
		}

		daysPreference.setKey(daysKey);
		daysPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_eclr, getActivity()));
		daysPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpWkvxDjnu, getActivity()));
		daysPreference.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		daysPreference.setUseUsCalendarStyle(DateTimeUtils.useUsCalendarStyle(getActivity()));
		daysPreference.setSelectableDay(new DefaultDayFilter());
		// Each picked day stands alone: the calendar adds no repeated days.
		daysPreference.calendarMode = CalendarMode.NONE;

		rootContainer.addView(daysPreference);
		rootContainer.addView(createDivider());
		return rootView;
	}
}
