/*
 * Serves as the abstract base of the main alarm screen. onCreate wires four helper objects to the
 * activity, installs the toolbar, and records upgrade and launch data. It then migrates stored
 * alarms when the stored version is old, sets analytics user properties and starts the background
 * service. Next it seeds and fetches remote config, starts the in-app update, version and news
 * checks, and registers a back handler. The LifecycleTracker is shared with the presenter and
 * moved to CREATED, RESUMED and PAUSED by the matching callbacks. Dialog, consent and activity
 * results are forwarded to the helpers or the presenter's fragment changer, and onDestroy drops
 * the helpers and releases the tracker.
 */
package com.drabedex.alarmclock;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.v_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.EdgeToEdge;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.QuickAlarmDeprecated;
import com.drabedex.alarmclock.alarmdata.QuickAlarmData;
import com.drabedex.alarmclock.alarmdata.QuickAlarmDataDeprecated;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.AlarmTabsFragment;
import com.drabedex.alarmclock.fragment.NotificationSettingsHandler;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.LifecycleTracker;
import com.drabedex.utils.appversion.AppVersionChecker;
import com.drabedex.utils.appversion.AppVersionInfo;
import com.drabedex.utils.appversion.VersionNotFoundException;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import campaign.CampaignParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import app.dialogs.MessageDialog;
import app.dialogs.SimpleMessageDialog;

import app.alarm.ActivityHolder;
import app.alarm.DialogResultHandler;
import app.alarm.SyncCompleteListener;
import app.alarm.SyncJobScheduler;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import billing.BillingHost;


import app.res.ids.StringIds;
import app.res.ids.ViewIds;



import app.billing.ExactAlarmChecker;
import res.AnimRes;
import app.alarm.ui3.BackupRestoreFragment;
import app.dialog.BatteryWarningDialogFragment;
import app.alarm.navigation.AlarmActivityComponent;
import consent.ui.ConsentHost;
import reporting.ErrorReporter;
import alarm.db.AlarmDao;
import alarm.db.ProfileDao;
import alarm.db.VersionPrefs;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.TvDetector;
import app.update.ChangelogDialogHelper;
import app.update.PackageCheck;
import app.update.UpdateNotifier;
import app.update.UpdateResultListener;
import listeners.UpdateInfoListener;
import alarm.migration.TypeMigrator;
import persistence.BackendRowMapper;
import alarm.AlarmSettings;
import app.net.NetworkUtils;
import news.NewsRequest;
import commondialogs.OnDialogPositiveResultListener;
import pro.ProViewHost;
import app.rate.RateAppLauncher;
import u4.RemoteConfigTask;
import u4.RemoteRequest;
import runnables.BackgroundTask;
import alarmtype.AlarmTypeMapper;
import app.shadow.ShadowUtils;
import fragment.AnalyticsTracker;
import fragment.BackPressHandler;
import alarm.settings.RingtoneClickListener;
import app.utils.AppUtils;
import widgets.WidgetSettings;

/**
 * Most lifecycle and callback overrides here are final; only onCreate, onResume and onDestroy can
 * be extended. An override of onCreate that skips super leaves the helper fields null, and the
 * forwarding methods below dereference them without checks.
 */
