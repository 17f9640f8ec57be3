/*
 * Lets the user create or edit an alarm profile. onCreate reads the profile id, edit mode and
 * alarm list from the fragment arguments, or else from the activity intent extras, and loads the
 * profile through ProfileDao; if that fails it falls back to a new profile with the default name.
 * onCreateView binds each preference widget to a profile field or flag bit. The save menu item
 * later copies the widgets back and inserts or updates the database row. Listeners attached in
 * onResume and removed in onPause keep the subtitle, ringtone volume and dependent enabled states
 * in step, while storage permission for the ringtone picker flows through onActivityResult,
 * onRequestPermissionsResult, onPermissionResult and a retry snackbar.
 */
package app.alarm.ui3;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.Preference;
import com.drabedex.preference.Separator;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.EditTextPreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.preference.v3.SeekBarPreference;
import com.drabedex.preference.v3.TimerPreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.alarm.navigation.AlarmActivityComponent;
import app.alarms.PermissionCallback;
import app.alarms.PermissionMessages;
import app.alarms.PermissionRequester;
import app.alarms.PermissionResultListener;
import app.billing.ExactAlarmChecker;
import app.dialogs.PermissionDialog;
import app.dialogs.SimpleMessageDialog;
import app.log.AppLog;
import app.res.ids.DrawableRes;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.shadow.AppHelpers;
import app.shadow.ShadowUtils;
import app.update.PackageCheck;
import app.utils.AppUtils;
import alarm.AlarmSettings;
import alarm.DataException;
import alarm.db.AlarmDao;
import alarm.db.ProfileDao;
import media.ringtone.AudioItem;
import media.ringtone.MediaPathException;
import fragment.ModuleId;
import androidx.core.view.MenuProvider;
import androidx.core.view.ViewCompat;
import app.media.player.MediaPlayerActions;
import insets.GeneralInsetsListener;

@ModuleId(13)
public class ProfileEditFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PermissionResultListener {

	/**
	 * Static, so it is shared by every instance. It is reset to -1 in onCreate and onDestroy, and
	 * -1 means there is no stored profile, which forces create mode.
	 */
	public static long    profileId = -1L;
	/**
	 * Chooses insert or update on save and the save title, and controls the info item's
	 * visibility; it is cleared when there is no id or loading fails.
	 */
	public        boolean isEditMode;
	/**
	 * Appended to the summary text only when the profile's 2048 flag is not set.
	 */
	public        String  profileAlarms = "";
	/**
	 * Working copy built in onCreate; onCreateView reads it into the widgets and the save handler
	 * writes the widgets back into it.
	 */
	public AlarmSettings profile;

	public NumberPickerPreference snoozeCountPref;
	public TogglePreference       snoozeToggle;
	public TimerPreference        snoozeLengthPref;
	public TogglePreference       vibrateModeToggle;
	public TogglePreference       vibrateToggle;
	public TogglePreference       silentModeToggle;
	public TimerPreference        alarmLengthPref;
	public EditTextPreference     nameEditPref;
	public RingtonePreference     ringtonePref;
	public SeekBarPreference      ringtoneVolumePref;
	public TogglePreference       increasingToggle;
	public SeekBarPreference      startVolumePref;
	public TimerPreference        increasingTimePref;
	public Preference profileSummaryPref;

	public MenuItem saveItem;
	public AppHelpers mediaPlayerState;
	/**
	 * Kept in a field so onDestroy can dismiss a retry snackbar that is still showing.
	 */
	public Snackbar     snackbar;
	public MediaPlayerActions mediaActions;
	public PermissionRequester permissionHelper;
	public MenuItem infoItem;

