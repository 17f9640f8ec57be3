/*
 * Edits an alarm that follows the weekdays set as working days, using one weekday picker. When
 * PrefFlags flagTwo or flagThree is set, loading shows the alarm's own mask. Otherwise it copies
 * the working days from AlarmDao into both weekDays and weekDaysCopy. A change logs, reads the
 * labels of all type-1 alarms from the database and lists them in a dialog when there is more than
 * one, then writes the days and saves. The listener is attached in onResume and removed in
 * onPause.
 */
package app.alarm.ui2;

import android.text.TextUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.HourMinuteHolder;
import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import alarm.db.AlarmDatabaseHelper;
import alarm.settings.AlarmPreferencesFragment;
import alarm.settings.PrefFlags;

import app.alarm.prefs.DateTimeUtils;
import app.dialogs.MessageDialog;
import app.log.AppLog;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import fragment.ModuleId;
import time.WeekdaySet;

import java.util.ArrayList;

@ModuleId(18)
public class WorkingDaysFragment extends AlarmPreferencesFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final String keyWorkingDays = "key_glob_workingDays60000";
    public DaysOfWeekPreference workingDaysPreference;

    @Override
    public final void setPreferencesEnabled(boolean enabled) {
        super.setPreferencesEnabled(enabled);
        workingDaysPreference.setEnabled(enabled);
    }

    @Override
    public final int getTutorialId() {
        return 2;
    }

    @Override
    public final boolean isAlarmValid() {
        // An empty day mask is invalid and highlights the picker.
        boolean valid = alarm.weekDays.daysMask != 0;
        workingDaysPreference.setSelected(!valid);
        return valid;
    }

    @Override
    public final void loadPreferenceValues() {
        super.loadPreferenceValues();

        if (PrefFlags.getInstance().flagTwo || PrefFlags.getInstance().flagThree) {
            // When either flag is set, flagOne is raised without waiting for a user edit.
            PrefFlags.getInstance().flagOne = true;

            if (alarm.isSnoozed())
                workingDaysPreference.setEnabled(false);

            workingDaysPreference.setDaysOfWeek(alarm.weekDays.daysMask,
                    DateTimeUtils.useUsCalendarStyle(getActivity()));
        } else {
            // weekDaysCopy gets its own WeekdaySet built from a second working-days lookup, not a
            // reference to weekDays.
            alarm.setWeekDays(new AlarmDao(getActivity()).getWorkingDays(), getActivity());
            alarm.weekDaysCopy = new WeekdaySet(new AlarmDao(getActivity()).getWorkingDays(),
                    DateTimeUtils.useUsCalendarStyle(getActivity()));

            workingDaysPreference.setDaysOfWeek(alarm.weekDays.daysMask,
                    DateTimeUtils.useUsCalendarStyle(getActivity()));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isActive())
            return;

        // The time dialog opens only on the first creation, when neither flagTwo nor flagOne is
        // set.
        if (!PrefFlags.getInstance().flagTwo && !PrefFlags.getInstance().flagOne && isFreshStart) {
            ((HourMinuteHolder) activeTimePreference).showDialog();
        }
        isFreshStart = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootL = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Created before the isActive check, so setPreferencesEnabled and isAlarmValid can use it
        // on an inactive screen.
        workingDaysPreference = new DaysOfWeekPreference(getActivity());

        if (!isActive())
            return rootL;

        workingDaysPreference.setKey(keyWorkingDays);
        workingDaysPreference.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_xqejehmDnib, getActivity()));
        workingDaysPreference.setNoDaysSelectedSummary(
                AppUtils.getLocalizedString(StringIds.bjomebz_fdpWuixswvDacc, getActivity()));
        workingDaysPreference.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rootContainer.addView(workingDaysPreference);
        rootContainer.addView(createDivider());


        return rootL;
    }

    @Override
    public final void onPause() {
        if (!isActive()) {
            super.onPause();
            return;
        }
        workingDaysPreference.setOnPreferenceChangedListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (!isActive()) {
            super.onResume();
            return;
        }
        workingDaysPreference.setOnPreferenceChangedListener(this);
        super.onResume();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", getString(StringIds.ppLokqft_EzczAykab_WsblDnxo));
        bundle.putString("screen_class", getClass().getSimpleName());
        mFirebaseAnalytics.logEvent("screen_view", bundle);

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (workingDaysPreference.getKey().equals(s)) {
            // The application context is used when available. If there is no activity, or
            // getApplicationContext throws, AlarmClockApplication.instance is passed to the log
            // check instead.
            Context context = getActivity();
            Context applicationContext;
            if (context != null) {
                try {
                    applicationContext = context.getApplicationContext();
                } catch (Exception e) {
                    applicationContext = null;
                }
            } else {
                applicationContext = null;
            }
            if (AppLog.isContextReady(applicationContext == null ? AlarmClockApplication.instance : applicationContext)) {
                AppLog.logInfo("getWorkingDays()");
            }

            // labels of all alarms stored with type 1
            ArrayList<String> labels = new ArrayList<>();
            String[] columns = {"message"};
            // The shared database helper is created on first use, on device-protected storage with
            // schema version 15.
            if (AbstractDao.database == null) {
                AbstractDao.database = new AlarmDatabaseHelper(
                        AlarmClockApplication.instance.createDeviceProtectedStorageContext(), "caynaxalarmclock",
                        null, 15);
            }
            // try-with-resources closes the cursor even if the query or a read throws.
            try (Cursor cursor = AbstractDao.database.getReadableDatabase()
                    .query("alarms", columns, "type=1", null, null, null, null)) {
                // On an empty result moveToFirst returns false, and the label list stays empty.
                if (cursor.moveToFirst()) {
                    do {
                        labels.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }

            // The dialog appears only for two or more labels; for labels A and B the message ends
            // with a new line and "[A, B]".
            if (labels.size() > 1) {
                labels.toArray(new String[labels.size()]);
                String labelsStr = "\n[" + TextUtils.join(", ", labels) + "]";
                MessageDialog.newInstance(
                        AppUtils.getLocalizedString(StringIds.cxvli_xqejehmDnib, getActivity()),
                        AppUtils.getLocalizedString(
                                StringIds.ldpfmbnWbqgDgpfCqppgi,
                                getActivity()) +
                                labelsStr
                ).show(getParentFragmentManager(), "dialog");
            }
            // The new days are written and saved right after the dialog is shown, without waiting
            // for it to close.
            alarm.setWeekDays(workingDaysPreference.getDaysOfWeek(), getActivity());
            saveAndUpdateTime();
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