public abstract class MainActivityBase extends BaseActivity<AlarmActivityComponent>
		implements OnDialogPositiveResultListener, BillingHost, ConsentHost {
	public static final int FLAG_INITIAL = 0;

	/**
	 * Set from the layout in onCreate. onNonPersonalizedChosen and showContentView null-check it
	 * before changing visibility, and on API 30+ it gets an insets listener.
	 */
	public Toolbar               toolbar;
	/** The banner or footer below the screens; the pro screens hide it. */
	public View                  footerView;
	/**
	 * Created with the activity and handed to the presenter. onCreate, onResume and onPause each
	 * set its state and then call notifyStateChanged, and it is released only after
	 * super.onDestroy.
	 */
	public final LifecycleTracker lifecycleTracker = new LifecycleTracker();

	/**
	 * The four helper fields are built at the very start of onCreate, before super.onCreate, and
	 * set to null in onDestroy. They are valid only between those two points.
	 */
	public DialogResultHandler activityBridge;
	/**
	 * Its helper field receives the UpdateNotifier in onCreate; onActivityResult reads it back to
	 * unregister the update listener.
	 */
	public SyncJobScheduler      inAppUpdateHolder;
	public ActivityHolder        navigationHelper;
	/**
	 * Holds this activity in its fragment field; showAppVersionDialog casts that field back to
	 * MainActivityBase to build the dialog text.
	 */
	public RingtoneClickListener appVersionChecker;

	/**
	 * Closes the activity outright and reports the event as handled by returning true.
	 */
	@Override
	public final boolean onBackPressed2() {
		finish();
		return true;
	}

	/**
	 * Switches the fragment changer to screen index 28 with a flag asking it to load the pro view
	 * on resume, and hides the toolbar for that screen. When the concrete subclass also implements
	 * ProViewHost, it loads the pro view at once as well.
	 */
	@Override
	public final void onNonPersonalizedChosen() {
		Bundle bundle = new Bundle(1);
		bundle.putBoolean("EXTRA_LoadProViewOnlyInAdsConsentOnResume", true);
		presenter.fragmentChanger.changeIndex(28, bundle);
		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}

		if (this instanceof ProViewHost) {
			((ProViewHost) this).loadProView();
		}
	}

	/**
	 * Builds the presenter around this activity, the shared lifecycle tracker and the saved state.
	 * The tracker gives the presenter the state changes made by the lifecycle callbacks.
	 */
	@Override
	public final AlarmActivityComponent createPresenter(Bundle savedInstanceState) {
		return new AlarmActivityComponent(this, lifecycleTracker, savedInstanceState);
	}

	@Override
	public final LifecycleTracker getLifecycleTracker() {
		return lifecycleTracker;
	}

	/**
	 * Acts only when the intent carries the "bs" extra. The dialog is non-cancelable and its
	 * arguments hide the don't-show-again option. It uses tag "ag", the same tag onCreate checks
	 * before showing its own battery warning.
	 */
	public final void handleBatteryOptimizationIntent(Intent intent) {
		if (intent != null && intent.hasExtra("bs")) {
			BatteryWarningDialogFragment warningDialogFragment = new BatteryWarningDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("cx_batteryOptimizations_message", AppUtils.getLocalizedString(StringIds.lm_tyboOseDifv_Sdboavi_cch31, this));
			bundle.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
			warningDialogFragment.setCancelable(false);
			warningDialogFragment.setArguments(bundle);
			warningDialogFragment.show(getSupportFragmentManager(), "ag");
		}
	}

	/**
	 * Acts on push-message extras in priority order, and only the first matching key is used. A
	 * "go_to_market" value opens its store listing; otherwise "go_to_dev_page" opens a developer
	 * page; otherwise "show_message" shows a message dialog and returns; otherwise "open_iap_view"
	 * sets the current screen id to 28. An intent without extras does nothing.
	 */
	public final void handleFirebaseMessage(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			CampaignParams campaign = new CampaignParams("cacapp", "firebase_messaging");
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}

			Iterator iterator = bundle.keySet().iterator();
			String str;
			while (iterator.hasNext()) {
				str = (String) iterator.next();
				Objects.toString(bundle.get(str));
			}

			if (bundle.containsKey("go_to_market")) {
				// The id value from the extra is followed by the suffix of the CampaignParams
				// built above, and the combined string goes after "id=" in the URI.
				str = new StringBuilder(bundle.getString("go_to_market")).append(campaign.buildSuffix()).toString();

				// The market scheme needs an installed app that handles it. If starting that
				// activity throws, the same id and suffix are opened as a web URL instead, and an
				// exception from that second start propagates to the caller.
				try {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str)));
				} catch (Exception e) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + str)));
				}
			} else if (bundle.containsKey("go_to_dev_page")) {
				str = new StringBuilder(bundle.getString("go_to_dev_page")).append(campaign.buildSuffix()).toString();

				try {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://dev?id=" + str)));
				} catch (Exception e) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=" + str)));
				}
			} else {
				if (bundle.containsKey("show_message")) {
					MessageDialog.newInstance("", bundle.getString("show_message")).show(getSupportFragmentManager(), "az");
					return;
				}

				// Only records the target in the shared static AlarmTypeMapper.currentScreenId;
				// this method itself switches no screen.
				if (bundle.containsKey("open_iap_view")) {
					AlarmTypeMapper.currentScreenId = 28;
				}
			}
		}
	}

	public final void checkPendingAppVersion() {
		if (isActivityActive()) {
			Object pendingHost = this.appVersionChecker.fragment;
		}
	}

	/**
	 * Does nothing unless the activity is active. It stores the info in the static
	 * RingtoneClickListener.versionInfo and builds title and message from localized strings. With
	 * no link, the positive button uses the go-to-market text and tag "i"; with a link, it uses
	 * the download text and tag "z". Exceptions from building or showing the dialog are printed
	 * and swallowed, so the activity keeps running.
	 */
	public final void showAppVersionDialog(AppVersionInfo appVersionInfo) {
		if (isActivityActive()) {
			RingtoneClickListener versionDialogHelper = this.appVersionChecker;
			versionDialogHelper.getClass();
			RingtoneClickListener.versionInfo = appVersionInfo;
			MainActivityBase activity = (MainActivityBase) versionDialogHelper.fragment;
			String title = activity.getString(StringIds.cx_appVersionUtils_NewAppVersionAvailable);
			// For example, installed name 2.0 and new name 2.1 give: current-version label, space,
			// 2.0, newline, new-version label, space, 2.1, newline, then the changelog text.
			String message = activity.getString(StringIds.cx_appVersionUtils_CurrentAppVersion) + " " + AppVersionInfo.installed(activity).versionName + "\n" + activity.getString(StringIds.cx_appVersionUtils_NewAppVersion) + " " + appVersionInfo.versionName + "\n" + appVersionInfo.changelog;
			if (TextUtils.isEmpty(appVersionInfo.link)) {
				try {
					SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(title, message);
					dialog.positiveText = activity.getString(StringIds.cx_appVersionUtils_GoToMarket);
					dialog.show(activity.getSupportFragmentManager(), "i");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(title, message);
					dialog.positiveText = activity.getString(StringIds.cx_appVersionUtils_Download);
					dialog.show(activity.getSupportFragmentManager(), "z");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Makes the toolbar visible again after onNonPersonalizedChosen hid it; a null toolbar is
	 * skipped.
	 */
	public final void showContentView() {
		if (this.toolbar != null) {
			this.toolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Forwarded unchanged to the DialogResultHandler made in onCreate, so it works only between
	 * onCreate and onDestroy.
	 */
	@Override
	public final void onDialogResult(boolean b, DialogFragment successCallback) {
		this.activityBridge.onDialogResult(b, successCallback);
	}

	/**
	 * Leaves the consent flow by asking the fragment changer to handle a back press; its boolean
	 * result is ignored.
	 */
	@Override
	public final void onConsentComplete() {
		presenter.fragmentChanger.handleBackPress();
	}

	/**
	 * Passes the result on only when the fragment in the container is a BackupRestoreFragment,
	 * looking in fragment_container first and then in android.R.id.content. Then, for request code
	 * 70835 with any result other than RESULT_OK, it unregisters the update result listener from
	 * the update manager.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Fragment fr = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
		if (fr == null)
			fr = getSupportFragmentManager().findFragmentById(android.R.id.content);

		if (fr != null) {
			if (fr instanceof BackupRestoreFragment) {
				fr.onActivityResult(requestCode, resultCode, data);
			}
		}

		// Reads the notifier stored in the holder by onCreate, so the holder must still be
		// non-null when a result arrives.
		UpdateNotifier notifier = this.inAppUpdateHolder.helper;
		notifier.getClass();

		if (requestCode == 70835 && resultCode != Activity.RESULT_OK) {
			notifier.updateManager.unregisterListener(notifier.resultListener);
		}
	}

	/**
	 * Runs startup in a fixed order: helpers, then edge-to-edge setup, super.onCreate, views,
	 * tracker, upgrade bookkeeping, launch counters, analytics and the service start. After those
	 * come data migration, dialogs, remote config, update, version and news checks, the back
	 * callback and finally intent handling. Each dialog goes through the support fragment manager
	 * under its own tag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DialogResultHandler bridge = new DialogResultHandler();
		bridge.activity = this;
		activityBridge = bridge;

		inAppUpdateHolder = new SyncJobScheduler();

		ActivityHolder holder = new ActivityHolder();
		holder.activity = this;
		navigationHelper = holder;

		RingtoneClickListener versionDialogHelper = new RingtoneClickListener();
		versionDialogHelper.fragment = this;
		appVersionChecker = versionDialogHelper;

		// On API 30 and above the window is drawn edge to edge, and the false appearance flag
		// keeps status-bar icons light. The matching insets listeners are attached at the end of
		// onCreate under the same API check.
		if (Build.VERSION.SDK_INT >= 30) {
			EdgeToEdge.enable(this);
			new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
					.setAppearanceLightStatusBars(false);
		}

		super.onCreate(savedInstanceState);

		// Installs the toolbar as the support action bar. It throws when the theme already
		// supplies a window-decor action bar.
		Toolbar toolbarView = (Toolbar) findViewById(ViewIds.vpkn_dpqyawl);
		toolbar = toolbarView;
		setSupportActionBar(toolbarView);
		footerView = findViewById(ViewIds.vpkn_vbaSkexoetMncw);

		// The tracker moves to CREATED and notifies its observers only once the toolbar and footer
		// views exist.
		LifecycleTracker tracker = this.lifecycleTracker;
		tracker.state = LifecycleTracker.State.CREATED;
		tracker.notifyStateChanged();
		SyncJobScheduler job = this.inAppUpdateHolder;

		job.getClass();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Runs only when the stored "an" value differs from 150700. Both preference files then get
		// 150700 in "an" and the previous value in "bx", so the block runs once per change. A
		// stored 0 gets no changelog task. For example, a stored 81000 skips the 80600 dialog,
		// sets "az" because 81000 < 81100, starts the changelog task because it is non-zero, then
		// stores 150700 and 81000.
		if (prefs.getInt("an", 0) != 150700) {
			int prevVersion = prefs.getInt("an", 0);
			String previousVersion = Integer.toString(prevVersion);
			// The crash reporter's key "previous_version" gets the version upgraded from.
			ErrorReporter.getInstance().log("previous_version: " + previousVersion);

			// A stored 80600 gets only the message dialog with tag "ax": no "az" flag and no
			// changelog task.
			if (prevVersion == 80600) {
				MessageDialog.newInstance(
						AppUtils.getLocalizedString(StringIds.lpe_tbphvkamWrexrci, this),
						AppUtils.getLocalizedString(StringIds.lpe_tbphvkamWrexrciIrpp, this)
				).show(getSupportFragmentManager(), "ax");
			} else {
				if (prevVersion < 81100) {
					PreferenceManager.getDefaultSharedPreferences(this)
							.edit().putBoolean("az", true).commit();
				}
				if (prevVersion != 0) {
					// The task reaches the activity through a WeakReference, so a task still
					// running after the activity is destroyed does not keep it alive.
					ChangelogDialogHelper.ChangelogTask telLoadDataTask = new ChangelogDialogHelper.ChangelogTask();
					telLoadDataTask.weakReference = new WeakReference<>(this);
					telLoadDataTask.execute(new Void[0]);
				}
			}
			prefs.edit().putInt("an", 150700).putInt("bx", prevVersion).apply();
			// The same pair is mirrored into the device-protected "cac_dp_pref" file, which
			// Android lets the app read before the user unlocks the device after boot.
			createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).edit()
								 .putInt("an", 150700).putInt("bx", prevVersion).apply();
		}

		// Every launch adds one to "abcdef_1" in the "abcd_2" file. While "abcde_2" is false,
		// "abcdefg" also receives the current time if it is still 0, so it keeps the time of the
		// first such launch.
		SharedPreferences prefs2 = this.getSharedPreferences("abcd_2", 0);
		SharedPreferences.Editor local = prefs2.edit();
		local.putLong("abcdef_1", prefs2.getLong("abcdef_1", 0L) + 1L);
		if (prefs2.getBoolean("abcde_2", false)) {
			local.apply();
		} else {
			if (prefs2.getLong("abcdefg", 0L) == 0L) {
				local.putLong("abcdefg", Calendar.getInstance().getTimeInMillis());
			}
			local.apply();
		}

		String appInstaller = getPackageManager().getInstallerPackageName(getPackageName());
		// A null or empty installer name is reported as "unknown".
		appInstaller = TextUtils.isEmpty(appInstaller) ? "unknown" : appInstaller;

		String subject = AppUtils.getLocalizedString(StringIds.lpe_exbnlsewyPeyytttc_jpfswfrSbearg, this);
		AnalyticsTracker analytics = new AnalyticsTracker(this);
		// Properties are set under localized keys. Handedness is "right_handed" when preference
		// "bo" is "1" or missing, else "left_handed"; the remaining flags are reported as "1" or
		// "0".
		analytics.setUserProperty(subject, appInstaller);
		analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_duxdppfPkmokvyw, this),
				"1".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("bo", "1")) ? "right_handed" : "left_handed");
		analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_wsiOmfThiyPzpung, this), TvDetector.isTv(this) ? "1" : "0");
		analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_wsiUtgCzhytunb, this),
				createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("key_glob_useUScalendarStyle", false) ? "1" : "0");
		analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_wsiTbdydpUo, this), TvDetector.isTablet(this) ? "1" : "0");
		analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_wsiWEAR, this), createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0).getBoolean("bn", false) ? "1" : "0");
		// Reports "1" when at least one alarm or clock widget id exists, otherwise "0".
		if (WidgetSettings.getAlarmWidgetIds(this).length <= 0 && WidgetSettings.getClockWidgetIds(this).length <= 0) {
			analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_wsiWjftdp, this), "0");
		} else {
			analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_wsiWjftdp, this), "1");
		}

		analytics.setUserProperty(AppUtils.getLocalizedString(StringIds.ppLokqft_onivvedh_PrsSucacwfuerUbtt, this), "1");
		// Settings.Global "always_finish_activities" is the developer option that destroys each
		// activity as soon as the user leaves it. When it is 1, a warning dialog with tag "ae" is
		// shown.
		if (Settings.Global.getInt(this.getApplicationContext().getContentResolver(), "always_finish_activities", 0) == 1) {
			SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(
					AppUtils.getLocalizedString(StringIds.killActivities_dialogWarning, this),
					AppUtils.getLocalizedString(StringIds.killActivities_dialogMessage, this));
			dialog.positiveText = AppUtils.getLocalizedString(StringIds.killActivities_btnGoToDeveloperSettings, this);
			dialog.show(this.getSupportFragmentManager(), "ae");
		}

		overridePendingTransition(AnimRes.activity_open_enter, AnimRes.activity_open_exit);
		TypeMigrator.migrateAlarms(this);
		// Starts the service class registered on the application. startService throws
		// IllegalStateException when Android does not allow the app to start a background service;
		// that case is reported instead of ending onCreate.
		Class serviceClass = AlarmClockApplication.instance.services.serviceClass;
		Intent serviceIntent = new Intent(this, serviceClass);

		try {
			startService(serviceIntent);
		} catch (IllegalStateException e) {
			TypeMigrator.reportException(e);
		}

		// Upgrade data stored by older app versions
		VersionPrefs.loadVersion(this);
		// Migration runs when VersionPrefs reports a value below 120200, and each threshold step
		// runs in ascending order for any older value. Each step has its own try block, so a
		// failure shows a toast and a report, and the later steps and the final commit of 120200
		// under "j" still run. For example, 85000 skips the steps below 60500 and 80400 but runs
		// those below 90000 and 120100.
		int ver = VersionPrefs.loadVersion(this);
		if (ver < 120200) {
			ver = VersionPrefs.loadVersion(this);

			if (ver < 60500) {
				// For each stored profile, the alarms tied to it are rewritten through
				// updateAlarmsForSettings; an empty profile list does nothing.
				ProfileDao profileDao = new ProfileDao(getApplicationContext());
				AlarmDao alarmDao = new AlarmDao(getApplicationContext());

				try {
					ArrayList profiles = profileDao.getAllProfiles();
					if (!profiles.isEmpty()) {
						Iterator profileIterator = profiles.iterator();

						while (profileIterator.hasNext()) {
							AlarmSettings profile = (AlarmSettings) profileIterator.next();
							alarmDao.updateAlarmsForSettings(profile);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
					ErrorReporter.report(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
				}

				// Calls onUpdate(this, false) on every alarm of type 6 and writes each one back.
				AlarmDao typeSixDao = new AlarmDao(this);

				try {
					ArrayList alarms = typeSixDao.getAlarmsByType(6);
					if (!alarms.isEmpty()) {
						Iterator alarmIterator = alarms.iterator();

						while (alarmIterator.hasNext()) {
							BaseAlarm alarm = (BaseAlarm) alarmIterator.next();
							alarm.onUpdate(this, false);
							typeSixDao.updateAlarm(alarm);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
					ErrorReporter.report(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
				}
			}

			// Same rewrite for types 7 and 8, each in its own try block, so a failure on type 7
			// still lets type 8 run.
			if (ver < 80400) {
				AlarmDao typeSevenDao = new AlarmDao(this);

				try {
					ArrayList alarms = typeSevenDao.getAlarmsByType(7);
					if (!alarms.isEmpty()) {
						Iterator alarmIterator = alarms.iterator();

						while (alarmIterator.hasNext()) {
							BaseAlarm alarm = (BaseAlarm) alarmIterator.next();
							alarm.onUpdate(this, false);
							typeSevenDao.updateAlarm(alarm);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
					ErrorReporter.report(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
				}

				AlarmDao typeEightDao = new AlarmDao(this);

				try {
					ArrayList alarms = typeEightDao.getAlarmsByType(8);
					if (!alarms.isEmpty()) {
						Iterator alarmIterator = alarms.iterator();

						while (alarmIterator.hasNext()) {
							BaseAlarm alarm = (BaseAlarm) alarmIterator.next();
							alarm.onUpdate(this, false);
							typeEightDao.updateAlarm(alarm);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
					ErrorReporter.report(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
				}
			}

			// Renames the default profile to the localized default name. A null profile fails
			// inside the try and goes to the same toast and report as any other failure.
			if (ver < 90000) {
				try {
					ProfileDao profileDao = new ProfileDao(this);
					AlarmSettings profile = profileDao.getDefaultProfile();
					profile.name = AppUtils.getLocalizedString(StringIds.lpe_roxAyzngDvskdavSidukafo, this);
					profileDao.updateProfile(profile);
				} catch (Exception e) {
					e.printStackTrace();
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
					ErrorReporter.report(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
				}
			}

			// Converts each type 5 alarm. Its secondaryData is parsed as deprecated quick-alarm
			// data, and the checked days and timezone offset are copied into a new QuickAlarmData.
			// That data is stored as JSON in tag, and the type becomes 10. A failure ends the loop
			// through the catch, and alarms already written stay converted.
			if (ver < 120100) {
				AlarmDao dao = new AlarmDao(this);

				try {
					ArrayList alarms = dao.getAlarmsByType(5);
					if (!alarms.isEmpty()) {
						Iterator iter = alarms.iterator();

						while (iter.hasNext()) {
							BaseAlarm alarm = (BaseAlarm) iter.next();
							QuickAlarmDeprecated depr = (QuickAlarmDeprecated) alarm;
							QuickAlarmDataDeprecated oldData = QuickAlarmDataDeprecated.getQuickAlarmData(depr.secondaryData);
							long[] days = oldData.checkedDays;
							QuickAlarmData quickAlarmData = new QuickAlarmData(days);
							quickAlarmData.timezoneOffset = oldData.mTimezoneOffset;
							alarm.tag = new Gson().toJson(quickAlarmData);
							if (alarm.type == 5) {
								alarm.type = 10;
							}
							dao.updateAlarm(alarm);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShadowUtils.showToastMessage(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
					ErrorReporter.report(this, AppUtils.getLocalizedString(StringIds.ngtDedbdnraUvxekmtErvys, this));
				}
			}

			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("j", 120200).commit();
		}

		AlarmClockApplication.initialize(this);
		RateAppLauncher.showRateDialog(this);
		// Shows the general battery warning unless BatteryWarningDialogFragment says to skip it.
		// The tag check finds a dialog the fragment manager restored after recreation, so the
		// warning is not added twice.
		if (!BatteryWarningDialogFragment.shouldSkipWarning(this) && getSupportFragmentManager().findFragmentByTag("ag") == null) {
			BatteryWarningDialogFragment warningDialogFragment = new BatteryWarningDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("cx_batteryOptimizations_message", AppUtils.getLocalizedString(StringIds.lpe_xespOebDuqr_Sjomebz, this));
			warningDialogFragment.setArguments(bundle);
			warningDialogFragment.show(getSupportFragmentManager(), "ag");
		}

		// Hardware volume keys on this screen adjust the notification stream when isBkEnabled is
		// true, else the alarm stream.
		if (AlarmPreferences.isBkEnabled(this)) {
			this.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
		} else {
			this.setVolumeControlStream(AudioManager.STREAM_ALARM);
		}

		// "cx_dnd_crash" works as a one-shot flag: it is removed before the dialog with tag "bd"
		// is shown, so the dialog appears once each time the key gets set.
		if (PreferenceManager.getDefaultSharedPreferences(this).contains("cx_dnd_crash")) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().remove("cx_dnd_crash").apply();
			SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(
					AppUtils.getLocalizedString(StringIds.lm_sidukafo_gtpobhDoNyuDvrpoxs, this),
					AppUtils.getLocalizedString(StringIds.lm_sidukafo_gtpobhDoNyuDvrpoxs_EagqrIxgq, this) +
					"\n\n" +
					AppUtils.getLocalizedString(StringIds.lm_sidukafo_gtpobhDoNyuDvrpoxs_Oou, this));
			dialog.positiveText = AppUtils.getLocalizedString(StringIds.yttmmctkbmIhlf_CqppgiAderro, this);
			dialog.show(getSupportFragmentManager(), "bd");
		}

		// Remote config: in-app defaults and a fetch
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

		// Defaults are turned into strings before setDefaultsAsync. Byte arrays are decoded with
		// the platform charset and other values use toString, so the integers 26 and 2 become "26"
		// and "2".
		HashMap defaults = new HashMap<>(2);
		defaults.put(AppUtils.getLocalizedString(StringIds.lpe_vonqgdCitwvq_yqbSmigqthyxOf, this), 26);
		defaults.put(AppUtils.getLocalizedString(StringIds.lpe_vonqgdCitwvq_etigoMwysejrzrb, this), 2);
		HashMap stringDefaults = new HashMap<>();
		Iterator entryIterator = defaults.entrySet().iterator();

		while (entryIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) entryIterator.next();
			Object value = entry.getValue();
			if (value instanceof byte[]) {
				String key = (String) entry.getKey();
				byte[] bytes = (byte[]) value;
				stringDefaults.put(key, new String(bytes));
			} else {
				stringDefaults.put((String) entry.getKey(), value.toString());
			}
		}

		remoteConfig.setDefaultsAsync(stringDefaults);

		// Fetches with the default minimum interval; the listener activates a successful fetch.
		remoteConfig.fetch().addOnCompleteListener(new SyncCompleteListener(job, remoteConfig, this));

		// In-app update check
		UpdateNotifier notifier = new UpdateNotifier();
		// The notifier gets its result listener, the update manager and a weak reference to this
		// activity before the update-info request starts. It is stored in the scheduler's helper
		// so onActivityResult can reach it later.
		notifier.resultListener = new UpdateResultListener(notifier);

		com.google.android.play.core.appupdate.AppUpdateManager updateManager = notifier.updateManager =
				com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);
		notifier.activityRef = new WeakReference<>(this);
		job.helper = notifier;
		updateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(notifier));

		// Hands the analytics tracker, the activity and the argument 1 to a BackgroundTask run on
		// AsyncTask's shared serial executor.
		AsyncTask.execute(new BackgroundTask(1, this, analytics));

		inAppUpdateHolder.getClass();

		AppUtils.getLocalizedString(StringIds.lwcnkomqtLehq, this);
		String versionUrl = AppUtils.getLocalizedString(StringIds.lwcnkomqtLehqPey, this);
		// A system property "appversion.rootUrl", when set, replaces the localized base URL for
		// the version check.
		versionUrl = System.getProperty("appversion.rootUrl", versionUrl);

		AppVersionChecker versionChecker = new AppVersionChecker();
		versionChecker.baseDir = versionUrl;
		versionChecker.context = this;
		versionChecker.activity = this;
		// When offline, nothing is requested. When online, a new request is sent once more than
		// 259200000 ms (72 hours) have passed since the time in "d" of "cxappver"; otherwise the
		// saved version is compared with the installed one.
		if (!NetworkUtils.isConnected(this)) {
			if (this.isActivityActive()) {
				Object pendingHost = this.appVersionChecker.fragment;
			}
		} else if (System.currentTimeMillis() > getSharedPreferences("cxappver", 0).getLong("d", 0L) + 259200000L) {
			versionChecker.requestVersionInfo();
		} else {
			try {
				AppVersionInfo savedVersion = AppVersionChecker.loadSavedVersion(this);
				AppVersionInfo installedVersion = AppVersionInfo.installed(this);
				// The saved version counts as newer only when both version codes are positive and
				// the saved one is larger. For example, saved 151000 against installed 150700
				// shows the dialog if "g" is over 72 hours old, then "g" is set to now, so the
				// next dialog waits another 72 hours.
				boolean upToDate = true;
				int savedCode = savedVersion.versionCode;
				if (savedCode > 0) {
					int installedCode = installedVersion.versionCode;
					if (installedCode > 0 && savedCode > installedCode) {
						upToDate = false;
					}
				}

				if (!upToDate && System.currentTimeMillis() > getSharedPreferences("cxappver", 0).getLong("g", 0L) + 259200000L) {
					getSharedPreferences("cxappver", 0).edit().putLong("g", System.currentTimeMillis()).commit();
					this.showAppVersionDialog(savedVersion);
				} else {
					this.checkPendingAppVersion();
				}
			} catch (VersionNotFoundException e) {
				versionChecker.requestVersionInfo();
			}
		}

		// News is fetched only when "f" in "cxappver" is positive, the device is online and more
		// than 72 hours have passed since "d" in "cxnews". A missing trailing slash is added to
		// the base URL before "news_v2.txt" is appended, so a base ending in "/api" becomes
		// "/api/".
		if (getSharedPreferences("cxappver", 0).getInt("f", 0) > 0) {
			String newsUrl = System.getProperty("news.rootUrl", AppUtils.getLocalizedString(StringIds.lpe_roxuLhje, this));

			NewsRequest request = new NewsRequest();
			if (newsUrl.endsWith("/")) {
				request.baseUrl = newsUrl;
			} else {
				request.baseUrl = newsUrl.concat("/");
			}

			Context applicationContext = this.getApplicationContext();
			// The local applicationContext variable keeps the context strongly reachable for the
			// rest of this block, so the get() calls below return it.
			WeakReference weakReference = new WeakReference<>(applicationContext);
			request.contextRef = weakReference;
			request.listener = this;
			if (NetworkUtils.isConnected((Context) weakReference.get()) && System.currentTimeMillis() > ((Context) weakReference.get()).getSharedPreferences("cxnews", 0).getLong("d", 0L) + 259200000L) {
				StringBuilder builder = new StringBuilder();
				String url = BackendRowMapper.appendAndGet(request.baseUrl, "news_v2.txt", builder);
				RemoteRequest remoteRequest = new RemoteRequest(url);
				Context context = (Context) weakReference.get();
				new RemoteConfigTask(remoteRequest, request, context).execute(new Void[0]);
			}
		}

		// Handles back in three stages. On the listed screen ids, an AlarmTabsFragment in the
		// container navigates up and the event ends. Otherwise a BackPressHandler on top, or else
		// the fragment changer, decides. If neither consumes it, the callback disables itself and
		// re-dispatches, so the next enabled callback or the default finish handles the same
		// press.
		this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public final void handleOnBackPressed() {
				MainActivityBase activity = MainActivityBase.this;
				ActivityHolder holder = activity.navigationHelper;
				holder.getClass();
				AlarmClockApplication.instance.services.getClass();
				// Screens that close their editor inside the alarm tabs first
				int activityId = AlarmTypeMapper.currentScreenId;
				// Screen id 28, which push messages can set, is not in this list and takes the
				// general path.
				if (22 == activityId || 17 == activityId || 18 == activityId || 26 == activityId || 19 == activityId
						|| 20 == activityId || 27 == activityId || 21 == activityId || 23 == activityId
						|| 14 == activityId || 16 == activityId || 15 == activityId) {
					FragmentActivity activity2 = holder.activity;
					Fragment fr = activity2.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
					if (fr == null) {
						fr = activity2.getSupportFragmentManager().findFragmentById(android.R.id.content);
					}
					if (fr instanceof AlarmTabsFragment) {
						((AlarmTabsFragment) fr).navigateUp();
						return;
					}
				}

				Fragment topFragment = activity.presenter.fragmentChanger.fragmentManager.findFragmentById(ViewIds.fragment_container);
				// A BackPressHandler on top decides for itself. Otherwise the navigator's
				// goBack result tells whether the event was consumed.
				boolean done = topFragment instanceof BackPressHandler ?
						((BackPressHandler) topFragment).onBackPressed() : activity.presenter.fragmentChanger.handleBackPress();

				if (!done) {
					try {
						TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AuptmwLjugQqczAcz, activity));
						// Disabling has to come before the re-dispatch, or the dispatcher would
						// call this callback again and loop; nothing in this class enables it
						// again.
						setEnabled(false);
						activity.getOnBackPressedDispatcher().onBackPressed();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Intent extras are handled only on a fresh start, because a recreated activity gets the
		// same intent and would repeat the store link or dialog. Later intents arrive through
		// onNewIntent.
		if (savedInstanceState == null) {
			this.handleFirebaseMessage(this.getIntent());
			this.handleBatteryOptimizationIntent(this.getIntent());
		}

		// The footer gets an insets listener only when PackageCheck.isOriginalPackage is true and
		// ExactAlarmChecker.check returns false; the toolbar gets one whenever this branch runs.
		if (Build.VERSION.SDK_INT >= 30) {
			if (PackageCheck.isOriginalPackage() && !ExactAlarmChecker.check(this)) {
				View contentView = this.findViewById(ViewIds.vpkn_vbaSkexoetMncw);
				BackendRowMapper insetsListener = new BackendRowMapper();
				ViewCompat.setOnApplyWindowInsetsListener(contentView, insetsListener);
			}

			Toolbar toolbarForInsets = this.toolbar;
			v_2 toolbarInsetsListener = new v_2();
			ViewCompat.setOnApplyWindowInsetsListener(toolbarForInsets, toolbarInsetsListener);
		}
	}

	/**
	 * Logs the destroy, drops the four helpers so they no longer point at this activity, and
	 * releases the tracker last, after super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AlikvmdzOaDamzibi, this));

		this.inAppUpdateHolder.getClass();

		activityBridge = null;
		inAppUpdateHolder = null;
		navigationHelper = null;
		appVersionChecker = null;
		super.onDestroy();
		this.lifecycleTracker.release();
	}

	/**
	 * Handles messaging and battery extras for every intent delivered to the running activity,
	 * whereas onCreate does so only without saved state.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.handleFirebaseMessage(intent);
		this.handleBatteryOptimizationIntent(intent);
	}

	/**
	 * Logs the pause, then marks the tracker PAUSED after super.onPause and notifies observers.
	 */
	@Override
	public final void onPause() {
		TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AlikvmdzOaPwoyv, this));
		super.onPause();
		LifecycleTracker lifecycle = this.lifecycleTracker;
		lifecycle.state = LifecycleTracker.State.PAUSED;
		lifecycle.notifyStateChanged();
	}

	/**
	 * Not final, so subclasses can extend it, but they must call super to keep the tracker moving
	 * to RESUMED.
	 */
	@Override
	public void onResume() {
		TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AlikvmdzOaRamadr, this));
		super.onResume();
		LifecycleTracker lifecycle = this.lifecycleTracker;
		lifecycle.state = LifecycleTracker.State.RESUMED;
		lifecycle.notifyStateChanged();
	}

	/**
	 * Clears the static NotificationSettingsHandler.instance and the AppUtils sparse cache on
	 * every stop. The tracker state is left unchanged, so it stays PAUSED until the next resume.
	 */
	@Override
	public final void onStop() {
		TypeMigrator.logToCrashlytics(AppUtils.getLocalizedString(StringIds.lpe_wmsgrmNusv_AlikvmdzOaSpiv, this));
		super.onStop();
		NotificationSettingsHandler.instance = null;
		AppUtils.clearSparseCache();
	}

	/**
	 * Forwarded unchanged to the same handler as onDialogResult, so it is valid only between
	 * onCreate and onDestroy.
	 */
	@Override
	public final void onDialogChoice(int requestCode, DialogFragment callback) {
		this.activityBridge.onDialogChoice(requestCode, callback);
	}
}