	/**
	 * Called by permissionHelper when a request is denied; it shows the permission dialog under
	 * the fragment tag "au".
	 */
	public final PermissionCallback permissionListener = new PermissionCallback() {

		@Override
		public void onPermissionDenied(RequestPermissionData permissionData) {
			PermissionDialog.newInstance(permissionData, getString(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Rmxhvbmam)).show(getParentFragmentManager(), "au");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ringtone file picked from another app
		if (requestCode == 3333 && resultCode == Activity.RESULT_OK && data != null) {
			Uri selectedImageUri = data.getData();
			String filePath = null;

			try {
				filePath = AudioItem.getPathFromUri(getActivity(), selectedImageUri);

				RequestPermissionData permissionData = new RequestPermissionData(PermissionMessages.getStoragePermission(), 26);

				// Short-circuit: for a path that is not on external storage, requestIfNeeded is
				// never called and the path is applied at once. For an external path it is applied
				// only when requestIfNeeded with code 26 returns true; otherwise the picked path
				// is not stored here.
				if (!AudioItem.isOnExternalStorage(filePath) || permissionHelper.requestIfNeeded(permissionData)) {
					ringtonePref.setRingtone(filePath);
					profile.ringtone = filePath;
				}

			}
			catch (MediaPathException e) {
				// Raised when the URI cannot be turned into a file path; the toast asks the user
				// to pick the file with a different app.
				Toast.makeText(
						getActivity(),
						AppUtils.getLocalizedString(StringIds.err_UseDifferentAppToPickAFile, getActivity()),
						Toast.LENGTH_LONG).show();
			}
			catch (SecurityException e) {
				// Reading the URI was refused, so storage permission is requested under code 26
				// and the picked path is not applied.
				RequestPermissionData permissionData = new RequestPermissionData(PermissionMessages.getStoragePermission(), 26);
				permissionHelper.requestIfNeeded(permissionData);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared before the arguments are read, so a value left by an earlier instance of this
		// static field cannot carry over.
		profileId = -1;
		Bundle bundle = getArguments();

		if (bundle == null) {
			Intent intent = getActivity().getIntent();
			if (intent != null) {
				bundle = intent.getExtras();
			}
		}

		if (bundle != null) {
			// Edit mode defaults to true when the key is absent, but the check below overrides it.
			// Example: a bundle holding only KEY_ProfileAlarms gives isEditMode true, profileId
			// -1, and then isEditMode false.
			isEditMode = bundle.getBoolean("KEY_IsInEditMode", true);
			profileId = bundle.getLong("KEY_ProfileId", -1);
			profileAlarms = bundle.getString("KEY_ProfileAlarms", "");
			if (profileId == -1) {
				isEditMode = false;
			}
		}

		mediaActions = AlarmClockApplication.instance.services.mediaPlayerActions;
		mediaPlayerState = new AppHelpers(9);
		permissionHelper = new PermissionRequester(this, permissionListener);

		if (!isEditMode) {
			profile = new AlarmSettings(AppUtils.getLocalizedString(StringIds.ygqfmvf, getActivity()));
		}
		else {
			ProfileDao profileDao = new ProfileDao(getActivity());
			try {
				profile = profileDao.getProfile(profileId);
			}
			catch (DataException e) {
				ShadowUtils.showToastMessage(getActivity(), e.getMessage());
				isEditMode = false;
				profile = new AlarmSettings(AppUtils.getLocalizedString(StringIds.ygqfmvf, getActivity()));
			}
		}
	}

	@Override
	public int getTitleResId() {
		return StringIds.ygqfmvf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.lpe_jbbizdjn_jrdcxpgw_qtbeefkvqsc, container, false);

		profileSummaryPref = view.findViewById(ViewIds.ygqfmvf_rcpPxfssutInjy);
		profileSummaryPref.setPreferenceAsClickable(false);

		// A profile with the 2048 flag set gets a fixed summary, a disabled name field and no info
		// menu item.
		if (profile.isFlag2048Set()) {
			profileSummaryPref.setSummary(getString(StringIds.lpe_roxAyzngDvskdavSidukafoSadzkan));
		}
		else {
			profileSummaryPref.setSummary(getString(StringIds.lpe_CrbptdoItOgrngPrspjnrrSosdnbh) + " " + profileAlarms);
		}

		// Indexes 1 to 3 are used, so the array must hold at least four entries; entry 0 is not
		// read here.
		String[] separatorTitles = AppUtils.getLocalizedStringArray(ResourceAttrIds.wpxikkukbmAfgiz, getActivity());
		((Separator) view.findViewById(ViewIds.ygqfmvf_fdluxrgyaAnavwSggsehmj)).setTitle(separatorTitles[1]);
		((Separator) view.findViewById(ViewIds.ygqfmvf_fdluxrgyaRknkdpprSanzzaqb)).setTitle(separatorTitles[2]);
		((Separator) view.findViewById(ViewIds.ygqfmvf_fdluxrgyaSposjfSrspctxf)).setTitle(separatorTitles[3]);

		alarmLengthPref = view.findViewById(ViewIds.ygqfmvf_ghiyxAykabLerquj);
		// The keys identify each preference; onSharedPreferenceChanged compares against the name
		// and ringtone-volume keys.
		alarmLengthPref.setKey("profile_barAlarmLength");
		alarmLengthPref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnnqiLketdq, getActivity()));
		alarmLengthPref.setUseDarkAppTheme(true);
		alarmLengthPref.secondsVisible = false;
		alarmLengthPref.hoursVisible = true;
		alarmLengthPref.daysVisible = true;
		// This default and the one at 278 are replaced later by setTimeInMillis with the profile's
		// stored length and increasing time.
		alarmLengthPref.setMinutes(3);
		alarmLengthPref.setMinSelectionTimeInSeconds(5);

		nameEditPref = view.findViewById(ViewIds.ygqfmvf_rcpPxfssutNaqo);
		nameEditPref.setKey("profile_edtProfileName");
		nameEditPref.setTitle(AppUtils.getLocalizedString(StringIds.ygqfmvfNnla, getActivity()));
		// A placeholder that the profile's own name overwrites further down.
		nameEditPref.setText(AppUtils.getLocalizedString(StringIds.ygqfmvf, getActivity()));
		if (profile.isFlag2048Set()) {
			nameEditPref.setEnabled(false);
		}

		ringtonePref = view.findViewById(ViewIds.ygqfmvf_cqbRoetdxcg);
		ringtonePref.setKey("profile_prfRingtone");
		ringtonePref.setTitle(AppUtils.getLocalizedString(StringIds.lpe_xsunr_nctxgywt, getActivity()));
		ringtonePref.setMediaPlayerSate(mediaPlayerState);
		ringtonePref.setFragment(this);
		ringtonePref.setDefaultSound(AudioItem.getDefaultAlarm(getActivity(), AppUtils.getLocalizedString(StringIds.cx_preferences_ringtone_alarmclock, getActivity())));
		ringtonePref.setRepeating(true);
		// The click result is the negation of requestIfNeeded for code 25. When permission is
		// granted after a request, onRequestPermissionsResult opens the picker.
		ringtonePref.setOnPreferenceClickListener(t -> !permissionHelper.requestIfNeeded(new RequestPermissionData(PermissionMessages.getStoragePermission(), 25)));

		ringtoneVolumePref = view.findViewById(ViewIds.ygqfmvf_oznRoetdxcgVsvvor);
		ringtoneVolumePref.setKey("profile_barRingtoneVolume");
		ringtoneVolumePref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_wqytiyPfjoa, getActivity()));

		increasingToggle = view.findViewById(ViewIds.ygqfmvf_gfhItteojhknk);
		increasingToggle.setKey("profile_tglIncreasing");
		increasingToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_jppqauyzaqRxpgxyog, getActivity()));

		startVolumePref = view.findViewById(ViewIds.ygqfmvf_oznSzredVdnuqoPqjdn);
		startVolumePref.setKey("profile_barStartVolumePower");
		startVolumePref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tvnqpVuchwnPqwib, getActivity()));

		increasingTimePref = view.findViewById(ViewIds.ygqfmvf_ghiyxIamatcsmxhTvla);
		increasingTimePref.setKey("profile_barIncreasingTime");
		increasingTimePref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_jppqauyzaqTxoe, getActivity()));
		increasingTimePref.setUseDarkAppTheme(true);
		increasingTimePref.secondsVisible = false;
		increasingTimePref.hoursVisible = true;
		increasingTimePref.daysVisible = true;
		increasingTimePref.setMinutes(3);
		increasingTimePref.setMinSelectionTimeInSeconds(5);

		silentModeToggle = view.findViewById(ViewIds.ygqfmvf_gfhRoetdxcgIrSjnrmpMuur);
		silentModeToggle.setKey("profile_tglRingtoneInSilentMode");
		silentModeToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnnqiItSvvncvMsnf, getActivity()));

		vibrateModeToggle = view.findViewById(ViewIds.ygqfmvf_gfhRoetdxcgIrVjdezpyMfqo);
		vibrateModeToggle.setKey("profile_tglRingtoneInVibrateMode");
		vibrateModeToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnnqiItVvlapveMyeg, getActivity()));

		vibrateToggle = view.findViewById(ViewIds.ygqfmvf_gfhVosekct);
		vibrateToggle.setKey("profile_tglVibrate");
		vibrateToggle.setTitle(AppUtils.getLocalizedString(StringIds.lpe_xsunr_rchindn, getActivity()));

		snoozeToggle = view.findViewById(ViewIds.ygqfmvf_gfhArcbgScqodo);
		snoozeToggle.setKey("profile_tglAllowSnooze");
		snoozeToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_bnynsStfbjn, getActivity()));

		snoozeLengthPref = view.findViewById(ViewIds.ygqfmvf_ghiyxSayxogLixhvu);
		snoozeLengthPref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tpbnvyLvaqcw, getActivity()));
		snoozeLengthPref.setKey("profile_barSnoozeLength_2");
		snoozeLengthPref.setUseDarkAppTheme(true);
		snoozeLengthPref.secondsVisible = true;
		snoozeLengthPref.hoursVisible = true;
		snoozeLengthPref.daysVisible = false;
		// The default of 300000 ms is 5 minutes, with a minimum of 60 seconds; the profile's
		// snoozeLength replaces it below.
		snoozeLengthPref.setTimeInMillis(300000);
		snoozeLengthPref.setMinSelectionTimeInSeconds(60);

		snoozeCountPref = view.findViewById(ViewIds.ygqfmvf_oznStfbjnCqurd);
		snoozeCountPref.setKey("profile_barSnoozeCount");
		snoozeCountPref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tpbnvyCfhxc, getActivity()));
		// The snooze count is limited to the range 1 to 100.
		snoozeCountPref.setMinValue(1);
		snoozeCountPref.setMaxValue(100);

		alarmLengthPref.setTimeInMillis(profile.length);

		nameEditPref.setText(profile.name);

		ringtonePref.setRingtone(profile.ringtone);
		ringtonePref.setVolume(profile.volume);

		ringtoneVolumePref.setPosition(profile.volume);

		// Profile options are stored as bits in the flags field
		increasingToggle.setChecked((profile.flags & 0x1000L) == 0x1000L);

		startVolumePref.setPosition(profile.startVolume);
		increasingTimePref.setTimeInMillis(profile.increasingTime);

		// The masks are the same ones the save handler sets and clears: 0x80 for this toggle,
		// 0x800 and 0x400 for the vibrate toggles, and 2 for snooze.
		silentModeToggle.setChecked((profile.flags & 0x80L) == 0x80L);
		vibrateModeToggle.setChecked((profile.flags & 0x800L) == 0x800L);
		vibrateToggle.setChecked((profile.flags & 0x400L) == 0x400L);

		snoozeToggle.setChecked((profile.flags & 2L) == 2L);
		snoozeLengthPref.setTimeInMillis(profile.snoozeLength);

		snoozeCountPref.setValue(profile.snoozeCount);

		if (!nameEditPref.hasFocus()) {
			nameEditPref.requestFocus();
		}

		// Runs after every toggle is loaded, so the enabled states match the stored flags before
		// listeners are attached in onResume.
		updateDependentPreferences();

		// The insets listener is installed only on API 30 or later, and only when either the
		// package check fails or ExactAlarmChecker passes.
		if (Build.VERSION.SDK_INT >= 30 && (!PackageCheck.isOriginalPackage() || ExactAlarmChecker.check(getContext()))) {
			final View parallaxView = view.findViewById(ViewIds.lpe_tbphvkaEjzg_brtopvCqaswctve);
			GeneralInsetsListener listener = new GeneralInsetsListener(this);

			ViewCompat.setOnApplyWindowInsetsListener(parallaxView, listener);
		}

		// Binding the provider to the view lifecycle owner removes these items when the view is
		// destroyed, so a recreated view does not duplicate them.
		requireActivity().addMenuProvider(new MenuProvider() {
			@Override
			public boolean onMenuItemSelected(MenuItem item) {
				// Always false, because each item handles its own clicks through its own
				// OnMenuItemClickListener.
				return false;
			}

			@Override
			public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
				// The item is created with one string and its title is then replaced by another.
				infoItem = menu.add(getLocalizedString(StringIds.lm_byduqa_zyrvgoAan));
				infoItem.setTitle(AppUtils.getLocalizedString(StringIds.lm_byduqa_zyrvgo, getActivity()));
				infoItem.setIcon(DrawableRes.mtnexo_24ot);
				infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				infoItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(
								AppUtils.getLocalizedString(StringIds.lm_byduqa_zyrvgo, getActivity()),
								profile.name);
						dialog.positiveText = getString(StringIds.lm_byduqa_zyrvgo);
						dialog.show(getParentFragmentManager(), "g");
						return true;
					}
				});

				saveItem = menu.add(getLocalizedString(StringIds.lm_byduqa_oubv));
				saveItem.setIcon(DrawableRes.lwgco_24cw);
				saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Copies every widget back into profile, then saves it. The fragment
						// navigates back only when the insert or update succeeds; on any failure
						// it stays open with a toast.
						ProfileDao profileDao = new ProfileDao(getActivity().getApplicationContext());

						if (AppLog.isContextReady(getActivity())) {
							AppLog.logInfo("Fill profile from preferences");
						}

						// An empty name falls back to the default profile name, so the saved name
						// is never empty.
						if (!TextUtils.isEmpty(nameEditPref.getText())) {
							profile.name = nameEditPref.getText();
						}
						else {
							profile.name = getString(StringIds.ygqfmvf);
						}

						profile.length = (int) alarmLengthPref.getTimeInMillis();

						profile.ringtone = ringtonePref.getRingtonePath();
						profile.volume = ringtoneVolumePref.getPosition();

						// Each toggle sets or clears its own bit and leaves the others unchanged.
						// Example: flags 0x1002 with the increasing toggle off becomes 0x0002.
						if (increasingToggle.checked) {
							profile.flags |= 0x1000L;
						}
						else {
							profile.flags &= ~0x1000L;
						}
						profile.startVolume = startVolumePref.getPosition();
						profile.increasingTime = (int) increasingTimePref.getTimeInMillis();

						if (silentModeToggle.checked) {
							profile.flags |= 0x80L;
						}
						else {
							profile.flags &= ~0x80L;
						}
						// These two bits go through AlarmSettings setters instead of inline masks.
						profile.setFlag800(vibrateModeToggle.checked);
						profile.setFlag400(vibrateToggle.checked);

						if (snoozeToggle.checked) {
							profile.flags |= 2L;
						}
						else {
							profile.flags &= ~2L;
						}

						profile.snoozeLength = (int) snoozeLengthPref.getTimeInMillis();
						profile.snoozeCount = snoozeCountPref.getValue();

						boolean profileCreated = false;
						if (!isEditMode) {
							// In create mode the name must not already exist.
							// SQLiteDatabase.insert returns -1 on failure, which leaves
							// profileCreated false.
							if (profileDao.isProfileNameAvailable(profile.name)) {
								try {
									if (profile == null) {
										throw new DataException(AppUtils.getLocalizedString(
												StringIds.ngt_gyvnqmpCxvndnAnavwPtbeefkEzzcnDejsokghkh, profileDao.context));
									}
									ContentValues values = ProfileDao.toContentValues(profile);
									if (profileDao.getDatabase().getWritableDatabase().insert("profiles", null, values) != -1L) {
										profileCreated = true;
									}
								}
								catch (DataException e) {
									ShadowUtils.showToastMessage(getActivity(), e.getMessage());
								}
							}
							else {
								ShadowUtils.showToastResource(StringIds.ygqfmvfNnlaMajgBnUpiuef, getActivity());
							}

							if (AppLog.isContextReady(getActivity())) {
								AppLog.logInfo("Create alarm profile:" + profileCreated);
							}
						}
						else {
							// Matching the name while excluding the profile's own _id lets a
							// profile keep its current name but rejects a name another row already
							// uses; try-with-resources closes the cursor.
							String[] args = new String[]{profile.name, Long.toString(profile.id)};
							boolean nameTaken;
							try (Cursor cursor = profileDao.rawQuery2("SELECT * FROM profiles WHERE name = ? AND _id <> ?", args)) {
								nameTaken = cursor.moveToFirst();
							}

							if (nameTaken) {
								ShadowUtils.showToastResource(StringIds.ygqfmvfNnlaMajgBnUpiuef, getActivity());
							}
							else {
								try {
									profileDao.updateProfile(profile);

									AlarmDao alarmDao = new AlarmDao(getActivity());

									// Alarms that use this profile are updated from the new
									// settings, except when the profile has the 2048 flag.
									if (!profile.isFlag2048Set()) {
										alarmDao.updateAlarmsForSettings(profile);
									}
									profileCreated = true;
								}
								catch (DataException e) {
									ShadowUtils.showToastMessage(getActivity(), e.getMessage());
								}
							}

							if (AppLog.isContextReady(getActivity())) {
								AppLog.logInfo("Edit alarm profile:" + profileCreated);
							}
						}

						if (profileCreated) {
							helper.fragmentChanger.handleBackPress();
						}
						// The click is always reported as handled, even when the save failed.
						return true;
					}
				});

				// Edit mode shows the info item and an edit-style save title, while create mode
				// hides it; the 2048 flag hides it in either mode.
				if (isEditMode) {
					infoItem.setVisible(true);
					saveItem.setTitle(AppUtils.getLocalizedString(StringIds.lm_byduqa_qjjrgo, getActivity()));
				}
				else {
					infoItem.setVisible(false);
					saveItem.setTitle(AppUtils.getLocalizedString(StringIds.lm_byduqa_oubv, getActivity()));
				}

				if (profile.isFlag2048Set()) {
					infoItem.setVisible(false);
				}

			}
		}, getViewLifecycleOwner());

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static so the next instance does not see this profile's id.
		profileId = -1;

		if (snackbar != null) {
			snackbar.dismiss();
		}
	}

	@Override
	public void onPause() {
		// Removes the listeners that onResume registers, so no callbacks reach this fragment while
		// it is paused.
		nameEditPref.setOnPreferenceChangedListener(null);
		increasingToggle.setOnPreferenceChangedListener(null);
		snoozeToggle.setOnPreferenceChangedListener(null);
		vibrateToggle.setOnPreferenceChangedListener(null);
		ringtoneVolumePref.setOnPreferenceChangedListener(null);

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Codes 25, its retry 23 and 26 (a picked file) are handled here; a grant opens the ringtone picker 100 ms later.
		if (requestCode == 25 || requestCode == 23 || requestCode == 26) {
			// A grant needs a non-empty result whose first entry is granted; anything else is
			// treated as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					// The picker opens after a 100 ms delay on a Handler bound to the calling
					// thread's looper.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ringtonePref.showDialog();
						}
					}, 100);
				}
				catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			else {
				// A denial that names a permission offers a retry snackbar; its action re-requests
				// the first permission under code 23. A denial with no permissions shows nothing.
				if (permissions != null && permissions.length > 0) {
					RequestPermissionData requestData = new RequestPermissionData(
							permissions[0],
							23);

					snackbar = Snackbar.make(
							getActivity().findViewById(ViewIds.cxMainCoordinatorLayout),
							getString(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Rmxhvbmam), Snackbar.LENGTH_LONG);

					snackbar.setAction(getString(StringIds.yttmmctkbmIhlf_CqppgiAderro), new PermissionRequestClickListener(this, requestData));
					snackbar.show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		// Only the name, the two toggles that control dependents, vibrate and ringtone volume
		// report changes to this fragment; onPause removes them.
		nameEditPref.setOnPreferenceChangedListener(this);
		increasingToggle.setOnPreferenceChangedListener(this);
		snoozeToggle.setOnPreferenceChangedListener(this);
		vibrateToggle.setOnPreferenceChangedListener(this);
		ringtoneVolumePref.setOnPreferenceChangedListener(this);

		super.onResume();

		// The subtitle shows the stored name here and the edited name in onSharedPreferenceChanged.
		setSubtitle(profile.name);

		// Logs a Firebase screen_view event with the screen name and this class's simple name.
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle(2);
		bundle.putString("screen_name", getString(StringIds.ppLokqft_Sanzzaqb_PrspjnrEzcz));
		bundle.putString("screen_class", this.getClass().getSimpleName());
		analytics.logEvent("screen_view", bundle);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// ringtonePref is bound in onCreateView and mediaActions in onCreate, so both exist by the
		// time this runs.
		ringtonePref.setMediaPlayerActions(mediaActions);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A name change updates the subtitle and a volume change is copied to the ringtone
		// preview; every change, with any key, then refreshes the dependent preferences.
		if (nameEditPref.getKey().equals(key)) {
			setSubtitle(nameEditPref.getText());
		}
		else if (ringtoneVolumePref.getKey().equals(key)) {
			ringtonePref.setVolume(ringtoneVolumePref.getPosition());
		}

		updateDependentPreferences();
	}

	/**
	 * Start volume and increasing time follow the increasing toggle, and snooze length and count
	 * follow the snooze toggle.
	 */
	public void updateDependentPreferences() {
		startVolumePref.setEnabled(increasingToggle.checked);
		increasingTimePref.setEnabled(increasingToggle.checked);
		snoozeLengthPref.setEnabled(snoozeToggle.checked);
		snoozeCountPref.setEnabled(snoozeToggle.checked);
	}

	@Override
	public void onPermissionResult(boolean dialogOk, RequestPermissionData data) {
		// Confirming the dialog re-requests the permission. Declining still opens the ringtone
		// picker for every code except 26, so for code 26 nothing further happens.
		if (dialogOk) {
			permissionHelper.requestPermissionLegacy(data);
		}
		else if (26 != data.requestCode) {
			ringtonePref.showDialog();
		}
	}
}
