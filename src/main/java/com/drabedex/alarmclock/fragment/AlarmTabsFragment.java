/*
 * A fragment that edits one alarm. It opens an existing alarm, a copy of one, or a new alarm, and
 * offers save, dismiss and delete actions in a paged tab layout. The alarm and the state of the
 * save button live in this fragment and survive recreation through the saved-state bundle. The
 * PrefFlags singleton is shared state: flagTwo, set while the alarm is set up, later decides
 * whether saving updates an existing row or inserts a new one, and which buttons onResume shows.
 * Saving writes the alarm through AlarmDao, reschedules the next alert and returns to the list.
 */
package com.drabedex.alarmclock.fragment;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.WorkDaysAlarm;
import com.drabedex.alarmclock.calberel.options.CitationOptions;
import com.drabedex.alarmclock.calberel.options.ICalbeRelOptions;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import actions.AlarmActionRunner;
import alarm.AlarmSettings;
import alarm.DataException;
import app.alarms.PermissionResultListener;
import app.billing.ExactAlarmChecker;
import alarm.db.AlarmColumns;
import alarm.db.AlarmDao;
import alarm.db.ProfileDao;
import app.dialogs.SimpleMessageDialog;
import app.alarm.text.DisablerType;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import callbacks.ToolbarCallbacks;
import app.log.AppLog;
import reporting.ErrorReporter;
import alarm.migration.TypeMigrator;
import app.pager.TabsPagerAdapter;
import app.ui.rating.RatingDialogFactory;
import app.res.ids.ResourceAttrIds;
import app.res.ids.LayoutIds;
import app.res.ids.MenuIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.alarm4.AlarmScheduler;
import alarm.settings.PrefFlags;
import app.shadow.ShadowUtils;
import app.alarm.prefs.DateTimeUtils;
import app.update.PackageCheck;
import app.utils.AppUtils;

public class AlarmTabsFragment extends AlarmBaseFragment implements PermissionResultListener
{
	/**
	 * The alarm being edited. It is restored from the "alarm" key on recreation, or else loaded or
	 * created in onActivityCreated; the button handlers and onResume read it.
	 */
	public BaseAlarm				alarm;
	/**
	 * Remembered state of the save button. onResume reapplies it to the rebuilt button, and it is
	 * saved with the alarm under "positiveButton".
	 */
	public boolean			positiveButtonEnabled;
	public ICalbeRelOptions calbeRelOptions;
	public ViewPager2 viewPager;
	public TabsPagerAdapter		pagerAdapter;

	public MaterialButton			positiveButton;
	public View                    menuButton;
	public MaterialButton          dismissButton;

