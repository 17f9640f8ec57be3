/*
 * Edits a repeating alarm whose schedule is a repeat type plus a range, kept in alarm.intervalData
 * through RepeatValue, together with chosen dates or an annual date, kept in alarm.secondaryData
 * through CyclicAlarmData. onCreateView builds the repeat list, interval picker, week-in-month
 * picker, calendar and annual date preferences. onResume attaches this fragment as their change
 * listener and onPause detaches them. onSharedPreferenceChanged routes each key to the matching
 * update, writes the result back to the alarm, reschedules it and refreshes summaries, while
 * updateVisibility shows only the preferences the current type uses. Four one-shot flags chain the
 * first-setup dialogs so each opens by itself at most once.
 */
package app.alarm.ui2;

import static com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue.IntervalType.ANNUAL;
import static com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue.IntervalType.DAILY;
import static com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue.IntervalType.DAY_OF_WEEK_IN_MONTH;
import static com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue.IntervalType.MONTHLY;
import static com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue.IntervalType.WEEKLY;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.alarmdata.CyclicAlarmData;
import com.drabedex.alarmclock.alarmdata.cyclic.RepeatValue;
import com.drabedex.alarmclock.guide.GuideActivity;
import com.drabedex.preference.DatePreferenceV2;
import com.drabedex.preference.HourMinuteHolder;
import com.drabedex.preference.ToggleInterceptor;
import com.drabedex.preference.Preference;
import com.drabedex.preference.v3.CalendarPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.google.android.material.divider.MaterialDivider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;

import alarm.migration.TypeMigrator;
import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.PrefFlags;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.schedule.CyclicDayMatcher;
import res.AnimRes;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import calendar.filter.DefaultDayFilter;
import calendar.filter.WeekInMonthDayFilter;
import calendar.grid.CalendarMode;
import fragment.ModuleId;
import preference.DayTimePreference;
import time.WeekdaySet;

/**
 * Every change key is first routed by this class and then also passed to the base class, so both
 * react to the same key.
 */
