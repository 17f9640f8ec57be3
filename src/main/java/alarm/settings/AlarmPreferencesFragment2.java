/*
 * Shows the snooze settings of the alarm held by the base fragment: a main toggle, a snooze length
 * timer, a snooze count picker and two more toggles. onCreateView inflates the layout and finds
 * the five controls, and when isActive() holds it also sets their titles, summaries and ranges.
 * onActivityCreated fills the controls from the alarm and, for an alarm whose sound id is not -1
 * and whose settings load, from the loaded AlarmSettings through AlarmPreferenceBinder. While the
 * fragment is active, onResume registers it as change listener on each control and onPause removes
 * it, so onSharedPreferenceChanged writes edits back into the alarm only while resumed. Which
 * controls are enabled depends on whether the alarm is snoozed and on flag bit 2.
 */
package alarm.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.drabedex.preference.v3.TimerPreference;

import alarm.AlarmLoader;
import alarm.AlarmPreferenceBinder;
import alarm.AlarmSettings;
import alarm.DataException;
import app.log.AppLog;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

public class AlarmPreferencesFragment2 extends BaseAlarmSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public TogglePreference enabledToggle;
    public TimerPreference snoozeTimer;

    public NumberPickerPreference snoozeCountPicker;
    public TogglePreference secondaryToggle;
    public TogglePreference tertiaryToggle;

    /**
     * Set when onActivityCreated applies a snooze count taken from loaded settings, so that
     * refreshViews keeps the picker disabled afterwards; nothing in this class clears it.
     */
    private boolean snoozeCountLocked;

    /**
     * Recomputes enabled states from the alarm alone. A snoozed alarm disables all four dependent
     * controls; otherwise they follow flag bit 2, and the secondary toggle also needs a non-zero
     * subType. The main toggle and snoozeCountLocked are ignored here, so callers must reapply
     * those locks afterwards, as refreshViews does.
     */
    public final void updateEnabledStates()
    {
        if (alarm.isSnoozed())
        {
            snoozeCountPicker.setEnabled(false);
            snoozeTimer.setEnabled(false);
            tertiaryToggle.setEnabled(false);
            secondaryToggle.setEnabled(false);
        }
        else
        {
            snoozeCountPicker.setEnabled(alarm.flags.hasFlag(2));
            snoozeTimer.setEnabled(alarm.flags.hasFlag(2));
            tertiaryToggle.setEnabled(alarm.flags.hasFlag(2));
            secondaryToggle.setEnabled(alarm.flags.hasFlag(2) && alarm.subType != 0);
        }
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        int oldSnoozeLength = alarm.snoozeLength;

        // The controls are filled from the alarm before any enabled-state logic runs, so a snoozed
        // alarm still shows its stored values.
        enabledToggle.setChecked(alarm.flags.hasFlag(2));
        snoozeTimer.setTimeInMillis(alarm.snoozeLength);
        snoozeCountPicker.setValue(alarm.repeatCount);

        secondaryToggle.setChecked(alarm.flags.hasFlag(16384));
        tertiaryToggle.setChecked(alarm.flags.hasFlag(65536));

        // updateEnabledStates runs after setPreferencesEnabled and overrides the four dependent
        // controls. For a snoozed alarm, the return below leaves the main toggle, timer and picker
        // disabled as well.
        setPreferencesEnabled(!alarm.isSnoozed());

        updateEnabledStates();

        if(alarm.isSnoozed())
        {
            enabledToggle.setEnabled(false);
            snoozeTimer.setEnabled(false);
            snoozeCountPicker.setEnabled(false);
            return;
        }

        // A sound id of -1 skips loading settings. The main toggle stays editable, the timer and
        // picker follow flag bit 2, and all three tags are set to empty strings.
        if (alarm.soundId == -1L)
        {
            enabledToggle.setEnabled(true);
            enabledToggle.setTag("");

            snoozeTimer.setEnabled(alarm.flags.hasFlag(2));
            snoozeTimer.setTag("");

            snoozeCountPicker.setEnabled(alarm.flags.hasFlag(2));
            snoozeCountPicker.setTag("");
            return;
        }

        AlarmSettings settings;
        // If loading fails, the stack trace is printed and the controls keep the values taken from
        // the alarm above.
        try
        {
            settings = AlarmLoader.load(alarm, getActivity());
        }
        catch (DataException e)
        {
            e.printStackTrace();
            return;
        }

        // When the loaded settings report isFlag2048Set, the alarm's own values stay in place and
        // nothing is bound.
        if (settings.isFlag2048Set())
            return;

        if (AppLog.isContextReady(getActivity()))
            AppLog.logInfo("Snooze: Set snooze preferences.");

        AlarmPreferenceBinder binder = new AlarmPreferenceBinder(settings, alarm);
        // setPausedFlag receives bit 2 of the loaded flags before bindToggle reads the alarm. For
        // example, settings.flags of 6 gives 6 & 2 = 2, so true is passed.
        alarm.flags.setPausedFlag((settings.flags & 2L) == 2L);
        binder.bindToggle(binder.alarm.flags.hasFlag(2), enabledToggle);

        // copySnoozeLength runs before bindTimer, which then reads binder.settings.snoozeLength.
        binder.copySnoozeLength();
        binder.bindTimer(binder.settings.snoozeLength, snoozeTimer);

        // the snooze count comes from the loaded settings and is locked
        BaseAlarm boundAlarm = binder.alarm;
        int snoozeCount = binder.settings.snoozeCount;
        // repeatCount and retryCount get the same value, just as onSharedPreferenceChanged does.
        boundAlarm.repeatCount = snoozeCount;
        boundAlarm.retryCount = snoozeCount;
        snoozeCountPicker.setEnabled(false);
        snoozeCountLocked = true;
        snoozeCountPicker.setValue(snoozeCount);
        // The tag wraps the settings name in brackets; for example, a name of Work gives [Work].
        snoozeCountPicker.setTag("[" + binder.settings.name + "]");

        binder.settings = null;
        binder.alarm = null;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The controls are looked up before the isActive() check, so the fields are set even when
        // an inactive fragment returns early; onPause and onResume also touch them only when
        // active.
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.lpe_jbbizdjn_vqscpnavw_uanktk, container, false);
        preferenceContainer = (ViewGroup) view.findViewById(ViewIds.jacrq_mclAhuxdSociknkc);

        enabledToggle = (TogglePreference) view.findViewById(ViewIds.jacrq_tpbnvy_ktvAanoaSoqbya);
        snoozeTimer = (TimerPreference) view.findViewById(ViewIds.jacrq_tpbnvy_kzbScqodoLgafpb);
        snoozeCountPicker = (NumberPickerPreference) view.findViewById(ViewIds.jacrq_tpbnvy_snbScqodoCqhmp);
        secondaryToggle = (TogglePreference) view.findViewById(ViewIds.jacrq_tpbnvy_ktvSdnviPsqokagTfSxxdbe);
        tertiaryToggle = (TogglePreference) view.findViewById(ViewIds.jacrq_tpbnvy_ktvSwckiTpSanktk);


        if(!isActive()) return view;

        enabledToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnynsStfbjn, getActivity()));
        enabledToggle.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_nkhicSayxog, getActivity()));

        snoozeTimer.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tpbnvyLvaqcw, getActivity()));
        // The fixed key "ay" is the value onSharedPreferenceChanged compares against to recognise
        // timer changes.
        snoozeTimer.setKey("ay");
        snoozeTimer.setUseDarkAppTheme(true);
        // Days, hours and minutes are shown but not seconds, and days run up to 7. The default is
        // 300000 ms (five minutes) and the shortest choice is 60 seconds.
        snoozeTimer.daysVisible = true;
        snoozeTimer.maxDaysValue = 7;
        snoozeTimer.hoursVisible = true;
        snoozeTimer.minutesVisible = true;
        snoozeTimer.secondsVisible = false;
        snoozeTimer.setTimeInMillis(300000L);
        snoozeTimer.setMinSelectionTimeInSeconds(60);


        snoozeCountPicker.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tpbnvyCfhxc, getActivity()));
        // The picker allows 1 to 100, yet onSharedPreferenceChanged still turns a value of 0 into
        // 3.
        snoozeCountPicker.setMinValue(1);
        snoozeCountPicker.setMaxValue(100);

        secondaryToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tqyuaPxfovnbToSxpqmd, getActivity()));
        tertiaryToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tjnjaTuSayxog, getActivity()));
        tertiaryToggle.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fgwekTbSwdqzi, getActivity()));

        return view;
    }

    @Override public final void onPause()
    {
        if(!isActive())
        {
            super.onPause();
            return;
        }

        // Detaching the listeners before super.onPause means edits made while paused never reach
        // the alarm.
        enabledToggle.setOnPreferenceChangedListener(null);
        snoozeTimer.setOnPreferenceChangedListener(null);
        snoozeCountPicker.setOnPreferenceChangedListener(null);
        tertiaryToggle.setOnPreferenceChangedListener(null);
        secondaryToggle.setOnPreferenceChangedListener(null);
        super.onPause();
    }

    @Override public final void onResume() {
        if(!isActive())
        {
            super.onResume();
            return;
        }

        enabledToggle.setOnPreferenceChangedListener(this);
        snoozeTimer.setOnPreferenceChangedListener(this);
        snoozeCountPicker.setOnPreferenceChangedListener(this);
        tertiaryToggle.setOnPreferenceChangedListener(this);
        secondaryToggle.setOnPreferenceChangedListener(this);

        super.onResume();
    }

    @Override public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Keys are matched by calling getKey() on each control in turn, so every control needs a
        // non-null key, and only the first match is handled.
        if(enabledToggle.getKey().equals(key))
        {
            // The main toggle writes the paused flag. When it is checked, the current picker and
            // timer values are also copied into the alarm, and a picker value of 0 is replaced by
            // 3 in both the picker and the alarm.
            alarm.flags.setPausedFlag(enabledToggle.isChecked());
            if(enabledToggle.isChecked())
            {
                int retryCount = snoozeCountPicker.getValue();
                if (retryCount == 0)
                {
                    retryCount = 3;
                    snoozeCountPicker.setValue(retryCount);
                }
                alarm.repeatCount = retryCount;
                alarm.retryCount = retryCount;
                int oldSnoozeLength = alarm.snoozeLength;
                alarm.snoozeLength = (int) snoozeTimer.getTimeInMillis();
            }
            // This runs on both check and uncheck, so the dependent controls follow the new flag
            // state.
            updateEnabledStates();
        }
        else if(snoozeCountPicker.getKey().equals(key))
        {
            int retryCount = snoozeCountPicker.getValue();
            if (retryCount == 0)
            {
                retryCount = 3;
                snoozeCountPicker.setValue(retryCount);
            }

            alarm.repeatCount = retryCount;
            alarm.retryCount = retryCount;
        }
        else if(snoozeTimer.getKey().equals(key))
        {
            int oldSnoozeLength = alarm.snoozeLength;
            int newSnoozeLength = (int) snoozeTimer.getTimeInMillis();
            alarm.snoozeLength = newSnoozeLength;
        }
        else if(secondaryToggle.getKey().equals(key))
        {
            // Sets or clears bit 16384 to match the toggle, then re-evaluates only this toggle's
            // own enabled state.
            alarm.flags.setFlagBits(16384, secondaryToggle.isChecked());
            secondaryToggle.setEnabled(alarm.flags.hasFlag(2) && alarm.subType != 0);
        }
        else if(tertiaryToggle.getKey().equals(key))
        {
            // Sets or clears bit 65536 to match the toggle.
            alarm.flags.setFlagBits(65536, tertiaryToggle.isChecked());
        }
    }

    @Override public final void refreshViews() {
        // Reapplies the same locks as onActivityCreated.
        setPreferencesEnabled(!alarm.isSnoozed());
        updateEnabledStates();
        if (alarm.isSnoozed())
            enabledToggle.setEnabled(false);
        // This restores the lock that updateEnabledStates lifts whenever flag bit 2 is set on an
        // alarm that is not snoozed.
        if (snoozeCountLocked)
            snoozeCountPicker.setEnabled(false);
    }
}
