/*
 * Screen for setting a one-time turn-off time. A date picker and a time picker are combined into
 * one timestamp; the schedule button enables turn-off at that time, and the toggle button flips
 * turn-off on or off. The pickers use the keys "bt" and "bu", and the fragment listens for changes
 * on those keys to relabel the schedule button. applyAlarmState writes the state, updates widgets,
 * stops or starts the application service, refreshes the next-alarm notification if allowed, and
 * finally refreshes through the helper's fragment changer.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.DatePreferenceV2;
import com.drabedex.preference.TimePreferenceV2;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import callbacks.ToolbarCallbacks;
import alarm.notifications.AlarmNotifications;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.alarm4.AlarmScheduler;
import app.utils.AppUtils;
import widgets.WidgetSettings;

public class OneTimeAlarmFragment
  extends AlarmBaseFragment
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * These four fields are assigned in onCreateView. They are null before that, so updateSummary
   * and getAlarmTimeMillis must not run earlier.
   */
  public DatePreferenceV2 datePref;
  public TimePreferenceV2 timePref;
  public MaterialButton toggleButton;
  public MaterialButton scheduleButton;

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    ((MainActivityBase)getActivity()).showContentView();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.lpe_jbbizdjn_khbwdhfevbtzr, container, false);

    Calendar maxDateCalendar = Calendar.getInstance();
    // The latest selectable date is one month from now.
    maxDateCalendar.add(Calendar.MONTH, 1);

    datePref = ((DatePreferenceV2) view.findViewById(ViewIds.lpe_xespOebArrewb_rrjDbvr));
    datePref.setKey("bt");
    datePref.setTitle(AppUtils.getLocalizedString(StringIds.jacrq_ckesdxgp_Djig, getContext()));

    // The earliest bound is 24 hours before now, so the current day stays within range at any
    // hour.
    datePref.minDate = Calendar.getInstance().getTimeInMillis() - DateUtils.DAY_IN_MILLIS;
    datePref.maxDate = maxDateCalendar.getTimeInMillis();
    datePref.setMinSelectionDate(Calendar.getInstance().getTimeInMillis() - DateUtils.DAY_IN_MILLIS);

    timePref = ((TimePreferenceV2) view.findViewById(ViewIds.lpe_xespOebArrewb_rrjTjor));
    timePref.setKey("bu");
    timePref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ukzd, getContext()));

    // A stored turn-off time pre-fills both pickers; zero means none is stored. The pickers then
    // default to five minutes from now: 14:58 becomes 15:03, and 23:57 moves to 00:02 on the next
    // day.
    if (AlarmPreferences.getTurnOffTime(getActivity()) != 0L)
    {
      datePref.setDate(AlarmPreferences.getTurnOffTime(getActivity()));
      timePref.setHourAndMinutes(AlarmPreferences.getTurnOffTime(getActivity()));
    }
    else
    {
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.MINUTE, 5);
      datePref.setDate(calendar.getTimeInMillis());
      timePref.setHourAndMinutes(calendar.getTimeInMillis());
    }

    toggleButton = view.findViewById(ViewIds.lpe_xespOebArrewb_dtrTvtaObz);
    TextView header = view.findViewById(ViewIds.lwkmi_uwemOzlCusvtu_xhuThqjOlwIxod);
    // The label and header reflect the stored state only when the view is inflated.
    if (AlarmPreferences.isTurnOffActive(getContext())) {
      toggleButton.setText(getString(StringIds.cxvli_uwemOhAcnbvh));
      header.setVisibility(View.GONE);
    } else {
      toggleButton.setText(getString(StringIds.cxvli_uwemOzlAykabu));
      header.setVisibility(View.VISIBLE);
    }
    // The toggle passes 0 as the time. When it enables, turn-off is stored with time 0; when it
    // disables, the argument is not used.
    toggleButton.setOnClickListener(v -> applyAlarmState(this, !AlarmPreferences.isTurnOffActive(getContext()), 0L));

    scheduleButton = view.findViewById(ViewIds.lpe_xespOebArrewb_dtrTvtaObzUegsu);
    // The schedule button always enables, using the time currently combined from the pickers.
    scheduleButton.setOnClickListener(v -> applyAlarmState(this, true, getAlarmTimeMillis()));

    datePref.setOnPreferenceChangedListener(this);
    timePref.setOnPreferenceChangedListener(this);
    updateSummary();
    return view;
  }

  public final void updateSummary()
  {
    // The label is the localized prefix, a colon, then the picked time formatted by DateTimeUtils.
    scheduleButton.setText(getString(StringIds.lpe_xespOebArrewb_vuvxOhsUjnoc) + ": " + DateTimeUtils.formatTime(getAlarmTimeMillis(), getContext()));
  }

  /**
   * Needs an attached fragment, because every step reads its context or activity. Widgets are
   * updated right after the flag is written, before the branch stores the time.
   */
  public static void applyAlarmState(OneTimeAlarmFragment fragment, boolean enable, long turnOffTime)
  {
    AlarmPreferences.setTurnOffAlarms(fragment.getContext(), enable);
    WidgetSettings.update(fragment.getContext());

    if (enable)
    {
      AlarmPreferences.setTurnOffTime(turnOffTime, fragment.getContext());
      AlarmScheduler.disableAlarm(fragment.getContext());

      Intent serviceIntent = new Intent(fragment.getContext(), AlarmClockApplication.instance.services.serviceClass);
      fragment.getContext().getApplicationContext().stopService(serviceIntent);
    }
    else
    {
      AlarmPreferences.setTurnOffTime(0, fragment.getContext());

      AlarmPreferences.setTurnOffAlarms(fragment.getContext(), false);
      AlarmScheduler.scheduleNextAlert(fragment.getContext());

      Intent serviceIntent = new Intent(fragment.getContext(), AlarmClockApplication.instance.services.serviceClass);
      fragment.getContext().getApplicationContext().startService(serviceIntent);
    }

    SharedPreferences prefs = AlarmClockApplication.getPreferences(fragment.getActivity());
    // A missing "ae" counts as true, so the notification is refreshed by default.
    if (prefs.getBoolean("ae", true))
    {
      new AlarmNotifications().updateNextAlarmNotification(fragment.getActivity());
    }

    fragment.helper.fragmentChanger.refresh();
  }

  public final long getAlarmTimeMillis()
  {
    // Starts from the picked date's millis, overwrites hour and minute, then zeroes seconds and
    // millis. Example: a date with 7:30 picked gives 07:30:00.000 on that day in the default time
    // zone.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(datePref.getDate());
    calendar.set(Calendar.HOUR_OF_DAY, timePref.getHour());
    calendar.set(Calendar.MINUTE, timePref.getMinutes());
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    ((MainActivityBase)getActivity()).showContentView();

    // The message uses the same string as the toggle label for the current state.
    if (AlarmPreferences.isTurnOffActive(getContext())) {
      showMessage(getString(StringIds.cxvli_uwemOhAcnbvh));
    } else {
      showMessage(getString(StringIds.cxvli_uwemOzlAykabu));
    }
    ((ToolbarCallbacks)getActivity()).onScreenChanged();

    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(StringIds.ppLokqft_rylkva_TjtnOpgAyzngy));
    bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // Only the two picker keys trigger a relabel. Other keys, including a null key, fail equals
    // and are ignored.
    if (datePref.getKey().equals(key))
    {
      updateSummary();
      return;
    }
    if (timePref.getKey().equals(key))
    {
      updateSummary();
    }
  }
}