	/**
	 * Set after the first save tap that only shows a warning toast, so that the next tap saves.
	 */
	public boolean confirmationShown = false;
	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);

		// A restored bundle takes precedence, so the alarm is never reloaded or recreated after
		// rotation.
		if (bundle != null)
		{
			alarm = bundle.getParcelable("alarm");
			positiveButtonEnabled = bundle.getBoolean("positiveButton");
		}
		else
		{
			// Fragment arguments come first; the activity intent's extras are used only when there
			// are none.
			Bundle data = getArguments();
			Intent intent = null;
			if (data == null)
			{
				intent = getActivity().getIntent();
				if (intent != null)
					data = intent.getExtras();
			}
			// Without arguments and without an intent there is nothing to read.
			if (getArguments() != null || intent != null)
			{
				// When an id is present, an existing alarm is opened (or copied); otherwise a new
				// one is created.
				if (data != null && data.containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId"))
				{
					if (alarm == null)
					{
                        // All three flags are cleared, then flagOne is set. flagThree marks a
                        // copy, and flagTwo is settled below once the alarm has loaded.
                        PrefFlags.getInstance().flagOne = false;
                        PrefFlags.getInstance().flagTwo = false;
                        PrefFlags.getInstance().flagThree = false;

                        PrefFlags.getInstance().flagOne = true;

						if (data.getBoolean("com.drabedex.alarmclock.KEYWORD_CopyAlarm", false))
						{
                            PrefFlags.getInstance().flagThree = true;
                            PrefFlags.getInstance().flagTwo = false;
						}

                        try
                        {
                            long alarmId = data.getLong("com.drabedex.alarmclock.KEYWORD_AlarmId");
                            // If loading fails, the error is shown and the editor goes back to the
                            // list.
                            alarm = AlarmFactory.getAlarmById(alarmId, getActivity(), PrefFlags.getInstance().flagThree);
                        }
                        catch (AlarmException e) {
                            e.printStackTrace();
                            ShadowUtils.showToastMessage(getActivity().getApplicationContext(), e.getMessage());
                            navigateUp();
                            return;
                        }

                        calbeRelOptions = DisablerType.createDisablerOptions(alarm, false, getActivity());

						if (PrefFlags.getInstance().flagThree)
						{
							// A copy is saved as a new row, so it takes the stored citation text
							// if it has one, and its description gets a localized suffix appended.
							if (alarm.isCitationMode())
							{
								((CitationOptions) calbeRelOptions).text = CitationOptions.load(getActivity());
								alarm.setDeprecatedData(calbeRelOptions);
							}
							alarm.description = alarm.description + " " + AppUtils.getLocalizedString(StringIds.ldry, getActivity());
							alarm.onUpdate(getActivity(), false);
						}
						else
						{
                            // Editing the original sets flagTwo, so the save handler updates this
                            // row instead of inserting one.
                            PrefFlags.getInstance().flagTwo = true;
                            PrefFlags.getInstance().flagThree = false;
						}

						TypeMigrator.logToCrashlytics(getString(StringIds.ppLokqft_EzczAykab) + ": " + alarm.getTypeName());
					}
				}
				else
				{
					if (alarm == null)
					{
						try
						{
                            // A new alarm clears all flags, so the save handler inserts a row. Its
                            // type comes from the extras and defaults to 0.
                            PrefFlags.getInstance().flagOne = false;
                            PrefFlags.getInstance().flagTwo = false;
                            PrefFlags.getInstance().flagThree = false;
							alarm = AlarmFactory.createNewAlarm(
									data != null ? data.getInt("com.drabedex.alarmclock.KEYWORD_AlarmType", 0) : 0, getActivity());
						}
						catch (AlarmException e)
						{
							ShadowUtils.showToastMessage(getActivity().getApplicationContext(), e.getMessage());
							return;
						}

						// The default profile's id and settings are applied to the new alarm. On a
						// DataException a toast is shown; an SQLException is only printed, and the
						// alarm keeps the factory's defaults.
						ProfileDao alarmProfileDao = new ProfileDao(getActivity());
						try
						{
							AlarmSettings alarmProfileDefault = alarmProfileDao.getDefaultProfile();
							alarm.soundId = alarmProfileDefault.id;
							new AlarmProfilePreferenceListener(alarm).applyAlarmProfile(getActivity());
						}
						catch (SQLException e)
						{
							e.printStackTrace();
						}
						catch (DataException e)
						{
							ShadowUtils.showToastMessage(getActivity().getApplicationContext(), e.getMessage());
							e.printStackTrace();
						}

						// New alarms pass true to createDisablerOptions, while loaded ones pass
						// false.
						calbeRelOptions = DisablerType.createDisablerOptions(alarm, true, getActivity());
						TypeMigrator.logToCrashlytics(
								getString(StringIds.lpe_emukbmNusv_CatctiAmcel) + ": " + alarm.getTypeName());
					}
				}
			}
		}

		// Any description, including a copy's appended suffix, is shown once as a message.
		if (alarm != null && !TextUtils.isEmpty(alarm.description))
			showMessage(alarm.description);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		TypeMigrator.logToCrashlytics(getString(StringIds.lpe_wmsgrmNusv_EmxvApksoOmClkrgo));
		super.onCreate(savedInstanceState);
		((MainActivityBase) getActivity()).showContentView();
		PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
							 final ViewGroup container, Bundle savedInstanceState)
	{
		final ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.lpe_jbbizdjn_vqscpnavw,
									container, false);

		ViewGroup frameContentContainer = (ViewGroup) rootView.findViewById(ViewIds.lpe_injvAkwls_ykhBwtxyou);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The "bo" preference picks one of two content layouts; when the value is missing it
		// counts as "1".
		if ("1".equals(prefs.getString("bo", "1")))
		{
			LayoutInflater.from(getActivity())
					.inflate(LayoutIds.lpe_jbbizdjn_vqscpnavw_dhspitj_vnuv,
							 frameContentContainer);
		}
		else
		{
			LayoutInflater.from(getActivity())
					.inflate(LayoutIds.lpe_jbbizdjn_vqscpnavw_dhspitj_brvjt,
							 frameContentContainer);
		}

		// From API R on, the bottom padding is applied only when isOriginalPackage is false or
		// ExactAlarmChecker.check passes.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!PackageCheck.isOriginalPackage() ||
					ExactAlarmChecker.check(getContext())){
				View shadow = rootView.findViewById(ViewIds.lpe_injvAkwls_ykhBwtxyouCnjngzaoa);
				// The button bar keeps clear of the navigation bar.
				ViewCompat.setOnApplyWindowInsetsListener(shadow, (v, insets) -> {
					v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
					return insets;
				});
			}
		}
		// When the activity is finishing, the view returns before any buttons are looked up, so
		// the button fields stay unset.
		if (getActivity().isFinishing())
		{
			return rootView;
		}
		positiveButton = (MaterialButton) rootView.findViewById(ViewIds.lpe_injvAkwls_odwScvi);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While flag bit 1 is clear, the first tap only shows a toast. A second tap then
				// proceeds to save.
				if (!alarm.flags.hasFlag(1) && !confirmationShown)
				{
					confirmationShown = true;
					ShadowUtils.showToastResource(StringIds.jacrqUqfnsa_AcnbvIuDmcbdydz,
							getContext());
				}
				else
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						if (!Settings.canDrawOverlays(getActivity()))
						{
							Context context = getActivity();
							SharedPreferences sharedPreferences =
									PreferenceManager.getDefaultSharedPreferences(context);
							String KEY_PREF_SHOWN_OVERLAY = "bl";
							// The overlay hint is shown at most three times. A stored count of 0
							// becomes 1 and is shown; a stored count of 3 becomes 4, which is
							// neither shown nor stored.
							int shownCount = sharedPreferences.getInt(KEY_PREF_SHOWN_OVERLAY, 0) + 1;
							if (shownCount < 4) {
								PreferenceManager.getDefaultSharedPreferences(context)
										.edit()
										.putInt(KEY_PREF_SHOWN_OVERLAY, shownCount)
										.apply();
								SimpleMessageDialog dialog = SimpleMessageDialog.newInstance(
										"",
										AppUtils.getLocalizedString(StringIds.lpe_AvbtzAhyxkIxod, getActivity()));
								dialog.positiveText = AppUtils.getLocalizedString(
										StringIds.yttmmctkbmIhlf_CqppgiAderro, getActivity());
								dialog.show(getActivity().getSupportFragmentManager(), "be");
							}
						}
					}

					// With flag bit 2 set, retryCount is reset to repeatCount before saving.
					if (alarm.flags.hasFlag(2))
						alarm.retryCount = alarm.repeatCount;

					// These state bits are cleared so the saved alarm starts fresh and is not
					// treated as snoozed, triggered or held in protected storage.
					alarm.flags.setFlag64(false);
					alarm.flags.setSnoozed(false);
					alarm.flags.setTriggered(false);
					alarm.flags.setFlagBits(32, false);
					alarm.flags.setStoredInProtectedStorage(false);

					AlarmDao alarmDao = new AlarmDao(getContext().getApplicationContext());
					alarm.schedule(getContext(), true);

					Context context = getContext();
					BaseAlarm alarm = AlarmTabsFragment.this.alarm;
					// The scheduled time is pushed forward by 3000 ms, and then findFreeTime may
					// shift it further. For example, 08:00:00.000 becomes 08:00:03.000 before the
					// search, and snoozeTime is then made equal to the final time.
					alarm.snoozeTime = alarm.time += 3000;
					Calendar freeTime = Calendar.getInstance();
					freeTime.setTimeInMillis(alarm.time);
					alarm.findFreeTime(freeTime, false, context);
					alarm.time = freeTime.getTimeInMillis();
					alarm.snoozeTime = alarm.time;

					// For type 1, a change to the weekday mask is copied to every type-1 row. Each
					// row is rebuilt, updated and written back.
					if (AlarmTabsFragment.this.alarm.type == 1) {
						if (AlarmTabsFragment.this.alarm.weekDays.daysMask != AlarmTabsFragment.this.alarm.weekDaysCopy.daysMask) {
							String toast = AppUtils.getLocalizedString(
									StringIds.fdtkDkzuImAfrAykabuWibfCuzjaku,
									getContext());
							ShadowUtils.showToastMessage(getContext(), toast);

							Context updContext = alarmDao.context;
							if (AppLog.isContextReady(updContext)) {
								AppLog.logInfo("updateWorkingDays()");
							}
							int weekDays = AlarmTabsFragment.this.alarm.weekDays.daysMask;
							Cursor cursor =
									alarmDao.query2("alarms", AlarmColumns.columns,
													"type=1", null, null);

							// The cursor is closed on both paths. On failure, an error from
							// closing is attached as suppressed and the first error is rethrown.
							try {
								if (cursor.moveToFirst()) {
									do {
										WorkDaysAlarm alarm_update =
												new WorkDaysAlarm(cursor, false, updContext);
										alarm_update.setWeekDays(weekDays, updContext);
										alarm_update.onUpdate(updContext, false);
										alarmDao.updateAlarm(alarm_update);
									} while (cursor.moveToNext());
								}
							} catch (Throwable th) {
								if (cursor != null) {
									try {
										cursor.close();
									} catch (Throwable th2) {
										th.addSuppressed(th2);
									}
								}
								throw th;
							}
							cursor.close();
						}
					}

					String actionName;
					// flagTwo false means a new or copied alarm, so a row is inserted. flagTwo
					// true updates the opened row.
					if (!PrefFlags.getInstance().flagTwo) {
						actionName = getString(StringIds.ppLokqft_drytk_CatctiAmcel);
						alarmDao.createAlarm(alarm);
					} else {
						actionName = getString(StringIds.ppLokqft_drytk_UysctiAmcel);
						alarmDao.updateAlarm(alarm);
					}
					FragmentActivity activity = getActivity();
					try {
						FirebaseAnalytics firebaseAnalytics =
								FirebaseAnalytics.getInstance(activity);
						// Spaces become underscores and letters go lower case, so "A B" is logged
						// as "a_b". Analytics failures are only printed and do not stop the save.
						String event = actionName.replace(" ", "_").toLowerCase();
						Bundle bundle = new Bundle();
						firebaseAnalytics.logEvent(event, bundle);
						ErrorReporter.getInstance().log(actionName);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (alarm.flags.hasFlag(1)) {
						ShadowUtils.showAlarmToast(alarm, getContext());
					}
					if (AppLog.isContextReady(getContext())) {
						AppLog.logInfo(
								"Alarm set to: " + DateTimeUtils.formatTimestamp(
										alarm.time));
					}
					// The next alert is recomputed after the write so it reflects the saved alarm.
					// The notification is cleared and the editor then closes.
					AlarmScheduler.scheduleNextAlert(getContext());
					dismissAlarmNotification();
					navigateUp();
				}
			}
		});

		menuButton = rootView.findViewById(ViewIds.lpe_injvAkwls_odwMqri);
		menuButton.setOnClickListener(v -> {
			// The first menu item is retitled. Choosing the delete entry opens a confirmation
			// dialog that carries the alarm's rowId under the same id key used for opening.
			final PopupMenu popupMenu = new PopupMenu(getActivity(), menuButton, 0);
			int menuResId = MenuIds.lpe_qoow_dzczrykab_tsymdnq;
			popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
			MenuItem clearMenuItem = popupMenu.getMenu().getItem(0);
			clearMenuItem.setTitle(getString(StringIds.lm_byduqa_zyrvgo));
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					if (item.getItemId() == ViewIds.lpe_qoow_dzczAykab_divfvr) {
						SimpleMessageDialog dialog =
								SimpleMessageDialog.newInstance(AppUtils.getLocalizedString(
								StringIds.vpkn_kmcelDyrvgsxc, getContext()),
								AppUtils.getLocalizedString(
								StringIds.vpkn_ksgYnqSairDnagtiTikfAhuxd, getContext()));

						Bundle bundle = dialog.getArguments();
						try
						{
							bundle.putLong("com.drabedex.alarmclock.KEYWORD_AlarmId", alarm.rowId);
							dialog.setArguments(bundle);
							dialog.positiveText = getString(StringIds.lm_byduqa_zyrvgo);
							// An IllegalStateException from showing the dialog is only printed,
							// and the item still counts as handled.
							dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "d");
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						return true;
					}
					return false;
				}
			});
			popupMenu.show();
		});

		dismissButton = (MaterialButton)rootView.findViewById(ViewIds.lpe_injvAkwls_odwDksqstu);
		dismissButton.setText(getString(StringIds.mxummct));
		dismissButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In disabler mode, dismissal is handed to the alert service with the alarm and
				// test mode off. Otherwise the alarm's actions run here.
				if (alarm.isDisablerMode())
				{
					Intent intent = new Intent(getActivity(), AlarmClockApplication.instance.services.alarmAlertServiceClass);
					intent.putExtra("KEY_AlarmRawData", alarm);
					intent.putExtra("INTENT_IsInTestMode", false);
					getActivity().startService(intent);
				}
				else
				{
				    // Flag bit 512 means the alarm notification is dismissed as well, which also
				    // shows the rating dialog.
				    if (alarm.flags.hasFlag(512))
					    dismissAlarmNotification();
					new AlarmActionRunner(alarm).run(getContext(), false);
					// The cancel call clears notification id 2247. The buttons then go back to the
					// editing layout, alerts are rescheduled and listeners get
					// ACTION_ALARM_DISMISSED.
					NotificationManagerCompat.from(getContext()).cancel(2247);
					restoreButtons();
					AlarmScheduler.scheduleNextAlert(getContext());
					LocalBroadcastManager.getInstance(getActivity())
						.sendBroadcast(new Intent("ACTION_ALARM_DISMISSED"));
				}
			}
		});

        viewPager = (ViewPager2) rootView.findViewById(ViewIds.nsktAvbtzFnumdrxc_rakos);
		Bundle options = getArguments();
        // The pager adapter receives the same arguments and the alarm type, which defaults to 0 as
        // in onActivityCreated.
        TabsPagerAdapter adapter = new TabsPagerAdapter(this);
        adapter.fragments = new SparseArray<>();
        AppUtils.getLocalizedStringArray(ResourceAttrIds.wpxikkukbmAfgiz, getActivity());
        adapter.arguments = options;
        adapter.alarmType = options != null ? options.getInt("com.drabedex.alarmclock.KEYWORD_AlarmType", 0) : 0;
        pagerAdapter = adapter;

        viewPager.setAdapter(pagerAdapter);
        // Page changes are reported to a TabPageChangeListener holding this fragment.
        viewPager.registerOnPageChangeCallback(new TabPageChangeListener(this));
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(ViewIds.lpe_injvAkwls_gkkLcyseu);
        // The title array needs at least four entries, one per page.
        String[] titles = AppUtils.getLocalizedStringArray(ResourceAttrIds.wpxikkukbmAfgiz, getActivity());
        // Tabs and pages follow each other; attaching needs the adapter set above.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])).attach();
        return rootView;
	}

	@Override
	public final void onDestroy()
	{
		TypeMigrator.logToCrashlytics(getString(StringIds.lpe_wmsgrmNusv_EmxvApksoOmDyykeyh));
		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		TypeMigrator.logToCrashlytics(getString(StringIds.lpe_wmsgrmNusv_EmxvApksoOmPuajr));
		super.onPause();
	}
	@Override
	public final void onResume()
	{
		TypeMigrator.logToCrashlytics(getString(StringIds.lpe_wmsgrmNusv_EmxvApksoOmRyylzo));
		// Button state is rebuilt from flagTwo on each resume. Editing an existing alarm shows
		// update-style text, and a snoozed alarm shows only the dismiss button with the menu
		// hidden. A new alarm shows the save button alone.
		if (isActive())
		{
			if ( PrefFlags.getInstance().flagTwo)
			{
				positiveButton.setText(AppUtils.getLocalizedString(StringIds.lm_byduqa_qjjrgo, getContext()));
				positiveButton.setVisibility(alarm.isSnoozed() ? View.GONE : View.VISIBLE);
				positiveButton.setEnabled(positiveButtonEnabled);

				menuButton.setVisibility(alarm.isSnoozed() ? View.INVISIBLE : View.VISIBLE);
				dismissButton.setVisibility(alarm.isSnoozed() ? View.VISIBLE : View.GONE);
			}
			else
			{
				positiveButton.setText(AppUtils.getLocalizedString(StringIds.lm_byduqa_oubv, getContext()));
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setEnabled(positiveButtonEnabled);

				menuButton.setVisibility(View.INVISIBLE);
				dismissButton.setVisibility(View.GONE);
			}

			((MainActivityBase) getActivity()).showContentView();
			super.onResume();

			// A snoozed alarm is reloaded from the database. If it is no longer snoozed, the
			// buttons are restored and ACTION_ALARM_DISMISSED is sent 250 ms later through the
			// application context. A load failure is only printed.
			if (alarm != null && alarm.isSnoozed())
			{
				try
				{
					alarm = AlarmFactory.getAlarmById(alarm.rowId, getActivity(), false);
					if (!alarm.isSnoozed())
					{
						if (alarm.flags.hasFlag(512))
							dismissAlarmNotification();
						restoreButtons();

						final Context appContext = getActivity().getApplicationContext();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								LocalBroadcastManager.getInstance(appContext)
										.sendBroadcast(new Intent("ACTION_ALARM_DISMISSED"));
							}
						}, 250);
					}
				}
				catch (AlarmException e)
				{
					e.printStackTrace();
				}
			}
			if (getActivity() instanceof ToolbarCallbacks)
			{
				((ToolbarCallbacks) getActivity()).onScreenChanged();
			}
			return;
		}
		else
		{
			super.onResume();
			return;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These keys are the ones onActivityCreated reads back when a bundle is present.
		outState.putParcelable("alarm", alarm);
		outState.putBoolean("positiveButton", positiveButtonEnabled);
	}

	@Override
	public final void onPermissionResult(boolean isGranted, RequestPermissionData permissionData)
	{
		// Permission results are forwarded as a local broadcast with the request data and outcome,
		// to be handled by any registered receiver.
		Intent message = new Intent("ACTION_ON_PERMISSION_REQUEST");
		message.putExtra("EXTRA_PERMISSION_DATA", permissionData);
		message.putExtra("EXTRA_ASK_FOR_PERMISSION", isGranted);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(message);
	}

	public final void dismissAlarmNotification()
	{
		TypeMigrator.logToCrashlytics(getString(StringIds.lpe_wmsgrmNusv_EmxvApksoFhjcyy));
		// Cancels notification 0; the rating dialog is shown in every case.
		NotificationManagerCompat.from(getContext()).cancel(0);
		RatingDialogFactory.createRatingDialog(getActivity()).show();
	}

	/** Leaves the editor for the alarm list. */
	public final void navigateUp()
	{
		helper.fragmentChanger.changeIndex(0);
	}

	/** The save button is enabled only while the main page holds a valid alarm. */
	public final void setBtn1Enabled(boolean enabled)
	{
		positiveButtonEnabled = enabled;
		positiveButton.setEnabled(enabled);
	}

	/**
	 * Returns to the editing layout: save and menu visible, dismiss hidden, and the save text set
	 * to the same string used for existing alarms.
	 */
	public final void restoreButtons()
	{
		positiveButton.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		dismissButton.setVisibility(View.GONE);
		positiveButton.setText(AppUtils.getLocalizedString(StringIds.lm_byduqa_qjjrgo, getContext()));
	}

}
