package alarm.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.ICalbeRelOptions;
import com.drabedex.alarmclock.calberel.options.MathProblemOptions;
import com.drabedex.alarmclock.fragment.AlarmTabsFragment;
import com.drabedex.preference.v3.ListPreference;

import app.alarm.text.DisablerType;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;
import errors.ItemNotFoundException;

/**
 * The editor's fourth page (screen 14): the alarm's dismiss challenge (subType 0 none, 4 math
 * problem, 5 1-2-3, 3 citation) and, for the math problem its mode, for the citation its type. The
 * options are kept in the editor's calbeRelOptions and stored in the alarm's disabler data.
 */
public class AlarmDetailsFragment extends BaseAlarmSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public ListPreference disablerPreference;
	public ListPreference mathModePreference;
	public ListPreference citationTypePreference;

	/** "0", "1", ...: a mode or type is its entry's position. */
	public static String[] positions(String[] entries)
	{
		String[] values = new String[entries.length];
		for (int i = 0; i < values.length; i++)
			values[i] = Integer.toString(i);
		return values;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.alarm_details_page, container, false);
		preferenceContainer = (ViewGroup) view.findViewById(ViewIds.jacrq_mclAhuxdSociknkc);
		disablerPreference = (ListPreference) view.findViewById(ViewIds.alarmDetails_disabler);
		mathModePreference = (ListPreference) view.findViewById(ViewIds.alarmDetails_mathProblemDifficulty);
		citationTypePreference = (ListPreference) view.findViewById(ViewIds.alarmDetails_citationProblemType);
		if (!isActive()) return view;

		disablerPreference.setTitle(AppUtils.getLocalizedString(StringIds.disablerTitle, getActivity()));
		disablerPreference.setEntries(AppUtils.getLocalizedStringArray(ResourceAttrIds.disablers, getActivity()));
		disablerPreference.setEntryValues(AppUtils.getLocalizedStringArray(ResourceAttrIds.disablerValues, getActivity()));

		String[] modes = AppUtils.getLocalizedStringArray(ResourceAttrIds.mathProblemDifficulties, getActivity());
		mathModePreference.setTitle(AppUtils.getLocalizedString(StringIds.mathProblemDifficultyTitle, getActivity()));
		mathModePreference.setEntries(modes);
		mathModePreference.setEntryValues(positions(modes));

		String[] types = AppUtils.getLocalizedStringArray(ResourceAttrIds.citationProblemTypes, getActivity());
		citationTypePreference.setTitle(AppUtils.getLocalizedString(StringIds.citationProblemTypeTitle, getActivity()));
		citationTypePreference.setEntries(types);
		citationTypePreference.setEntryValues(positions(types));
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The alarm's own challenge and options, as the editor loaded or created them.
		ICalbeRelOptions options = getEditorFragment().calbeRelOptions;
		disablerPreference.updateValue(Integer.toString(alarm.subType));
		mathModePreference.updateValue(Integer.toString(options instanceof MathProblemOptions ? ((MathProblemOptions) options).mode : 0));
		citationTypePreference.updateValue(Integer.toString(options instanceof CitationOptions ? ((CitationOptions) options).type : 0));
		showOptions();
	}

	/** Only the chosen challenge's own list shows; a snoozed alarm keeps the page locked. */
	public final void showOptions()
	{
		mathModePreference.setVisibility(alarm.isMathProblemMode() ? View.VISIBLE : View.GONE);
		citationTypePreference.setVisibility(alarm.isCitationMode() ? View.VISIBLE : View.GONE);
		setPreferencesEnabled(!alarm.isSnoozed());
	}

	@Override
	public final void onPause()
	{
		if (isActive())
		{
			disablerPreference.setOnPreferenceChangedListener(null);
			mathModePreference.setOnPreferenceChangedListener(null);
			citationTypePreference.setOnPreferenceChangedListener(null);
		}
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		if (isActive())
		{
			disablerPreference.setOnPreferenceChangedListener(this);
			mathModePreference.setOnPreferenceChangedListener(this);
			citationTypePreference.setOnPreferenceChangedListener(this);
		}
		super.onResume();
	}

	/**
	 * A new challenge gets fresh options of its kind, as a new alarm does; the mode and type lists
	 * fill them. Math and citation options go into the disabler data that the ringing screen reads.
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		AlarmTabsFragment editor = getEditorFragment();
		if (disablerPreference.getKey().equals(key))
		{
			alarm.subType = Integer.parseInt(disablerPreference.getValue());
			editor.calbeRelOptions = DisablerType.createDisablerOptions(alarm, true, getActivity());
		}
		ICalbeRelOptions options = editor.calbeRelOptions;
		if (options instanceof MathProblemOptions)
			((MathProblemOptions) options).mode = mathModePreference.getValueIndex();
		if (options instanceof CitationOptions)
			((CitationOptions) options).type = citationTypePreference.getValueIndex();
		if (alarm.isMathProblemMode() || alarm.isCitationMode())
			alarm.setDeprecatedData(options);
		showOptions();

		// The snooze page's "only once solved" toggle needs a challenge.
		try
		{
			Fragment snoozePage = getChildFragment(2);
			if (snoozePage instanceof AlarmPreferencesFragment2 && snoozePage.getView() != null)
				((AlarmPreferencesFragment2) snoozePage).updateEnabledStates();
		}
		catch (ItemNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void refreshViews()
	{
		showOptions();
	}
}
