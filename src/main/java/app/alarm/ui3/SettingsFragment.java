/*
 * Builds the global settings screen from custom preference widgets, giving each one a key, a
 * localized title and its backing preferences in onCreateView. The snooze and dismiss button sizes
 * are picked in the range 60 to 250. A toggle keyed "a_2" is shown only when the screen counts as
 * large. onResume makes this fragment its change listener and onPause removes it, so a change of
 * that toggle while the screen is in front clears caches, empties the fragment stack and restarts
 * the main activity.
 */
package app.alarm.ui3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import callbacks.ToolbarCallbacks;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.TvDetector;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import alarmtype.AlarmTypeMapper;
import app.utils.AppUtils;

/**
 * Matches the value that onCreate writes to AlarmTypeMapper.currentScreenId.
 */
@fragment.ModuleId(10)
public class SettingsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
  public TogglePreference togglePreference;
  public NumberPickerPreference snoozeSizePreference;
  public NumberPickerPreference dismissSizePreference;
  public ListPreference        entriesPreference;

  public SettingsFragment()
  {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    ((ToolbarCallbacks)getActivity()).onScreenChanged();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Writing 10 here makes AlarmListFragment.isReadyToShow return false, since that check
    // requires 12.
    AlarmTypeMapper.currentScreenId = 10;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.lpe_jbbizdjn_jrdcxpgw_vk, container, false);

    snoozeSizePreference = (NumberPickerPreference) view.findViewById(ViewIds.btvtmxhu_zhuxdf_wqtSrypbrBqnzfaSrog);
    // Each widget is handed the application's preferences, which it reads and writes under the key
    // set next.
    snoozeSizePreference.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
    snoozeSizePreference.setKey("key_glob_snoozeButtonSize2");
    snoozeSizePreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tpbnvyBlgdxcSido, getActivity()));
    snoozeSizePreference.setUseDarkAppTheme(true);
    // The picker is limited to 60 through 250, and its starting value comes from AlarmPreferences.
    snoozeSizePreference.setMinValue(60);
    snoozeSizePreference.setMaxValue(250);
    snoozeSizePreference.setValue(AlarmPreferences.getSnoozeButtonSize(getActivity()));

    dismissSizePreference = (NumberPickerPreference) view.findViewById(ViewIds.btvtmxhu_zhuxdf_wqtDmcnkfrBozkbxSxbe);
    dismissSizePreference.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
    dismissSizePreference.setKey("key_glob_dismissButtonSize");
    dismissSizePreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ekflemyBhdcdpSmjf, getActivity()));
    dismissSizePreference.setUseDarkAppTheme(true);
    dismissSizePreference.setMinValue(60);
    dismissSizePreference.setMaxValue(250);
    dismissSizePreference.setValue(AlarmPreferences.getDismissButtonSize(getActivity()));


    togglePreference = (TogglePreference) view.findViewById(ViewIds.btvtmxhu_fqc_ktvUhgTelmggLwsulg);
    togglePreference.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
    togglePreference.setKey("a_2");
    togglePreference.setChecked(TvDetector.isTvOrLargeScreen(getActivity()));
    {
      boolean isTVmode = false;
      Context context = getActivity();
      SharedPreferences preferences = AlarmClockApplication.getPreferences(context);
      // "ca" caches whether the screen counts as large. A stored true is kept without checking
      // again, while a missing value or a stored false is recomputed each time, so a larger
      // configuration can later turn it on but this code never turns it off.
      if (!preferences.contains("ca"))
      {
        // The comparison accepts SCREENLAYOUT_SIZE_LARGE and anything above it. For example, size
        // LARGE with smallestScreenWidthDp 720 gives true, while the same size with 480 gives
        // false.
        isTVmode = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        // commit writes synchronously, so the value is stored before the visibility is set below.
        preferences.edit().putBoolean("ca", isTVmode).commit();
      }
      else
      {
        isTVmode = preferences.getBoolean("ca", false);
        if (!isTVmode)
        {
          isTVmode = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
          preferences.edit().putBoolean("ca", isTVmode).commit();
        }
      }

      togglePreference.setVisibility(isTVmode ? View.VISIBLE : View.GONE);
      // This companion view is shown or hidden together with the toggle.
      view.findViewById(ViewIds.btvtmxhu_fqc_uvfrsgrUcfTnahyzLnixjv).setVisibility(isTVmode ? View.VISIBLE : View.GONE);
    }

    togglePreference.setTitle(AppUtils.getLocalizedString(StringIds.dhgTelmggLwsulg, getActivity()));


    TogglePreference tgLauncherPreference = (TogglePreference) view.findViewById(ViewIds.btvtmxhu_fqc_ktvUhgOpnTkzdPcibrb);
    tgLauncherPreference.setKey("af");
    tgLauncherPreference.setTitle(getLocalizedString(StringIds.btvtmxhu_te_ajrOusTiqoPkpjal));
    // The initial checked state comes from TvDetector.isAfEnabled, not from a stored value.
    tgLauncherPreference.setChecked(TvDetector.isAfEnabled(getActivity()));

    TogglePreference usCalendarPreference = (TogglePreference) view.findViewById(ViewIds.btvtmxhu_segkAanDpve_etgUrCurvanjgStcvf);
    usCalendarPreference.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
    usCalendarPreference.setKey("key_glob_useUScalendarStyle");
    usCalendarPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_vurUSwgcrxmptSximg, getActivity()));
    usCalendarPreference.setSummary(AppUtils.getLocalizedString(StringIds.cxvli_vurUSwgcrxmptSximgStiggil, getActivity()));


    entriesPreference = (ListPreference) view.findViewById(ViewIds.btvtmxhu_fqc_cfdBjvtsxtPyzyysvad);
    // Labels and stored values come from two parallel localized arrays.
    entriesPreference.setKey("bo");

    entriesPreference.setTitle(getLocalizedString(StringIds.lpe_wouvvmcm_shdcdpsPvberlahz));
    entriesPreference.setEntries(AppUtils.getLocalizedStringArray(ResourceAttrIds.kjvtsxtPyzyysvad, getActivity()));
    entriesPreference.setEntryValues(AppUtils.getLocalizedStringArray(ResourceAttrIds.kjvtsxtPyzyysvadVpnuic, getActivity()));
    // The value under "bo" is read from the default shared preferences, falling back to "1" when
    // it is absent.
    entriesPreference.updateValue(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("bo", "1"));
    return view;
  }

  @Override
  public void onPause()
  {
    togglePreference.setOnPreferenceChangedListener(null);
    super.onPause();
  }

  @Override
  public void onResume()
  {
    togglePreference.setOnPreferenceChangedListener(this);

    super.onResume();
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
    Bundle params = new Bundle(2);
    params.putString("screen_name", getLocalizedString(StringIds.ppLokqft_Sanzzaqb_UI));
    params.putString("screen_class", getClass().getSimpleName());
    analytics.logEvent("screen_view", params);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // Only the toggle's key triggers the restart; every other key is ignored.
    if (togglePreference.getKey().equals(key))
    {
      AppUtils.clearSparseCache();
      // Clearing the navigation stack and finishing the activity lets the new activity start
      // without the old screens behind it.
      helper.fragmentChanger.stack.clear();
      getActivity().finish();

      Intent intent = new Intent(getActivity(), AlarmClockApplication.instance.services.mainActivityClass);
      // Passes 10, the same id as this fragment's ModuleId, under the extra "am".
      intent.putExtra("am", 10);
      startActivity(intent);
    }
  }

  @Override
  public int getTitleResId()
  {
    return StringIds.cxvli_tggsehmj_AyenigkukbmAjvvnbjcee;
  }
}