@ModuleId(26)
public class CyclicAlarmFragment extends AlarmPreferencesFragment
	implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Range paired with the repeat type; its bounds, title and unit suffix are reset per type in
	 * updateVisibility.
	 */
	public NumberPickerPreference intervalPreference;
	/**
	 * Calendar of chosen days; on change its selected days replace the stored dates, and its mode
	 * and selectable-day filter follow the repeat type.
	 */
	public CalendarPreference     daysPreference;
	/**
	 * Two-column picker whose value becomes the range of a DAY_OF_WEEK_IN_MONTH RepeatValue.
	 */
	public DayTimePreference      weekInMonthPreference;
	/**
	 * Date for the ANNUAL type, stored as the initial annual date with the alarm's hour and minute
	 * applied.
	 */
	public DatePreferenceV2       annualDatePreference;
	/**
	 * Divider placed above the calendar; it is hidden only for ANNUAL, together with the cycle
	 * preferences.
	 */
	public MaterialDivider        divider;
	public final String daysKey   = "key_ca2_days";
	public final String repeatKey = "key_ca2_repeat";
	public ListPreference repeatPreference;

	/**
	 * DAY_OF_WEEK_IN_MONTH alarms pass without any stored dates; other types need data, and an
	 * unsnoozed alarm fails when getClosestAlarmDate returns 0. A snoozed alarm that has data
	 * passes without the date check.
	 */
	@Override
	public boolean isAlarmValid() {
		CyclicAlarmData     cyclicAlarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);
		RepeatValue.IntervalType intervalType   = new RepeatValue(alarm.intervalData).getIntervalType();

		if (intervalType == DAY_OF_WEEK_IN_MONTH) {
			return true;
		}

		else if (!cyclicAlarmData.hasData()) {
			return false;
		}
		else if (!alarm.isSnoozed()) {
			boolean isValid = cyclicAlarmData.getClosestAlarmDate(alarm.intervalData, alarm.getAlarmTimes()) != 0;
			// Marks the calendar when no upcoming date exists and clears the mark otherwise, so
			// the user sees why the alarm was rejected.
			daysPreference.setSelected(!isValid);
			return isValid;
		}

		return true;
	}

	/**
	 * Extends the base enable or disable to the five preferences this fragment adds.
	 */
	@Override
	public void setPreferencesEnabled(boolean value) {
		super.setPreferencesEnabled(value);
		daysPreference.setEnabled(value);
		repeatPreference.setEnabled(value);
		intervalPreference.setEnabled(value);
		annualDatePreference.setEnabled(value);
		weekInMonthPreference.setEnabled(value);
	}

	/**
	 * After the base class handles the sunrise/sunset change, saveAlarm stamps the current hour
	 * and minute onto the stored dates.
	 */
	@Override
	public void onSunriseSunsetChanged() {
		super.onSunriseSunsetChanged();
		saveAlarm();
	}

	/**
	 * Copies the picked time into the alarm, stamps it onto the stored annual date or every stored
	 * date through updateFromData, then opens the repeat dialog the first time only, continuing
	 * the guided setup.
	 */
	@Override
	public void onTimeSet() {
		TypeMigrator.logToCrashlytics("onTimeSet - CyclicAlarm");
		alarm.hour = ((HourMinuteHolder) activeTimePreference).getHour();
		alarm.minute = ((HourMinuteHolder) activeTimePreference).getMinutes();
		updateFromData(CyclicAlarmData.getAlarmData(alarm.secondaryData));
		// onActivityCreated reads this shared flag before it opens the time picker by itself.
		PrefFlags.getInstance().flagOne = true;
		updatePreferenceStates();
		if (!repeatSet) {
			repeatSet = true;
			repeatPreference.showDialog();
		}
	}

	@Override
	public int getTutorialId() {
		return 3;
	}

	/**
	 * One-shot guards: once a flag is true its dialog no longer opens by itself. onActivityCreated
	 * sets all four when the screen is not a fresh start.
	 */
	public boolean repeatSet        = false;
	public boolean intervalSet      = false;

	@Override
	public void refreshViews() {
		super.refreshViews();
		// Scheduling runs before updatePreferenceStates so the states are computed from the alarm
		// as scheduled.
		alarm.schedule(getActivity(), true);
		updatePreferenceStates();
	}

	/**
	 * Fills the preferences from stored data: the annual date if set, else the selected days, else
	 * for a weekday-in-month alarm a summary of alarm.time. The calendar mode, the repeat list and
	 * visibility then follow intervalData.
	 */
	@Override
	public void loadPreferenceValues() {
		super.loadPreferenceValues();
		CyclicAlarmData alarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);
		if (alarmData.hasInitialAnnualDate()) {
			annualDatePreference.setDate(alarmData.mInitialAnnualDate);
		}
		else if (alarmData.hasTimesData()) {
			bindSelectedDays(alarmData);
			// flagOne is set only when none of the alarm flags 4, 8 or 32 is present.
			if (!alarm.flags.hasFlag(4)
				&& !alarm.flags.hasFlag(8)
				&& !alarm.flags.hasFlag(32)
			) {
				PrefFlags.getInstance().flagOne = true;
			}
		}
		else if (alarm.isDayOfWeekInMonth()) {
			daysPreference.setSummary(DateTimeUtils.formatDate(alarm.time, getActivity()));
		}

		updateCalendarMode();


		RepeatValue repeatValue = new RepeatValue(alarm.intervalData);
		// The list holds the type's integer as a string to match its entry values, and the summary
		// then shows the matching entry text.
		repeatPreference.updateValue(Integer.toString(repeatValue.getIntervalType().toInt()));
		repeatPreference.setSummary(repeatPreference.getEntry());
		updateVisibility(repeatValue);
	}

	/**
	 * Saving means stamping the current hour and minute onto the stored dates, which
	 * updateFromData writes back to the alarm.
	 */
	@Override
	public void saveAlarm() {
		updateFromData(CyclicAlarmData.getAlarmData(alarm.secondaryData));
	}

	@Override
	public void onPause() {

		// Inactive fragments never attached listeners in onResume, so they only need the base
		// pause.
		if (!isActive()) {
			super.onPause();
		}
		else {
			// Detached before the base pause so no change callback reaches this fragment while it
			// is paused.
			repeatPreference.setOnPreferenceChangedListener(null);
			intervalPreference.setOnPreferenceChangedListener(null);
			daysPreference.setOnPreferenceChangedListener(null);
			daysPreference.setOnPreferenceClickListener(null);
			annualDatePreference.setOnPreferenceChangedListener(null);
			weekInMonthPreference.setOnPreferenceChangedListener(null);
			super.onPause();
		}
	}

	/**
	 * On a fresh start with neither flagTwo nor flagOne set, the time picker opens and starts the
	 * chain: time, then repeat, then the annual, week-in-month or interval dialog, then the
	 * calendar. Otherwise all four guards are set so no dialog opens by itself.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isActive()) {
			return;
		}

		if (!PrefFlags.getInstance().flagTwo && !PrefFlags.getInstance().flagOne && isFreshStart) {
			((HourMinuteHolder) activeTimePreference).showTimePicker();
		}
		else {
			annualSet = true;
			repeatSet = true;
			intervalSet = true;
			weekSet = true;
		}
		// Cleared so a later call on the same fragment does not reopen the time picker.
		isFreshStart = false;
	}

	@Override
	public void onResume() {
		if (!isActive()) {
			super.onResume();
		}
		else {
			// Listeners are attached only while the fragment is active and resumed, which pairs
			// with the detach in onPause.
			repeatPreference.setOnPreferenceChangedListener(this);
			intervalPreference.setOnPreferenceChangedListener(this);
			daysPreference.setOnPreferenceChangedListener(this);
			daysPreference.setOnPreferenceClickListener(guideListener);
			annualDatePreference.setOnPreferenceChangedListener(this);
			weekInMonthPreference.setOnPreferenceChangedListener(this);

			super.onResume();

			// Logs a screen-view event with a localized screen name and the class name.
			FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(getActivity());
			Bundle            bundle   = new Bundle(2);
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getLocalizedString(StringIds.ppLokqft_EzczAykab_Ccmmkp));
			bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
			firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	/**
	 * Rebuilds intervalData from the repeat list's type and the range already stored in the alarm.
	 * Stored dates are then rebound under the new type's calendar mode, and visibility follows the
	 * new type.
	 */
	public void applyRepeatChange() {
		int intervalRange = new RepeatValue(alarm.intervalData).getIntervalRange();

		int repeatType;

		try {
			repeatType = Integer.parseInt(repeatPreference.getValue());
		}
		catch (Exception ex) {
			repeatType = DAILY.toInt();
			if (intervalRange < 2) {
				intervalRange = 2;
			}
		}

		RepeatValue repeatValue = new RepeatValue(RepeatValue.IntervalType.fromInt(repeatType), intervalRange);

		int previousIntervalData = alarm.intervalData;
		alarm.intervalData = repeatValue.getDatabaseRepeatValue();

		CyclicAlarmData cyclicAlarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);
		if (cyclicAlarmData.hasTimesData()) {
			// updateCalendarMode runs before bindSelectedDays so the calendar shows the dates
			// under the new type's mode.
			updateCalendarMode();
			bindSelectedDays(cyclicAlarmData);
		}

		updateVisibility(new RepeatValue(alarm.intervalData));
	}

	/**
	 * ANNUAL shows only the date picker. DAY_OF_WEEK_IN_MONTH shows a calendar limited by a
	 * week-in-month filter plus the week-in-month picker. Every other type shows the calendar and
	 * the interval picker with per-type bounds.
	 */
	public void updateVisibility(RepeatValue repeatValue) {
		if (repeatValue.getIntervalType() == ANNUAL) {
			annualDatePreference.setVisibility(View.VISIBLE);
			daysPreference.setVisibility(View.GONE);
			intervalPreference.setVisibility(View.GONE);
			weekInMonthPreference.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		else if (repeatValue.getIntervalType() == DAY_OF_WEEK_IN_MONTH) {
			annualDatePreference.setVisibility(View.GONE);
			daysPreference.setSelectableDay(new WeekInMonthDayFilter());
			daysPreference.useUsCalendarStyle = DateTimeUtils.useUsCalendarStyle(getActivity());
			// The selection is cleared because this type keeps no date list; the matcher added
			// below marks the days that fit the chosen week and weekday.
			daysPreference.pendingSelectedDays = null;
			daysPreference.selectedDays = null;
			ArrayList additionalDayFilters = new ArrayList<>();
			RepeatValue.WeekInMonth weekInMonth = repeatValue.getWeekInMonth();
			int                     dayOfWeekInMonth = repeatValue.getDayOfWeekInMonth();
			CyclicDayMatcher matcher = new CyclicDayMatcher();
			matcher.weekInMonth = weekInMonth;
			matcher.dayOfWeek = dayOfWeekInMonth;
			additionalDayFilters.add(matcher);
			daysPreference.additionalDayFilters = additionalDayFilters;
			daysPreference.setVisibility(View.VISIBLE);
			intervalPreference.setVisibility(View.GONE);

			divider.setVisibility(View.VISIBLE);
			weekInMonthPreference.setVisibility(View.VISIBLE);
			weekInMonthPreference.setValue(repeatValue.getIntervalRange());
		}
		else {
			annualDatePreference.setVisibility(View.GONE);
			daysPreference.setSelectableDay(new DefaultDayFilter());
			daysPreference.setVisibility(View.VISIBLE);
			intervalPreference.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			weekInMonthPreference.setVisibility(View.GONE);

			// Minimum 1 holds for weekly and monthly and DAILY raises it to 2. Maximums are 24
			// weeks, 11 months or 90 days; a type outside these three keeps the previous maximum.
			intervalPreference.setMinValue(1);
			if (repeatValue.getIntervalType() == WEEKLY) {
				intervalPreference.setMaxValue(24);
				intervalPreference.setSelectionTitle(getString(StringIds.cx_utils_calendar_short_weeks));
				intervalPreference.setAdditionalSummary("(" + getString(StringIds.cx_utils_calendar_short_weeks) + ")");
			}
			else if (repeatValue.getIntervalType() == MONTHLY) {
				intervalPreference.setMaxValue(11);
				intervalPreference.setSelectionTitle(getString(StringIds.cx_utils_calendar_short_months));
				intervalPreference.setAdditionalSummary("(" + getString(StringIds.cx_utils_calendar_short_months) + ")");
			}
			else if (repeatValue.getIntervalType() == DAILY)
			{
				intervalPreference.setMinValue(2);
				intervalPreference.setMaxValue(90);
				intervalPreference.setSelectionTitle(getString(StringIds.cx_utils_calendar_short_days));
				intervalPreference.setAdditionalSummary("(" + getString(StringIds.cx_utils_calendar_short_days) + ")");
			}
			intervalPreference.setValue(repeatValue.getIntervalRange());
			updateCalendarMode();
		}
	}

	/**
	 * Stamps the alarm's hour and minute onto the stored annual date or onto every stored date,
	 * whichever exists, and writes it back. With neither, only the calendar summary changes: a
	 * formatted alarm.time for weekday-in-month alarms, a default text otherwise.
	 */
	public void updateFromData(CyclicAlarmData cyclicAlarmData) {
		if (cyclicAlarmData.hasInitialAnnualDate()) {
			Calendar initialAnnualDate = Calendar.getInstance();
			initialAnnualDate.setTimeInMillis(cyclicAlarmData.getInitialAnnualDate());
			initialAnnualDate.set(Calendar.HOUR_OF_DAY, alarm.hour);
			initialAnnualDate.set(Calendar.MINUTE, alarm.minute);
			cyclicAlarmData.setInitialAnnualDate(initialAnnualDate.getTimeInMillis());
			alarm.setSecondaryDataFrom(cyclicAlarmData);
		}
		else if (cyclicAlarmData.hasTimesData()) {
			updateTimes(cyclicAlarmData);
		}
		else if (alarm.isDayOfWeekInMonth()) {
			daysPreference.setSummary(DateTimeUtils.formatDate(alarm.time, getActivity()));
		}
		else {
			daysPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpWkvxDjnu, getActivity()));
		}
	}

	/**
	 * Stamps the hour and minute onto each date, saves and reschedules, then reloads the dates and
	 * compares them with the saved ones. A change in time of day alone counts as a match; a
	 * changed count or calendar day shows a toast. Example: a saved date whose reloaded value
	 * falls on the next day triggers the toast, while a change of minutes alone does not.
	 */
	public void updateTimes(CyclicAlarmData cyclicAlarmData) {
		if (!cyclicAlarmData.hasTimesData()) {
			daysPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpWkvxDjnu, getActivity()));
		}
		else {
			Calendar calendar = Calendar.getInstance();
			for (int i = 0; i < cyclicAlarmData.getTimes().length; i++) {
				calendar.setTimeInMillis(cyclicAlarmData.getTimes()[i]);
				calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
				calendar.set(Calendar.MINUTE, alarm.minute);
				cyclicAlarmData.getTimes()[i] = calendar.getTimeInMillis();
			}

			// Kept so the stamped dates can be compared with the data as it stands after
			// scheduling.
			long[] oldDates = cyclicAlarmData.getTimes();
			alarm.setSecondaryDataFrom(cyclicAlarmData);
			alarm.schedule(getActivity(), true);
			// Reloaded so the comparison and the calendar both use the secondary data after
			// schedule has run.
			cyclicAlarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);

			boolean datesMatched = true;
			if (oldDates.length != cyclicAlarmData.getTimes().length) {
				datesMatched = false;
			}
			else {
				for (int i = 0; i < oldDates.length; i++) {
					if (oldDates[i] != cyclicAlarmData.getTimes()[i]) {
						if (!DateTimeUtils.isSameDay(oldDates[i], cyclicAlarmData.getTimes()[i])) {
							datesMatched = false;
							break;
						}
					}
				}
			}

			if (!datesMatched) {
				Toast.makeText(getActivity(), getLocalizedString(StringIds.lpe_womgpsaxDrlcWtteUzecgdz), Toast.LENGTH_SHORT).show();
			}

			// The reloaded dates are bound, not the stamped ones, so the calendar shows what is
			// stored.
			bindSelectedDays(cyclicAlarmData);
		}
	}

	/**
	 * Monthly uses the range as the day of month. Daily uses the range as the cycle length in
	 * days. Weekly uses the range times 7 as the cycle length in days. Other types leave the mode
	 * unchanged.
	 */
	public void updateCalendarMode() {
		RepeatValue repeatValue = new RepeatValue(alarm.intervalData);
		if (repeatValue.getIntervalType() == MONTHLY) {
			int dayOfTheMonth = repeatValue.getIntervalRange();
			daysPreference.calendarMode = CalendarMode.MONTHLY;
			daysPreference.calendarModeValue = dayOfTheMonth;
		}
		else if (repeatValue.getIntervalType() == WEEKLY) {
			// Example: a range of 2 weeks gives a 14-day cycle.
			int dayOfTheWeek = repeatValue.getIntervalRange() * 7;
			daysPreference.calendarMode = CalendarMode.CYCLIC;
			daysPreference.calendarModeValue = dayOfTheWeek;
		}
		else if (repeatValue.getIntervalType() == DAILY) {
			int dayOfTheWeek = repeatValue.getIntervalRange();
			daysPreference.calendarMode = CalendarMode.CYCLIC;
			daysPreference.calendarModeValue = dayOfTheWeek;
		}
	}

	/**
	 * Sets both the pending and the confirmed calendar selection to the stored dates and builds
	 * the summary from them for the current interval type.
	 */
	public void bindSelectedDays(CyclicAlarmData cyclicAlarmData) {
		long[] times = cyclicAlarmData.getTimes();
		daysPreference.useUsCalendarStyle = DateTimeUtils.useUsCalendarStyle(getActivity());
		daysPreference.pendingSelectedDays = times;
		daysPreference.selectedDays = times;
		RepeatValue repeatValue   = new RepeatValue(alarm.intervalData);
		String      daysSelection = cyclicAlarmData.getSelectedDaysSummary(repeatValue.getIntervalType(), getActivity());
		daysPreference.setSummary(daysSelection);
	}

	// Opens the calendar guide the first time the days preference is clicked
	public final ToggleInterceptor guideListener = new ToggleInterceptor() {
		@Override
		public boolean intercept(Preference preference) {
			Fragment          fragment    = CyclicAlarmFragment.this;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			// Only the key's presence marks the guide as shown; commit writes it synchronously
			// before the guide starts, so a second click skips it.
			if (!preferences.contains("guide_calendar_any")) {
				preferences.edit().putBoolean("guide_calendar_any", true).commit();
				fragment.getActivity().startActivity(new Intent(fragment.getActivity(), GuideActivity.class));
				fragment.getActivity().overridePendingTransition(AnimRes.activity_open_enter, AnimRes.activity_open_exit);
			}
			// Returns false in every case, including when the guide is launched.
			return false;
		}
	};


	/**
	 * annualSet guards both the annual date picker and the calendar dialog opened after an
	 * interval change; weekSet guards the week-in-month dialog.
	 */
	public boolean annualSet   = false;
	public boolean weekSet     = false;

	/**
	 * Routes each change by key, updates intervalData or secondaryData, reschedules where needed
	 * and opens the next guided dialog once; the base class then receives every key.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (repeatPreference.getKey().equals(key)) {
			applyRepeatChange();
			// Built from the list and picker values only to decide which follow-up dialog opens;
			// the alarm itself was already updated by applyRepeatChange.
			RepeatValue repeatValue = new RepeatValue(RepeatValue.IntervalType.fromInt(Integer.parseInt(repeatPreference.getValue())), intervalPreference.getValue());

			if (repeatValue.getIntervalType() == ANNUAL) {
				if (!annualSet) {
					annualSet = true;
					annualDatePreference.showPicker();
				}
			}
			else if (repeatValue.getIntervalType() == DAY_OF_WEEK_IN_MONTH) {
				if (!weekSet) {
					weekSet = true;
					weekInMonthPreference.showDialog();
				}
			}
			else if (!intervalSet) {
				intervalSet = true;
				intervalPreference.showDialog();
			}
		}
		else if (intervalPreference.getKey().equals(key)) {
			RepeatValue repeatValue = new RepeatValue(RepeatValue.IntervalType.fromInt(Integer.parseInt(repeatPreference.getValue())), intervalPreference.getValue());
			// The new range goes straight into intervalData; only visibility and the calendar mode
			// are refreshed here, not the stored dates.
			alarm.intervalData = repeatValue.getDatabaseRepeatValue();

			updateVisibility(repeatValue);

			if (!annualSet) {
				annualSet = true;
				daysPreference.showDialog();
			}

		}
		else if (daysPreference.getKey().equals(key)) {
			CyclicAlarmData cyclicAlarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);
			// Selected days replace the stored dates; updateTimes then stamps the time and
			// reschedules, and the sunrise/sunset preference follows the new alarm.time.
			cyclicAlarmData.setTimes(daysPreference.getSelectedDays());
			alarm.setSecondaryDataFrom(cyclicAlarmData);
			updateTimes(cyclicAlarmData);
			sunriseSunsetPreference.setCalendar(alarm.time);
			updateTimeSummary();
			updatePreferenceStates();
		}
		else if (annualDatePreference.getKey().equals(key)) {
			Calendar initialAnnualDate = Calendar.getInstance();
			initialAnnualDate.setTimeInMillis(annualDatePreference.getDate());
			initialAnnualDate.set(Calendar.HOUR_OF_DAY, alarm.hour);
			initialAnnualDate.set(Calendar.MINUTE, alarm.minute);
			// Seconds and milliseconds are cleared so the stored date holds only the alarm's hour
			// and minute.
			initialAnnualDate.set(Calendar.SECOND, 0);
			initialAnnualDate.set(Calendar.MILLISECOND, 0);

			CyclicAlarmData alarmData = CyclicAlarmData.getAlarmData(alarm.secondaryData);
			alarmData.setInitialAnnualDate(initialAnnualDate.getTimeInMillis());
			alarm.setSecondaryDataFrom(alarmData);
			alarm.schedule(getActivity(), true);
			sunriseSunsetPreference.setCalendar(alarm.time);
			updateTimeSummary();
			updatePreferenceStates();
		}
		else if (weekInMonthPreference.getKey().equals(key)) {
			// applyRepeatChange then keeps this range but takes the type from the repeat list.
			RepeatValue repeatValue = new RepeatValue(DAY_OF_WEEK_IN_MONTH, weekInMonthPreference.getValue());
			alarm.intervalData = repeatValue.getDatabaseRepeatValue();
			applyRepeatChange();

	        // Stored dates are replaced with an empty CyclicAlarmData, which isAlarmValid accepts
	        // for this type; the summary then shows the rescheduled alarm.time.
	        CyclicAlarmData alarmEntity = new CyclicAlarmData();
	        alarm.setSecondaryDataFrom(alarmEntity);
	        alarm.schedule(getActivity(), true);

			daysPreference.setSummary(DateTimeUtils.formatDate(alarm.time, getActivity()));
		}

        super.onSharedPreferenceChanged(sharedPreferences, key);
	}

	/**
	 * Appends, in order: repeat list, divider, interval picker, week-in-month picker, the divider
	 * field, calendar, annual date, divider. When inactive, only the repeat, interval and calendar
	 * preferences are created and nothing is added.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		repeatPreference = new ListPreference(getActivity(), null);
		intervalPreference = new NumberPickerPreference(getActivity(), null);
		daysPreference = new CalendarPreference(getActivity());
		if (!isActive()) {
			return rootView;
		}

		repeatPreference.setKey(repeatKey);
		repeatPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnnqiRkgrkc, getActivity()));
		// Entries 3 and 4 are lower-cased in place, so the array needs at least five items.
		String[] entries = AppUtils.getLocalizedStringArray(ResourceAttrIds.lnelmmAnnqiRkgrkc90800, getActivity());
		entries[3] = entries[3].toLowerCase();
		entries[4] = entries[4].toLowerCase();
		repeatPreference.setEntries(entries);
		repeatPreference.setEntryValues(AppUtils.getLocalizedStringArray(ResourceAttrIds.lnelmmAnnqiRkgrkc90800Vcytam, getActivity()));
		// One RepeatValue supplies both the default repeat type and the week-in-month picker's
		// starting value.
		RepeatValue repeatValue = new RepeatValue(1002);
		repeatPreference.updateValue(Integer.toString(repeatValue.getIntervalType().toInt()));
		repeatPreference.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		intervalPreference.setKey("t");
		intervalPreference.setTitle(AppUtils.getLocalizedString(StringIds.lm_riwjpqdn_xvcojiEvibz, getActivity()));

		divider = createDivider();
		intervalPreference.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		daysPreference.setKey(daysKey);
		daysPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_eclr, getActivity()));
		daysPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpWkvxDjnu, getActivity()));
		daysPreference.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		daysPreference.setUseUsCalendarStyle(DateTimeUtils.useUsCalendarStyle(getActivity()));

		annualDatePreference = new DatePreferenceV2(getActivity(), null);
		annualDatePreference.setKey("KEY_Alarm_Birthday_Date");
		annualDatePreference.setTitle(AppUtils.getLocalizedString(StringIds.jacrq_ckesdxgp_Djig, getActivity()));
		annualDatePreference.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		annualDatePreference.setDate(Calendar.getInstance().getTimeInMillis());

		FragmentActivity activity = getActivity();
		weekInMonthPreference = new DayTimePreference(activity, null);
		// The first column takes labels from a string array and the second takes the long weekday
		// names.
		weekInMonthPreference.hourLabels = AppUtils.getLocalizedStringArray(ResourceAttrIds.lpe_aofmImMitku, activity);
		weekInMonthPreference.minuteLabels = WeekdaySet.getLongWeekdayNames(false);
		weekInMonthPreference.setDialogLayoutResource(LayoutIds.lpe_tbfhrqahiv_njnuojgfgxhjguegr);
		// The preference serves as its own dialog build listener.
		weekInMonthPreference.setDialogBuildListener(weekInMonthPreference);

		weekInMonthPreference.setKey("bp");
		weekInMonthPreference.setTitle(AppUtils.getLocalizedString(StringIds.lpe_hkzOsWayqIaMxcvh, getActivity()));
		weekInMonthPreference.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		weekInMonthPreference.setValue(repeatValue.getIntervalRange());

		rootContainer.addView(repeatPreference);
		rootContainer.addView(createDivider());
		rootContainer.addView(intervalPreference);
		rootContainer.addView(weekInMonthPreference);
		rootContainer.addView(divider);
		rootContainer.addView(daysPreference);
		rootContainer.addView(annualDatePreference);
		rootContainer.addView(createDivider());
		return rootView;
	}
}
