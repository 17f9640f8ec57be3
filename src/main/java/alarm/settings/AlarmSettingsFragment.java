/*
 * Edits the sound settings of the alarm held by the base class: the ringtone, the maximum volume,
 * a gradual volume increase with its start value and duration, and three flag toggles.
 * onCreateView finds the preference views and sets their titles and limits. onActivityCreated
 * copies the alarm's values into them, or, for an alarm with a sound id and loadable settings,
 * copies those settings into the alarm and locks the preferences. While the fragment is resumed,
 * onSharedPreferenceChanged writes each user change back into the alarm. Storage-permission
 * requests use code 23 for opening the picker and code 24 for a file returned by another app;
 * their outcomes arrive through onRequestPermissionsResult, the local broadcast receiver, the
 * snackbar retry and onPermissionResult.
 */
package alarm.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.preference.v3.SeekBarPreference;
import com.drabedex.preference.v3.TimerPreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.Snackbar;

import alarm.AlarmLoader;
import alarm.AlarmPreferenceBinder;
import alarm.AlarmSettings;
import alarm.DataException;
import app.media.player.MediaPlayerActions;
import app.dialogs.PermissionDialog;
import app.shadow.AppHelpers;
import app.log.AppLog;
import app.alarms.PermissionCallback;
import app.alarms.PermissionMessages;
import app.alarms.PermissionRequester;
import app.alarms.PermissionResultListener;
import app.media.player.StreamType;
import app.alarm.prefs.AlarmPreferences;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import media.ringtone.AudioItem;
import media.ringtone.MediaPathException;
import media.ringtone.MissingStoragePermissionException;
import app.utils.AppUtils;

