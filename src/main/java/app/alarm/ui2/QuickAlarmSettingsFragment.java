package app.alarm.ui2;

import util.LongListUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabedex.alarmclock.alarm.QuickAlarm;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.preference.HourMinuteHolder;
import com.drabedex.preference.LayoutIds;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.NextCalendarDaysPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.PrefFlags;

import app.alarm.prefs.DateTimeUtils;
import app.preference.ui.DayListAdapter;
import app.res.ids.StringIds;
import app.shadow.ShadowUtils;
import app.utils.AppUtils;
import fragment.ModuleId;
import time.WeekdaySet;

import java.util.ArrayList;
import java.util.Calendar;

@ModuleId(22)
public class QuickAlarmSettingsFragment extends AlarmPreferencesFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public DaysOfWeekPreference daysPreference;
    public NextCalendarDaysPreference repeatPreference;
    public ListPreference repeatModePreference;
    public TogglePreference deleteAfterEndPreference;

    public final String keyNextCalDays = "key_qa_nextcaldays";
    public final String keyDaysOfWeek = "key_qa_days60000";
    public final String keyRepeatMode = "key_qa_repeat_2";
    public final String keyDeleteAfterEnd = "key_qa_deleteAfterEnd";
    public boolean alarmValid = true;

    @Override
    public final void setPreferencesEnabled(boolean enabled) {
        super.setPreferencesEnabled(enabled);
        daysPreference.setEnabled(enabled);
        repeatPreference.setEnabled(enabled);
        repeatModePreference.setEnabled(enabled);
        // The delete-after-end toggle is only usable in calendar-day mode (intervalData 0).
        // Weekday mode also forces it off in updateVisibilityForMode.
        if(enabled) {
            deleteAfterEndPreference.setEnabled(alarm.intervalData == 0);
        } else {
            deleteAfterEndPreference.setEnabled(false);
        }
    }

    @Override
    public final int getTutorialId() {
        return 7;
    }

    @Override
    public final boolean isAlarmValid() {
        // Not a pure check: both day selectors are highlighted whenever the alarm is invalid.
        daysPreference.setSelected(!alarmValid);
        repeatPreference.setSelected(!alarmValid);
        return alarmValid;
    }

    @Override
    public final void onTimeSet() {
        // Setting a time re-enables the alarm before the base class handles the new time.
        alarm.flags.setDismissedFlag(false);
        super.onTimeSet();

        // Calendar mode without any day: pick the next occurrence of the alarm time
        if (alarm.intervalData == 0 && alarm.weekDays.daysMask == 0) {
            Calendar calendar = Calendar.getInstance();
            QuickAlarmData data = new QuickAlarmData();

            // A time equal to the current minute counts as passed. At 14:30 an alarm for 14:30
            // goes to tomorrow, while one for 14:31 stays today.
            if ((alarm.hour < calendar.get(Calendar.HOUR_OF_DAY)) ||
                    ((alarm.hour == calendar.get(Calendar.HOUR_OF_DAY)) &&
                            (alarm.minute <= calendar.get(Calendar.MINUTE)))) {
                // time already passed today, so use tomorrow
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                calendar.set(Calendar.MINUTE, alarm.minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // The single checked day is the exact trigger instant, with seconds and
                // milliseconds zeroed.
                data.checkedDays = new long[1];
                data.checkedDays[0] = calendar.getTimeInMillis();
                ((QuickAlarm) alarm).parsedData = data;

                String message = AppUtils.getLocalizedString(
                        StringIds.vhi_AvbtzSanlfeTxbqrvyx, getActivity());
                ShadowUtils.showToastMessage(getActivity(), message);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                calendar.set(Calendar.MINUTE, alarm.minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                data.checkedDays = new long[1];
                data.checkedDays[0] = calendar.getTimeInMillis();
                ((QuickAlarm) alarm).parsedData = data;

                String message = AppUtils.getLocalizedString(
                        StringIds.vhi_AvbtzSanlfeTxscy, getActivity());
                ShadowUtils.showToastMessage(getActivity(), message);
            }

            //set current day
            alarm.setWeekDays(0, getActivity());
            // setWeekDays(0) above clears every day, so only the chosen day remains set and both
            // selectors show it.
            alarm.weekDays.setDay(WeekdaySet.getFirstDayOffset(false, calendar), true);
            daysPreference.setDaysOfWeek(alarm.weekDays.daysMask, DateTimeUtils.useUsCalendarStyle(getActivity()));
            repeatPreference.setCheckedDays(data.checkedDays);
            saveAlarm();
        }
        // While flag 4 is set the alarm counts as invalid, with the same toast that saveAlarm
        // shows.
        if (!alarm.flags.hasFlag(4))
            alarmValid = true;
        else {
            alarmValid = false;
            String message = AppUtils.getLocalizedString(
                    StringIds.cdcsx_tggCklxvpdTxoeObCjnmcyDrgo, getActivity());
            ShadowUtils.showToastMessage(getActivity(), message);
        }

        updatePreferenceStates();
    }

    @Override
    public final void loadPreferenceValues() {
        super.loadPreferenceValues();

        if (PrefFlags.getInstance().flagTwo || PrefFlags.getInstance().flagThree) {
            if (alarm.isSnoozed()) {
                daysPreference.setEnabled(false);
                repeatPreference.setEnabled(false);
            }

            // check to see if alarm is past
            if (alarm.flags.hasFlag(4)) {
                // This path only runs when snoozeTime falls on a day other than today. It uses the
                // base save rather than this class's override, so no toast appears and alarmValid
                // is left unchanged. On the same day, an alarm time already in the past makes the
                // alarm invalid instead.
                if (!DateTimeUtils.isSameDay(Calendar.getInstance().getTimeInMillis(), alarm.snoozeTime)) {
                    super.saveAlarm();
                } else if (alarm.time < System.currentTimeMillis()) {
                    alarmValid = false;
                    String message = AppUtils.getLocalizedString(StringIds.cdcsx_tggCklxvpdTxoeObCjnmcyDrgo, getActivity());
                    ShadowUtils.showToastMessage(getActivity(), message);
                }
            }

            repeatPreference.setCheckedDays(((QuickAlarm) alarm).getCheckedDaysData().checkedDays);
            daysPreference.setDaysOfWeek(alarm.weekDays.daysMask, DateTimeUtils.useUsCalendarStyle(getActivity()));

            if (alarm.flags.hasFlag(4))
                alarmValid = false;
            else
                PrefFlags.getInstance().flagOne = true;

            deleteAfterEndPreference.setChecked(alarm.flags.hasFlag(512));
        } else {
            repeatPreference.setCheckedDays(((QuickAlarm) alarm).getCheckedDaysData().checkedDays);
            // Here the alarm is valid only if at least one calendar day is checked. The toggle's
            // state is copied into the alarm before the toggle is reloaded from flag 512 below.
            alarmValid = ((QuickAlarm) alarm).getCheckedDaysData().hasCheckedDays();
            alarm.flags.setFlag512(deleteAfterEndPreference.checked);
        }
        // Must run before updateVisibilityForMode, which reads the mode back from this preference.
        // Any intervalData other than 1 is shown as "0".
        repeatModePreference.updateValue(alarm.intervalData == 1 ?
                Integer.toString(1) :
                Integer.toString(0));

        deleteAfterEndPreference.setChecked(alarm.flags.hasFlag(512));

        updateVisibilityForMode();

        updatePreferenceStates();
    }

    @Override
    public final void saveAlarm() {
        super.saveAlarm();

        if (alarm.flags.hasFlag(4)) {
            String message = AppUtils.getLocalizedString(
                    StringIds.cdcsx_tggCklxvpdTxoeObCjnmcyDrgo, getActivity());
            ShadowUtils.showToastMessage(getActivity(), message);
            alarmValid = false;
        } else {
            alarm.flags.setDismissedFlag(false);
            alarmValid = true;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isActive())
            return;

        if (!PrefFlags.getInstance().flagTwo && !PrefFlags.getInstance().flagOne && isFreshStart) {
            ((HourMinuteHolder) activeTimePreference).showDialog();
        }
        isFreshStart = false;
    }

    /**
     * Applies the selected mode to both the layout and the alarm.
     */
    public final void updateVisibilityForMode() {
        boolean weekdayMode = Integer.toString(1)
                .equals(repeatModePreference.getValue());

        // A snoozed alarm keeps the toggle disabled in either mode.
        if (alarm.isSnoozed()) {
            deleteAfterEndPreference.setEnabled(false);
        } else {
            deleteAfterEndPreference.setEnabled(!weekdayMode);
        }

        daysPreference.updateSummary();
        // Secondary data is emptied on every call, whatever the mode.
        alarm.setSecondaryData(new byte[0]);
        if (weekdayMode) {
            daysPreference.setVisibility(View.VISIBLE);
            repeatPreference.setVisibility(View.GONE);
            alarm.intervalData = 1;
            alarm.flags.setFlag512(false);
            deleteAfterEndPreference.setChecked(false);
        } else {
            // In calendar mode parsedData is rebuilt from the list's checked days, replacing
            // whatever was loaded.
            daysPreference.setVisibility(View.GONE);
            repeatPreference.setVisibility(View.VISIBLE);
            alarm.intervalData = 0;
            ((QuickAlarm) alarm).parsedData =
                    new QuickAlarmData(LongListUtils.toLongArray(repeatPreference.getCheckedDays()));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootL = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The preferences are created on every call so the fields are never null. They are keyed
        // and added to the layout only on a fresh start.
        daysPreference = new DaysOfWeekPreference(getActivity());
        NextCalendarDaysPreference preference = new NextCalendarDaysPreference(getActivity(), null);
        preference.items = new ArrayList<>();
        preference.setDialogLayoutResource(LayoutIds.preference_dialog_recycler);
        // The preference serves as its own dialog build listener.
        preference.setDialogBuildListener(preference);
        preference.adapter = new DayListAdapter(preference.getContext());
        repeatPreference = preference;
        repeatModePreference = new ListPreference(getActivity(), null);
        deleteAfterEndPreference = new TogglePreference(getActivity(), null);

        if (!isActive())
            return rootL;

        daysPreference.setKey(keyDaysOfWeek);
        daysPreference.setDaysOfWeek(0, DateTimeUtils.useUsCalendarStyle(getActivity()));
        daysPreference.setNoDaysSelectedSummary(
                AppUtils.getLocalizedString(StringIds.bjomebz_fdpWkvxDjnu, getActivity()));
        daysPreference.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_eclr, getActivity()));
        daysPreference.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        daysPreference.setOnPreferenceChangedListener(this);

        repeatPreference.setKey(keyNextCalDays);
        repeatPreference.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_eclr, getActivity()));
        repeatPreference.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        repeatPreference.setOnPreferenceChangedListener(this);

        repeatModePreference.setKey(keyRepeatMode);
        repeatModePreference.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_bnnqiRkgrkc, getActivity()));
        repeatModePreference.setEntries(
                new CharSequence[]{
                        getString(StringIds.bjomebz_edlygkWonzny),
                        getString(StringIds.bjomebz_edlygkOxnikmi)});
        // Entry values pair with entries by position: the first entry stores "1" and the second
        // stores "0".
        repeatModePreference.setEntryValues(
                new CharSequence[]{
                        Integer.toString(1),
                        Integer.toString(0)});
        repeatModePreference.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        repeatModePreference.setOnPreferenceChangedListener(this);

        deleteAfterEndPreference.setKey(keyDeleteAfterEnd);
        deleteAfterEndPreference.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_egydpyAwgoaDksqstu, getActivity()));
        deleteAfterEndPreference.setSummary(
                AppUtils.getLocalizedString(StringIds.bjomebz_qdhyzvApcttErn, getActivity()));
        deleteAfterEndPreference.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        deleteAfterEndPreference.setOnPreferenceChangedListener(this);

        // Insertion order is the on-screen order.
        rootContainer.addView(daysPreference);
        rootContainer.addView(repeatPreference);
        rootContainer.addView(createDivider());
        rootContainer.addView(repeatModePreference);
        rootContainer.addView(createDivider());
        rootContainer.addView(deleteAfterEndPreference);
        rootContainer.addView(createDivider());

        return rootL;
    }

    @Override
    public final void onResume() {
        super.onResume();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", getString(StringIds.ppLokqft_EzczAykab_Qysdm));
        bundle.putString("screen_class", getClass().getSimpleName());
        mFirebaseAnalytics.logEvent("screen_view", bundle);

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (daysPreference.getKey().equals(s)) {
            alarm.setWeekDays(daysPreference.getDaysOfWeek(), getActivity());
            saveAlarm();
            sunriseSunsetPreference.setCalendar(alarm.time);
            saveAndUpdateTime();

        } else if (repeatPreference.getKey().equals(s)) {
            ((QuickAlarm) alarm).getCheckedDaysData().checkedDays =
                    LongListUtils.toLongArray(repeatPreference.getCheckedDays());
            // The length is captured before saving, so a change made during the save can be
            // reported with a toast. The list is then reloaded from the alarm.
            int currentLen = ((QuickAlarm) alarm).getCheckedDaysData().checkedDays.length;
            saveAlarm();
            repeatPreference.setCheckedDays(
                    ((QuickAlarm) alarm).getCheckedDaysData().checkedDays);
            if (((QuickAlarm) alarm).getCheckedDaysData().checkedDays.length != currentLen) {
                String message = getString(StringIds.lpe_womgpsaxDrlcWtteUzecgdz);
                ShadowUtils.showToastMessage(getActivity(), message);
            }
            sunriseSunsetPreference.setCalendar(alarm.time);
            saveAndUpdateTime();
        } else if (repeatModePreference.getKey().equals(s)) {
            // The mode must be applied before saving, so that intervalData and parsedData are
            // already updated.
            updateVisibilityForMode();
            saveAlarm();
            sunriseSunsetPreference.setCalendar(alarm.time);
            saveAndUpdateTime();
        } else if (deleteAfterEndPreference.getKey().equals(s)) {
            alarm.flags.setFlag512(deleteAfterEndPreference.checked);
        }
        // The base handler runs for every key, including the ones handled above.
        super.onSharedPreferenceChanged(sharedPreferences, s);
    }

    @Override
    public final void refreshViews() {
        super.refreshViews();

        // Each refresh reschedules the alarm before updating preference states.
        alarm.schedule(getActivity(), true);
        updatePreferenceStates();
    }
}
