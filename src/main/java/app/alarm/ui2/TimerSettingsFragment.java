/*
 * Edits a timer alarm whose duration is kept in alarm.intervalData as seconds. It shows a timer
 * picker, a summary line and a delete-after-dismiss toggle, and hides the base time views. Change
 * listeners are attached in onResume and removed in onPause, so edits are handled only while the
 * screen is resumed. The alarm counts as valid only with a positive duration and PrefFlags flagOne
 * set, which a timer edit or a skipped first dialog raises.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.preference.Preference;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.TimerPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.PrefFlags;

import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;
import fragment.ModuleId;

@ModuleId(20)
public class TimerSettingsFragment extends AlarmPreferencesFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The delete toggle's key is compared directly against keyDeleteAfterDismiss in
     * onSharedPreferenceChanged; the timer key goes through getKey.
     */
    public final String keyTimer = "key_sa_timer";
    public final String keyDeleteAfterDismiss = "key_sa_deleteAfterDismiss";
    public TimerPreference timerPreference;
    public TogglePreference deleteAfterDismissPreference;
    public Preference summaryPreference;

    public TimerSettingsFragment() {
    }

    @Override
    public final void setPreferencesEnabled(boolean enabled) {
        super.setPreferencesEnabled(enabled);
        timerPreference.setEnabled(enabled);
        deleteAfterDismissPreference.setEnabled(enabled);
        summaryPreference.setEnabled(enabled);
    }

    @Override
    public final int getTutorialId() {
        return 4;
    }
    @Override
    public final boolean isAlarmValid() {
        // A zero or negative duration, or flagOne still unset, highlights the picker and makes the
        // alarm invalid.
        timerPreference.setSelected(alarm.intervalData <= 0 ||
                !PrefFlags.getInstance().flagOne);
        return alarm.intervalData > 0 &&
                PrefFlags.getInstance().flagOne;
    }

    @Override
    public final void loadPreferenceValues() {
        super.loadPreferenceValues();

        // The seconds are split into fields, for example 3725 gives sec 5 and min 62, then hour 1
        // and min 2. Days are always shown as 0.
        int sec = alarm.intervalData % 60;
        int min = alarm.intervalData / 60;
        int hour = min / 60;
        min %= 60;
        timerPreference.setDays(0);
        timerPreference.setMinutes(min);
        timerPreference.setHour(hour);
        timerPreference.setSeconds(sec);

        deleteAfterDismissPreference.setChecked(alarm.flags.hasFlag(512));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isActive())
            return;

        if (!PrefFlags.getInstance().flagTwo) {
            // A zero value means there is no earlier timer to restore.
            if (timerPreference.getLastKnownTimeInMillis() != 0) {
                // Milliseconds become seconds, and one day is subtracted at most once. For example
                // 90,000,000 ms becomes 90000 s, which becomes 3600 s.
                int last = (int) (timerPreference.getLastKnownTimeInMillis() / 1000);
                final int second = 24 * 60 * 60;
                if (last >= second) {
                    last -= second;
                }
                alarm.intervalData = last;
                alarm.schedule(getActivity(), true);
                timerPreference.setTimeInSeconds(alarm.intervalData);
            }

        }
        // The picker dialog opens only on a fresh start with all three flags unset. In every other
        // case flagOne is raised, so validity no longer waits for a user edit.
        if (!PrefFlags.getInstance().flagTwo && !PrefFlags.getInstance().flagThree &&
                !PrefFlags.getInstance().flagOne && isFreshStart) {
            timerPreference.showDialog();
        } else {
            PrefFlags.getInstance().flagOne = true;
        }
        isFreshStart = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootL = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        timerPreference = new TimerPreference(getActivity(), null);
        deleteAfterDismissPreference = new TogglePreference(getActivity(), null);

        // Hidden before the isActive check, so it is hidden even on an inactive screen.
        sunriseSunsetPreference.setVisibility(View.GONE);

        if (!isActive())
            return rootL;

        timerPreference.setKey(keyTimer);
        timerPreference.setTitle(
                AppUtils.getLocalizedString(StringIds.vtpu_kmcelo_Tzzoa, getActivity()));
        timerPreference.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        timerPreference.setUseDarkAppTheme(true);
        timerPreference.hoursVisible = true;
        timerPreference.secondsVisible = true;
        timerPreference.minutesVisible = true;

        summaryPreference = new Preference(getActivity(), null);
        summaryPreference.setSummary(getString(StringIds.lpe_xsnge_oyifanbIpfs));


        deleteAfterDismissPreference.setKey(keyDeleteAfterDismiss);
        deleteAfterDismissPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_egydpyAwgoaDksqstu, getActivity()));
        deleteAfterDismissPreference.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The base time pickers and one extra view are hidden because this screen sets a duration,
        // not a clock time.
        timePreference.setVisibility(View.GONE);
        timePreferenceV2.setVisibility(View.GONE);
        rootL.findViewById(ViewIds.jacrq_ccfd_xomvnngTiqo).setVisibility(View.GONE);

        rootContainer.addView(timerPreference);
        rootContainer.addView(summaryPreference);
        rootContainer.addView(createDivider());
        rootContainer.addView(deleteAfterDismissPreference);
        rootContainer.addView(createDivider());


        return rootL;
    }

    @Override
    public final void onPause() {
        // On an inactive screen the listeners were never attached, so there is nothing to remove.
        if (!isActive()) {
            super.onPause();
            return;
        }

        timerPreference.setOnPreferenceChangedListener(null);
        deleteAfterDismissPreference.setOnPreferenceChangedListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (!isActive()) {
            super.onResume();
            return;
        }
        timerPreference.setOnPreferenceChangedListener(this);
        deleteAfterDismissPreference.setOnPreferenceChangedListener(this);
        super.onResume();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", getString(StringIds.ppLokqft_EzczAykab_Tmwft));
        bundle.putString("screen_class", getClass().getSimpleName());
        mFirebaseAnalytics.logEvent("screen_view", bundle);

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (timerPreference.getKey().equals(s)) {
            // The first timer edit raises flagOne, which isAlarmValid requires.
            PrefFlags.getInstance().flagOne = true;

            alarm.intervalData = timerPreference.getTimeInSeconds();
            alarm.schedule(getActivity(), true);
        } else if (keyDeleteAfterDismiss.equals(s)) {
            alarm.flags.setFlag512(deleteAfterDismissPreference.checked);
        } else if (labelPreference.getKey().equals(s)) {
            // a numeric label matching the version-based code sets a hidden preference
            try {
                // The label text is parsed as an integer and added to the package versionCode. For
                // example, label 38 with versionCode 100 gives 138, and 138 % 69 == 0 stores true
                // under the hidden key.
                int value = Integer.parseInt(labelPreference.getText()) +
                        getActivity().getPackageManager()
                                .getPackageInfo(getActivity().getPackageName(), 0)
                                .versionCode;
                if (value % 69 == 0) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean(getString(StringIds.DxuafvfLcMkxCyrmt), true)
                            .commit();
                }
            } catch (NumberFormatException | PackageManager.NameNotFoundException ignored) {}
        }
        super.onSharedPreferenceChanged(sharedPreferences, s);
    }

    @Override
    public final void refreshViews() {
        super.refreshViews();
        // Reschedules after every base refresh, then updates the preference states.
        alarm.schedule(getActivity(), true);
        updatePreferenceStates();
    }
}