public class AlarmSettingsFragment extends BaseAlarmSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PermissionResultListener
{
	public RingtonePreference ringtonePreference;
	public TogglePreference increasingPreference;
	public SeekBarPreference volumePreference;
	public SeekBarPreference increasingStartPreference;
	public TimerPreference timerPreference;
	public TogglePreference flag128Preference;
	public TogglePreference flag2048Preference;
	public TogglePreference flag1024Preference;
	public MediaPlayerActions mediaPlayerActions;
	/**
	 * Created in onCreate and handed to the ringtone preference both in onActivityCreated and in
	 * onResume.
	 */
	public AppHelpers mediaPlayerState;
	public PermissionRequester permissionHelper;
	/**
	 * Set only when a code-23 request is denied, and kept so that onDestroy can dismiss it.
	 */
	public Snackbar snackbar;
	/**
	 * Given to the PermissionRequester in onCreate; on denial it shows a PermissionDialog for the
	 * same permission data, under the tag "au" in the parent fragment manager.
	 */
	public final PermissionCallback permissionCallback = new PermissionCallback()
	{
		@Override
		public void onPermissionDenied(RequestPermissionData permissionData)
		{
			PermissionDialog.newInstance(permissionData, getLocalizedString(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Rmxhvbmam)).show(getParentFragmentManager(), "au");
		}
	};
	/**
	 * Registered in onResume for ACTION_ON_PERMISSION_REQUEST and unregistered in onPause. It acts
	 * only on codes 23 and 24: when EXTRA_ASK_FOR_PERMISSION is true it starts the legacy request,
	 * otherwise it opens the ringtone dialog for code 23 and does nothing for code 24.
	 */
	public final BroadcastReceiver permissionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing EXTRA_PERMISSION_DATA makes data null, and the resulting exception is
			// caught and only printed, like any other failure here.
			try
			{
				RequestPermissionData data = intent.getParcelableExtra("EXTRA_PERMISSION_DATA");
				if(23 == data.requestCode || 24 == data.requestCode)
				{
					if(intent.getBooleanExtra("EXTRA_ASK_FOR_PERMISSION", false))
					{
						permissionHelper.requestPermissionLegacy(data);
					}
					else if(24 != data.requestCode)
					{
						ringtonePreference.showDialog();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * alarm is set by super, which takes it from the editor fragment; every value below is read
	 * from that alarm.
	 */
	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// The ringtone preference gets the same volume, increase bit (4096), start volume and
		// raise time that the other preferences show.
		ringtonePreference.setFragment(this);
		ringtonePreference.setMediaPlayerActions(mediaPlayerActions);
		ringtonePreference.setMediaPlayerSate(mediaPlayerState);
		ringtonePreference.setRepeating(true);
		ringtonePreference.setVolume(alarm.maxVolume);
		ringtonePreference.setIncreasing(alarm.flags.hasFlag(4096));
		ringtonePreference.setIncreasingStartValue(alarm.getVolume());
		ringtonePreference.setIncreasingTime(alarm.getVolumeRaiseTime());

		volumePreference.setPosition(alarm.maxVolume);
		increasingPreference.setChecked(alarm.flags.hasFlag(4096));

		// The start-volume slider is capped at the alarm's maximum volume.
		increasingStartPreference.setMaxValue(alarm.maxVolume);
		increasingStartPreference.setPosition(alarm.getVolume());

		// The increase duration is limited to the alarm's length, and both are passed as
		// milliseconds.
		timerPreference.setMaxSelectionTimeInMillis(alarm.alarmLength);
		timerPreference.setTimeInMillis(alarm.getVolumeRaiseTime());

		flag128Preference.setChecked(alarm.flags.hasFlag(128));
		flag2048Preference.setChecked(alarm.flags.hasFlag(2048));
		flag1024Preference.setChecked(alarm.flags.hasFlag(1024));

		ringtonePreference.setRingtoneAndTitle(alarm.code, alarm.note);

		// The branches below then set each preference's enabled state one by one, which decides
		// the final state.
		updateIncreasingEnabled();
		setPreferencesEnabled(!alarm.isSnoozed());
		// For a snoozed alarm every sound preference is disabled.
		if(alarm.isSnoozed())
		{
			ringtonePreference.setEnabled(false);
			volumePreference.setEnabled(false);
			increasingPreference.setEnabled(false);
			increasingStartPreference.setEnabled(false);
			timerPreference.setEnabled(false);
			flag128Preference.setEnabled(false);
			flag2048Preference.setEnabled(false);
			flag1024Preference.setEnabled(false);
		}
		else if(alarm.soundId == -1)
		{
			ringtonePreference.setEnabled(true);
			ringtonePreference.setTag("");
			volumePreference.setEnabled(true);
			volumePreference.setTag("");
			increasingPreference.setEnabled(true);
			increasingPreference.setTag("");
			increasingStartPreference.setEnabled(alarm.flags.hasFlag(4096));
			increasingStartPreference.setTag("");
			timerPreference.setEnabled(alarm.flags.hasFlag(4096));
			timerPreference.setTag("");
			flag128Preference.setEnabled(true);
			flag128Preference.setTag("");
			flag2048Preference.setEnabled(true);
			flag2048Preference.setTag("");
			flag1024Preference.setEnabled(true);
			flag1024Preference.setTag("");
		}
		else
		{
			// Otherwise the settings come from AlarmLoader; if their 2048 flag is set the method
			// returns, and nothing below is bound.
			try
			{
				AlarmSettings alarmSettings = AlarmLoader.load(alarm, getActivity());
				if(alarmSettings.isFlag2048Set())
				{
					return;
				}
				if(AppLog.isContextReady(getActivity()))
				{
					AppLog.logInfo("Ringtone: Set preferences.");
				}
				// Each value is first written into the alarm, and the alarm's resulting value is
				// then bound to its preference, so the two match.
				AlarmPreferenceBinder binder = new AlarmPreferenceBinder(alarmSettings, alarm);

				// The loaded settings replace the alarm's own values and lock the preferences.
				String ringtone = alarmSettings.ringtone;
				// A null or empty ringtone falls back to the code "CODE_default_alarm".
				if(TextUtils.isEmpty(ringtone))
				{
					ringtone = "CODE_default_alarm";
				}
				binder.alarm.code = ringtone;
				ringtonePreference.setEnabled(false);
				ringtonePreference.setRingtone(ringtone);
				// The tag shows the settings name in brackets; a name of Morning gives
				// "[Morning]".
				ringtonePreference.setTag("[" + binder.settings.name + "]");
				binder.bindSeekBar(binder.alarm.maxVolume = binder.settings.volume, volumePreference);
				// Each flag bit is copied by masking settings.flags: with flags 0x1080, bits 4096
				// and 128 become set while 2048 and 1024 are cleared.
				binder.alarm.flags.setFlagBits(4096, (binder.settings.flags & 0x1000L) == 4096L);
				binder.bindToggle(binder.alarm.flags.hasFlag(4096), increasingPreference);
				binder.alarm.setVolume(binder.settings.startVolume);
				binder.bindSeekBar(binder.alarm.getVolume(), increasingStartPreference);
				binder.alarm.setVolumeRaiseTime(binder.settings.increasingTime);
				binder.bindTimer(binder.alarm.getVolumeRaiseTime(), timerPreference);
				binder.alarm.flags.setFlagBits(128, (binder.settings.flags & 0x80L) == 128L);
				binder.bindToggle(binder.alarm.flags.hasFlag(128), flag128Preference);
				binder.alarm.flags.setFlagBits(2048, (binder.settings.flags & 0x800L) == 2048L);
				binder.bindToggle(binder.alarm.flags.hasFlag(2048), flag2048Preference);
				binder.alarm.flags.setFlagBits(1024, (binder.settings.flags & 0x400L) == 1024L);
				binder.bindToggle(binder.alarm.flags.hasFlag(1024), flag1024Preference);
				// The binder drops both references once binding is done; the alarm keeps the
				// values written above.
				binder.settings = null;
				binder.alarm = null;
			}
			catch(DataException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a reply to request 3333 with result -1 (RESULT_OK) and a non-null intent is handled
	 * here; anything else goes to super.
	 */
	@Override
	public void onActivityResult(int i, int i2, Intent intent)
	{
		// 3333: a sound file picked in another app
		if(i == 3333 && i2 == -1 && intent != null)
		{
			Uri uri = intent.getData();
			// The code-24 data is built first because three separate failure paths request the
			// storage permission with it.
			RequestPermissionData permissionData = new RequestPermissionData(PermissionMessages.getStoragePermission(), 24);
			try
			{
				String filePath = AudioItem.getPathFromUri(getActivity(), uri);
				// validateRingtone throws MissingStoragePermissionException when the file cannot
				// be opened, which leads to the permission request below instead of saving the
				// path.
				validateRingtone(filePath);
				// A file outside external storage is saved at once; a file on external storage is
				// saved only when requestIfNeeded returns true.
				if(!AudioItem.isOnExternalStorage(filePath) || permissionHelper.requestIfNeeded(permissionData))
				{
					ringtonePreference.setRingtone(filePath);
					alarm.code = filePath;
					// alarm.note takes the text that the preference shows after setRingtone.
					alarm.note = ringtonePreference.getSelectedSongText();
				}
			}
			catch(MissingStoragePermissionException e)
			{
				permissionHelper.requestIfNeeded(permissionData);
			}
			catch(MediaPathException e)
			{
				// A path that cannot be resolved is logged if logging is ready and reported in a
				// toast; the return leaves the alarm's previous ringtone in place.
				if(AppLog.isContextReady(getActivity()))
				{
					AppLog.logError(AppUtils.getLocalizedStringArray(ResourceAttrIds.wpxikkukbmAfgiz, getActivity())[2], e);
				}
				Toast.makeText(getActivity(), AppUtils.getLocalizedString(StringIds.err_UseDifferentAppToPickAFile, getActivity()), Toast.LENGTH_LONG).show();
				return;
			}
			catch(SecurityException e)
			{
				// A SecurityException while reading the file is handled the same way as missing
				// storage access.
				permissionHelper.requestIfNeeded(permissionData);
			}
		}
		else
		{
			super.onActivityResult(i, i2, intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These helpers must exist before onCreateView's click listener and onActivityCreated use
		// them.
		mediaPlayerState = new AppHelpers(9);
		mediaPlayerActions = AlarmClockApplication.instance.services.mediaPlayerActions;
		permissionHelper = new PermissionRequester(this, permissionCallback);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// Every preference field is looked up before the isActive check, so the fields are set
		// even when the rest of the setup is skipped.
		final View contentView = (ViewGroup)layoutInflater.inflate(LayoutIds.lpe_jbbizdjn_vqscpnavw_tvmcnuer, viewGroup, false);
		preferenceContainer = (ViewGroup)contentView.findViewById(ViewIds.jacrq_mclAhuxdSociknkc);
		ringtonePreference = (RingtonePreference)contentView.findViewById(ViewIds.jacrq_skafpitv_zauRirquqad);
		volumePreference = (SeekBarPreference)contentView.findViewById(ViewIds.jacrq_skafpitv_ljgVopengPnsyx);
		increasingPreference = (TogglePreference)contentView.findViewById(ViewIds.jacrq_skafpitv_dpaIngbfcfhja);
		increasingStartPreference = (SeekBarPreference)contentView.findViewById(ViewIds.jacrq_skafpitv_ljgStebuVbkqgkPbgng);
		timerPreference = (TimerPreference)contentView.findViewById(ViewIds.jacrq_skafpitv_dvgIngbfcfhjaTzzo);
		flag128Preference = (TogglePreference)contentView.findViewById(ViewIds.jacrq_skafpitv_dpaAlebnIaSefkegMxsg);
		flag2048Preference = (TogglePreference)contentView.findViewById(ViewIds.jacrq_skafpitv_dpaAlebnIaVevxrgoMdfe);
		flag1024Preference = (TogglePreference)contentView.findViewById(ViewIds.jacrq_skafpitv_dpaVifbbvr);

		if(!isActive()) return contentView;

		ringtonePreference.setFragment(this);
		String defaultName = AppUtils.getLocalizedString(StringIds.cx_preferences_ringtone_alarmclock, getActivity());
		ringtonePreference.setDefaultSound(AudioItem.getDefaultAlarm(getActivity(), defaultName));
		// The picker opens only with read access; otherwise a code-23 request starts and its grant
		// opens the picker.
		ringtonePreference.setOnPreferenceClickListener(preference -> !permissionHelper.requestIfNeeded(
				new RequestPermissionData(PermissionMessages.getStoragePermission(), 23)));

		// When isBkEnabled is on, the ringtone preview uses the notification percentage stream
		// instead of the plain percentage stream.
		if(AlarmPreferences.isBkEnabled(getActivity()))
		{
			ringtonePreference.setMediaPlayerStreamType(StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION);
		}
		else
		{
			ringtonePreference.setMediaPlayerStreamType(StreamType.STREAM_TYPE_PERCENTAGE);
		}

		// onSharedPreferenceChanged compares the changed key with timerPreference.getKey(), so
		// this key is what routes timer changes there.
		timerPreference.setKey("ac");
		timerPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_jppqauyzaqTxoe, getActivity()));
		timerPreference.setUseDarkAppTheme(true);
		// Only minutes and seconds are shown; the timer starts at 3 minutes and its minimum is 5
		// seconds.
		timerPreference.hoursVisible = false;
		timerPreference.minutesVisible = true;
		timerPreference.secondsVisible = true;
		timerPreference.setMinutes(3);
		timerPreference.setMinSelectionTimeInSeconds(5);

		if(!ringtonePreference.hasFocus()) ringtonePreference.requestFocus();

		SharedPreferences sharedPreferences1 = AlarmClockApplication.getPreferences(getActivity());
		boolean acEnabled = sharedPreferences1.getBoolean("bm", false);
		// With the boolean preference "bm" on, the volume and increase rows and four related views
		// are hidden; the ringtone and the flag toggles stay visible.
		if(acEnabled)
		{
			volumePreference.setVisibility(View.GONE);
			increasingPreference.setVisibility(View.GONE);
			increasingStartPreference.setVisibility(View.GONE);
			timerPreference.setVisibility(View.GONE);
			contentView.findViewById(ViewIds.jacrq_skafpitv_nrkkdibVqytiy).setVisibility(View.GONE);
			contentView.findViewById(ViewIds.jacrq_skafpitv_nrkkdibIppqauyzaq).setVisibility(View.GONE);
			contentView.findViewById(ViewIds.jacrq_skafpitv_nrkkdibSvnqpVuchwn).setVisibility(View.GONE);
			contentView.findViewById(ViewIds.jacrq_skafpitv_nrkkdibIppqauyzaqTxoe).setVisibility(View.GONE);
		}

		ringtonePreference.setTitle(AppUtils.getLocalizedString(StringIds.lpe_xsunr_nctxgywt, getActivity()));
		volumePreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_wqytiyPfjoa, getActivity()));
		increasingPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_jppqauyzaqRxpgxyog, getActivity()) + "*");
		increasingPreference.setSummary(getLocalizedString(StringIds.cxvli_jppqauyzaqRxpgxyog_Sqgsrei));
		increasingStartPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tvnqpVuchwnPqwib, getActivity()));
		flag128Preference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnnqiItSvvncvMsnf, getActivity()));
		flag2048Preference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnnqiItVvlapveMyeg, getActivity()));
		flag1024Preference.setTitle(AppUtils.getLocalizedString(StringIds.lpe_xsunr_rchindn, getActivity()));

		// On API level S (Android 12) and later, the flag1024 summary puts two extra lines and a
		// blank line before the text shared with older versions.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			flag1024Preference.setSummary(AppUtils.getLocalizedString(StringIds.lpe_xsunr_rchindn_jatdjeImbi, getActivity()) + "\n" + AppUtils.getLocalizedString(StringIds.lpe_xsunr_rchindn_jatdjeImbi_2, getActivity()) + "\n\n" + AppUtils.getLocalizedString(StringIds.lpe_wenonqu_bzobjig, getActivity()));
		}
		else
		{
			flag1024Preference.setSummary(AppUtils.getLocalizedString(StringIds.lpe_wenonqu_bzobjig, getActivity()));
		}

		return contentView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A retry snackbar that is still showing is dismissed together with the fragment.
		if(snackbar != null) snackbar.dismiss();
	}

	@Override
	public void onPause()
	{
		// The permission receiver is unregistered before the isActive check, inside a try so that
		// a failure there does not stop the rest of onPause.
		try
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(permissionReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(!isActive())
		{
			super.onPause();
			return;
		}

		// Clearing the listeners pairs with onResume, which attaches them again, so changes reach
		// onSharedPreferenceChanged only while the fragment is resumed.
		ringtonePreference.setOnPreferenceChangedListener(null);
		volumePreference.setOnPreferenceChangedListener(null);
		increasingPreference.setOnPreferenceChangedListener(null);
		increasingStartPreference.setOnPreferenceChangedListener(null);
		timerPreference.setOnPreferenceChangedListener(null);
		flag128Preference.setOnPreferenceChangedListener(null);
		flag2048Preference.setOnPreferenceChangedListener(null);
		flag1024Preference.setOnPreferenceChangedListener(null);
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr)
	{
		// Only code 23, the picker request, is handled.
		if(i == 23)
		{
			if(iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED)
			{
				try
				{
					// On a grant the ringtone title is refreshed from the alarm and the picker
					// dialog is posted 100 ms later; an IllegalStateException from either step is
					// only printed.
					ringtonePreference.setRingtoneAndTitle(alarm.code, alarm.note);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							ringtonePreference.showDialog();
						}
					}, 100);
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// On denial, when a permission name is available, a long snackbar offers a retry
				// that makes a fresh code-23 request through PermissionRetryListener.
				if(strArr != null && strArr.length > 0)
				{
					final RequestPermissionData permissionData = new RequestPermissionData(strArr[0], 23);

					snackbar = Snackbar.make(getActivity().findViewById(ViewIds.cxMainCoordinatorLayout), getLocalizedString(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Rmxhvbmam), Snackbar.LENGTH_LONG);
					snackbar.setAction(getLocalizedString(StringIds.yttmmctkbmIhlf_CqppgiAderro), new PermissionRetryListener(this, permissionData));
					snackbar.show();
				}
			}
		}
	}

	@Override
	public void onResume()
	{

		// The preferences are re-wired and the permission receiver registered only while
		// isActive() is true.
		if(!isActive())
		{
			super.onResume();
			return;
		}

		// The ringtone preference gets its fragment and player objects again, and all eight
		// listeners are attached before super.onResume; registration failures are ignored.
		ringtonePreference.setFragment(this);
		ringtonePreference.setMediaPlayerActions(mediaPlayerActions);
		ringtonePreference.setMediaPlayerSate(mediaPlayerState);
		ringtonePreference.setOnPreferenceChangedListener(this);
		volumePreference.setOnPreferenceChangedListener(this);
		increasingPreference.setOnPreferenceChangedListener(this);
		increasingStartPreference.setOnPreferenceChangedListener(this);
		timerPreference.setOnPreferenceChangedListener(this);
		flag128Preference.setOnPreferenceChangedListener(this);
		flag2048Preference.setOnPreferenceChangedListener(this);
		flag1024Preference.setOnPreferenceChangedListener(this);
		super.onResume();

		try
		{
			final IntentFilter filter = new IntentFilter("ACTION_ON_PERMISSION_REQUEST");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(permissionReceiver, filter);
		}
		catch(Exception ignored)
		{

		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s)
	{
		// Two separate if/else chains run: the first covers the ringtone and the volume, and the
		// second covers the increase toggle, the start volume, the timer and the three flags.
		if(ringtonePreference.getKey().equals(s))
		{
			alarm.code = ringtonePreference.getRingtonePath();
			alarm.note = ringtonePreference.getSelectedSongText();
		}
		else if(volumePreference.getKey().equals(s))
		{
			// A new maximum volume also goes to the ringtone preview.
			alarm.maxVolume = volumePreference.getPosition();
			ringtonePreference.setVolume(alarm.maxVolume);
		}
		if(increasingPreference.getKey().equals(s))
		{
			// Toggling the increase also re-evaluates whether the start-volume and timer rows are
			// enabled.
			alarm.flags.setFlagBits(4096, increasingPreference.checked);
			ringtonePreference.setIncreasing(increasingPreference.checked);
			updateIncreasingEnabled();
		}
		else if(increasingStartPreference.getKey().equals(s))
		{
			alarm.setVolume(increasingStartPreference.getPosition());
			ringtonePreference.setIncreasingStartValue(increasingStartPreference.getPosition());
		}
		else if(timerPreference.getKey().equals(s))
		{
			// getTimeInMillis is narrowed to int for setVolumeRaiseTime; the preference's maximum
			// is alarm.alarmLength, set in onActivityCreated.
			alarm.setVolumeRaiseTime((int)timerPreference.getTimeInMillis());
			ringtonePreference.setIncreasingTime(alarm.getVolumeRaiseTime());
		}
		else if(flag128Preference.getKey().equals(s))
		{
			alarm.flags.setFlagBits(128, flag128Preference.checked);
		}
		else if(flag2048Preference.getKey().equals(s))
		{
			alarm.flags.setFlagBits(2048, flag2048Preference.checked);
		}
		else if(flag1024Preference.getKey().equals(s))
		{
			alarm.flags.setFlagBits(1024, flag1024Preference.checked);
		}
	}

	@Override
	public void onPermissionResult(boolean success, RequestPermissionData permissionData)
	{
		// A successful result starts the legacy request with the same data; a failed one does
		// nothing.
		if(success) permissionHelper.requestPermissionLegacy(permissionData);
	}

	@Override
	public final void refreshViews()
	{
		// Enables every child of preferenceContainer, as the base class does; it is final here.
		setPreferencesEnabled(true);
	}

	/**
	 * The start-volume and timer rows are enabled only when the alarm is not snoozed and bit 4096
	 * is set.
	 */
	public final void updateIncreasingEnabled()
	{
		boolean increasingEnabled = alarm.flags.hasFlag(4096);

		if(alarm.isSnoozed())
		{
			increasingStartPreference.setEnabled(false);
			timerPreference.setEnabled(false);
		}
		else if(increasingEnabled)
		{
			increasingStartPreference.setEnabled(true);
			timerPreference.setEnabled(true);
		}
		else
		{
			increasingStartPreference.setEnabled(false);
			timerPreference.setEnabled(false);
		}
	}
}
