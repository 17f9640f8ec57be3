/*
 * Base for the alarm editor's settings tabs. It finds the parent AlarmTabsFragment and takes its
 * alarm, then calls refreshViews when an ACTION_ALARM_DISMISSED local broadcast arrives while the
 * fragment is resumed. Subclasses use alarm and preferenceContainer and override refreshViews,
 * which both refresh and the receiver call.
 */
package alarm.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.fragment.AlarmBaseFragment;
import com.drabedex.alarmclock.fragment.AlarmTabsFragment;

import errors.ItemNotFoundException;
import app.alarms.PermissionMessages;
import reporting.ErrorReporter;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import media.ringtone.MissingStoragePermissionException;
import app.utils.AppUtils;

import java.io.FileNotFoundException;

public abstract class BaseAlarmSettingsFragment extends AlarmBaseFragment implements RefreshableFragment
{
	/**
	 * Cached by getEditorFragment on its first successful lookup.
	 */
	public AlarmTabsFragment editorFragment;
	public BaseAlarm alarm;
	public ViewGroup preferenceContainer;
	/**
	 * True when onCreate received no saved state.
	 */
	public boolean isFreshStart = true;
	/**
	 * Re-reads alarm from the editor fragment before calling refreshViews, so the subclass works
	 * on the editor's current alarm.
	 */
	public final BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			BaseAlarmSettingsFragment.this.alarm = BaseAlarmSettingsFragment.this.getEditorFragment().alarm;
			ErrorReporter.getInstance().log("onReceiveRefreshViews, has parameter context: " + (context != null));
			ErrorReporter.getInstance().log("onReceiveRefreshViews, isActive(): " + isActive());
			refreshViews();
		}
	};

	// Prepares the file in a MediaPlayer to find out whether it can be read.
	public static void validateRingtone(String path) throws MissingStoragePermissionException
	{
		MediaPlayer mp = null;
		try
		{
			mp = new MediaPlayer();
			mp.setDataSource(path);
			mp.prepare();
		}
		catch(FileNotFoundException e)
		{
			throw new MissingStoragePermissionException(e);
		}
		catch(SecurityException e)
		{
			if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(PermissionMessages.getStoragePermission()))
				throw new MissingStoragePermissionException(e);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Releasing in finally frees the player on every path.
			if(mp != null)
			{
				mp.release();
			}
		}
	}

	public void setPreferencesEnabled(boolean enabled)
	{
		// Only direct children of preferenceContainer are affected, and the container must already
		// be set by onCreateView.
		for(int i = 0 ; i < preferenceContainer.getChildCount() ; i++)
		{
			View preference = preferenceContainer.getChildAt(i);
			preference.setEnabled(enabled);
		}
	}

	public final Fragment getChildFragment(int position) throws ItemNotFoundException
	{
		// Reads the editor's pager fragment list; a null entry becomes ItemNotFoundException.
		Fragment fragment = getEditorFragment().pagerAdapter.fragments.get(position);
		if(fragment == null)
			throw new ItemNotFoundException();
		return fragment;
	}

	public final AlarmTabsFragment getEditorFragment()
	{
		// The lookup order is the parent fragment, then fragment_container, then
		// android.R.id.content; the cast throws ClassCastException if the result is not an
		// AlarmTabsFragment.
		if(editorFragment == null)
		{
			Fragment fragment = getParentFragment();
			if(fragment == null)
			{
				fragment = getParentFragmentManager().findFragmentById(ViewIds.fragment_container);
				if(fragment == null)
					fragment = getParentFragmentManager().findFragmentById(android.R.id.content);
			}
			editorFragment = (AlarmTabsFragment)fragment;
		}
		return editorFragment;
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// Same lookup as getEditorFragment, but the type is checked before casting; on failure the
		// error is reported, the fragment changer switches to index 0, and alarm stays unset.
		Fragment fragment = getParentFragment();
		if(fragment == null)
		{
			fragment = getParentFragmentManager().findFragmentById(ViewIds.fragment_container);
			if(fragment == null)
				fragment = getParentFragmentManager().findFragmentById(android.R.id.content);
		}
		if(fragment == null || !(fragment instanceof AlarmTabsFragment))
		{
			ErrorReporter.getInstance().report(new Exception(AppUtils.getLocalizedString(StringIds.ngtIrdftazhMojfswvBawoFtnfiytk, getActivity())));
			helper.fragmentChanger.changeIndex(0);
		}
		else
		{
			alarm = getEditorFragment().alarm;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isFreshStart = savedInstanceState == null;
		PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public void onPause()
	{
		// Without a valid context only super runs, because getActivity() is needed to reach the broadcast
		// manager.
		if(!isActive())
		{
			super.onPause();
			return;
		}
		// Unregistering happens after super, and only while active, because getActivity() is
		// needed to reach the broadcast manager.
		super.onPause();
		try
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		if(!isActive())
		{
			super.onResume();
			return;
		}
		// Registration comes after super; failures are printed and do not stop the resume.
		super.onResume();
		try
		{
			IntentFilter intentFilter = new IntentFilter("ACTION_ALARM_DISMISSED");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, intentFilter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void refresh()
	{
		refreshViews();
	}

	public void refreshViews()
	{
		setPreferencesEnabled(true);
	}
}
