/*
 * Routes the result of each confirmation dialog in the main activity to its action, chosen by the
 * dialog's tag string. onDialogResult reads the tag, returns at once when it is null, and
 * otherwise runs exactly one branch. A branch may delete alarms or profiles through the shared
 * database helper, reschedule the next alert, open a system or store screen, start a download, or
 * start a backup import. Most branches act only on a positive answer, and the permission branch
 * forwards either answer. An unknown tag throws IllegalArgumentException. Most branches go through
 * the activity field, so it must be set before any dialog reports.
 */
package app.alarm;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.fragment.app.DialogFragment;

import app.alarm.ui3.AlarmListFragment;
import app.alarm.ui3.BackupRestoreFragment;
import app.alarm.ui3.ProfileEditFragment;
import app.alarm2.AlarmException;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.alarms.PermissionResultListener;
import app.backup.ImportTask;
import app.backup2.BackupImportTask;
import app.backup2.LegacyImportTask;
import app.dialogs.AlarmCalendarDialog;
import app.dialogs.AlarmConfirmDialog;
import app.dialogs.StoreLinkFragment;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.shadow.ShadowUtils;
import app.utils.AppUtils;

import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import alarm.db.AlarmDatabaseHelper;
import alarm.settings.RingtoneClickListener;

import com.drabedex.alarmclock.AlarmBaseActivity;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.AlarmsListFragment;
import com.drabedex.utils.appversion.AppVersionChecker;
import com.drabedex.utils.appversion.AppVersionInfo;
import com.drabedex.utils.appversion.VersionNotFoundException;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;

import model.ImportSource;

import reporting.ErrorReporter;

import u4.RemoteRequest;
import u4.RemoteTask;

import commondialogs.OnDialogPositiveResultListener;

public final class DialogResultHandler implements OnDialogPositiveResultListener {
    /**
     * Set by the owner before any dialog result arrives; getCurrentFragment and most branches
     * below dereference it.
     */
    public MainActivityBase activity;

    /**
     * Untagged dialogs pass silently here, but any tagged dialog that reports a choice through
     * this method makes it throw.
     */
    @Override
    public void onDialogChoice(int i, DialogFragment baseDialogFragment) {
        if (baseDialogFragment.getTag() != null) {
            throw new IllegalArgumentException("Activity " + DialogResultHandler.class.toString() + " must implement OnDialogPositiveResultListener for tag " + baseDialogFragment.getTag());
        }
    }

    /**
     * Looks up the fragment in the app's fragment container and falls back to the fragment at a
     * second, fixed view id when the container is empty; the result is null if neither exists.
     */
    public final Fragment getCurrentFragment() {
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        return fragment != null ? fragment : this.activity.getSupportFragmentManager().findFragmentById(16908290);
    }

    // Logs an analytics event whose name is built from a localized string
    private static void logAnalyticsEvent(Context context, int eventNameId, String paramKey, String paramValue) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        String eventName = AppUtils.getLocalizedString(eventNameId, context);
        Bundle params = new Bundle();
        params.putString(paramKey, paramValue);
        // Spaces become underscores and the name is lowercased, and "cx_" is prefixed unless the
        // name already starts with it: "Delete Alarm" becomes "cx_delete_alarm", while "cx_Skip
        // Now" becomes "cx_skip_now"; the check is case-sensitive, so "CX_a" becomes "cx_cx_a".
        analytics.logEvent(!eventName.startsWith("cx_") ? "cx_" + eventName.replace(" ", "_").toLowerCase()
                : eventName.replace(" ", "_").toLowerCase(), params);
    }

    /**
     * Lazily creates the shared database helper the first time any caller needs it, and later
     * calls keep the existing one. It is built on device-protected storage at schema version 15.
     */
    private static void ensureDatabaseHelper(Context context) {
        Context appContext = null;
        try {
            appContext = context.getApplicationContext();
        } catch (Exception e) {
        }
        if (appContext == null) {
            appContext = AlarmClockApplication.appContext;
        }
        if (AbstractDao.database == null) {
            AbstractDao.database = new AlarmDatabaseHelper(AlarmClockApplication.appContext.createDeviceProtectedStorageContext(), "caynaxalarmclock", null, 15);
        }
    }

    @Override
    public void onDialogResult(boolean positive, DialogFragment baseDialogFragment) {
        String tag = baseDialogFragment.getTag();
        BaseBundle bundle;
        // Untagged dialogs are ignored here, unlike unknown tags, which throw in the final branch.
        if (tag == null) {
            return;
        }
        // "d" deletes the alarm whose id is in the dialog arguments from its edit screen, then
        // leaves that screen.
        if ("d".equals(tag)) {
            if (positive) {
                bundle = baseDialogFragment.getArguments();
                // Without an id nothing can be deleted: an error toast is shown and the screen is
                // still left, going back if possible and otherwise to index 0.
                if (bundle == null || !bundle.containsKey("com.drabedex.alarmclock.KEYWORD_AlarmId")) {
                    ShadowUtils.showToastMessage(this.activity, AppUtils.getLocalizedString(StringIds.jacrqWbuasDyrvgom, this.activity));
                    if (!this.activity.presenter.fragmentChanger.handleBackPress()) {
                        this.activity.presenter.fragmentChanger.changeIndex(0);
                    }
                    return;
                }
                // A true result from deleteAlarm is logged as a deletion from the edit screen
                // ("edition"), and false shows the same error toast as a missing id.
                if (new AlarmDao(this.activity).deleteAlarm(baseDialogFragment.getArguments().getLong("com.drabedex.alarmclock.KEYWORD_AlarmId"))) {
                    logAnalyticsEvent(this.activity, StringIds.ppLokqft_drytk_DnagtiAmcel, "cx_delete_source", "edition");
                } else {
                    Toast.makeText(this.activity, AppUtils.getLocalizedString(StringIds.jacrqWbuasDyrvgom, this.activity), 0).show();
                }
                // Rescheduling runs after either outcome, so the pending alert is recomputed from
                // what is stored now.
                AlarmScheduler.scheduleNextAlert(this.activity);
                if (!this.activity.presenter.fragmentChanger.handleBackPress()) {
                    this.activity.presenter.fragmentChanger.changeIndex(0);
                }
                // Invalidating makes the activity rebuild its options menu against the changed
                // alarm data.
                this.activity.invalidateOptionsMenu();
                return;
            }
        } else if ("g".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // ensureDatabaseHelper comes before each use of AbstractDao.database because that
                // static field may still be null.
                ensureDatabaseHelper(this.activity);
                AbstractDao.database.getWritableDatabase().delete("profiles", "_id=" + ProfileEditFragment.profileId, null);
                ensureDatabaseHelper(this.activity);
                ContentValues values = new ContentValues();
                // Alarms that pointed at the deleted profile are set to profile -1, so no alarm
                // keeps an id with no matching row; for example, deleting profile 7 rewrites every
                // alarm with profile = 7.
                values.put("profile", -1L);
                AbstractDao.database.getWritableDatabase().update("alarms", values, "profile = ?", new String[]{Long.toString(ProfileEditFragment.profileId)});
                // Leaves the editor, whose profile no longer exists.
                this.activity.presenter.fragmentChanger.handleBackPress();
            }
        } else if ("f".equals(baseDialogFragment.getTag())) {
            if (positive) {
                ensureDatabaseHelper(this.activity);
                AbstractDao.database.getWritableDatabase().delete("profiles", "settings_flag & 2048 <>  2048", null);
                ensureDatabaseHelper(this.activity);
                ContentValues values = new ContentValues();
                values.put("profile", -1L);
                // Alarms whose profile no longer exists are moved to profile -1; alarms on
                // profiles that were kept stay linked.
                AbstractDao.database.getWritableDatabase().update("alarms", values, "profile NOT IN (SELECT _id FROM profiles)", null);
                // Only an AlarmListFragment showing in the container is refreshed: its content is
                // set to not shown and loader 1 is restarted, with the fragment itself as
                // callbacks, so the list reloads with the new profile values.
                Fragment fragment = this.activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
                if (fragment instanceof AlarmListFragment) {
                    AlarmListFragment alarmListFragment = (AlarmListFragment) fragment;
                    alarmListFragment.setContentShown(false, false);
                    LoaderManager.getInstance(alarmListFragment).restartLoader(1, null, alarmListFragment);
                }
            }
        } else if ("i".equals(baseDialogFragment.getTag())) {
            // "i" opens the store page for this package through the market scheme, and any
            // exception from that start falls back to the web page for the same id.
            if (positive) {
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
                } catch (Exception e) {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
                }
            }
        } else if ("m".equals(baseDialogFragment.getTag())) {
            // The cast runs before the positive check, so every dialog tagged "m" must be an
            // AlarmCalendarDialog, even when it is dismissed.
            AlarmCalendarDialog alarmCalendarDialog = (AlarmCalendarDialog) baseDialogFragment;
            if (positive) {
                try {
                    logAnalyticsEvent(this.activity, StringIds.ppLokqft_drytk_StxrApkso, "cx_skip_option", "custom");
                    // Loads the alarm, replaces its times with the days picked in the calendar,
                    // runs onUpdate and then saves it, in that order.
                    BaseAlarm alarm = AlarmFactory.getAlarmById(alarmCalendarDialog.alarmId, this.activity, false);
                    alarm.alarmTimes = alarmCalendarDialog.calendarView.getSelectedDays();
                    alarm.onUpdate(this.activity, false);
                    alarm.saveToDatabase(this.activity);
                } catch (AlarmException e) {
                    ErrorReporter.getInstance().log("Crashed on skipping alarm");
                    ErrorReporter.getInstance().report(e);
                    e.printStackTrace();
                }
                ((AlarmBaseActivity) this.activity).refreshAlarmsList();
                AlarmScheduler.scheduleNextAlert(this.activity);
                this.activity.invalidateOptionsMenu();
            }
        } else if ("n".equals(baseDialogFragment.getTag())) {
            // "n" deletes an alarm chosen from the list's context menu. Unlike "d", it ignores the
            // result of deleteAlarm and always logs the event, and its cast also requires an
            // AlarmConfirmDialog even for a negative answer.
            AlarmConfirmDialog alarmConfirmDialog = (AlarmConfirmDialog) baseDialogFragment;
            if (positive) {
                new AlarmDao(this.activity).deleteAlarm(alarmConfirmDialog.alarmId);
                logAnalyticsEvent(this.activity, StringIds.ppLokqft_drytk_DnagtiAmcel, "cx_delete_source", "contextMenu");
                ((AlarmBaseActivity) this.activity).refreshAlarmsList();
                AlarmScheduler.scheduleNextAlert(this.activity);
                this.activity.invalidateOptionsMenu();
                return;
            }
        } else if ("ae".equals(baseDialogFragment.getTag())) {
            if (positive) {
                try {
                    // "ae" tries the developer options screen first and, if that start throws, the
                    // general application settings screen with the same flags; a second failure is
                    // ignored.
                    Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    intent.setFlags(1073741824);
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                        intent.setFlags(1073741824);
                        this.activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if ("al".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "al" opens the translator link that is kept as a localized string.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppUtils.getLocalizedString(StringIds.translateApp_TranslatorLink, this.activity))));
            }
        } else if ("ar".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "ar" opens the link passed in the dialog arguments under "intentLink"; a missing
                // key does nothing, and a failed start is only printed.
                bundle = baseDialogFragment.getArguments();
                if (bundle != null && bundle.containsKey("intentLink")) {
                    try {
                        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(baseDialogFragment.getArguments().getString("intentLink"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("z".equals(baseDialogFragment.getTag())) {
            if (positive) {
                try {
                    // "z" starts a download of the latest app version. It uses the version info
                    // cached on RingtoneClickListener if present and otherwise loads the saved
                    // one; a VersionNotFoundException from that load is shown as a long toast.
                    AppVersionInfo appVersionInfo = RingtoneClickListener.versionInfo;
                    if (appVersionInfo == null) {
                        appVersionInfo = AppVersionChecker.loadSavedVersion(this.activity);
                    }
                    RemoteRequest remoteRequest = new RemoteRequest(appVersionInfo.link);
                    remoteRequest.showProgress = true;
                    remoteRequest.message = AppUtils.getLocalizedString(StringIds.cx_appVersionUtils_DownloadingLatestAppVersion, this.activity);
                    // The request carries showProgress and the downloading message, and this
                    // handler is passed to the task along with the activity.
                    new RemoteTask(remoteRequest, this, this.activity).execute(new Void[0]);
                } catch (VersionNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, e.getMessage(), 1).show();
                }
            }
        } else if ("au".equals(baseDialogFragment.getTag())) {
            // "au" is the only branch that also acts on a negative answer. Either outcome goes to
            // the current fragment if it implements PermissionResultListener, together with the
            // permission and the request code from the arguments (0 if absent); otherwise the
            // result is dropped.
            bundle = baseDialogFragment.getArguments();
            if (bundle != null && bundle.containsKey("KEY_Permission")) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof PermissionResultListener) {
                    String permission = baseDialogFragment.getArguments().getString("KEY_Permission");
                    bundle = baseDialogFragment.getArguments();
                    RequestPermissionData requestPermissionData = new RequestPermissionData(permission, bundle.getInt("KEY_RequestCode"));
                    ((PermissionResultListener) currentFragment).onPermissionResult(positive, requestPermissionData);
                    return;
                }
            }
        } else if ("r".equals(baseDialogFragment.getTag()) || "ac".equals(baseDialogFragment.getTag())) {
            if (positive) {
                try {
                    // "r" and "ac" share the store-page flow of "i", but here only
                    // ActivityNotFoundException triggers the web fallback.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
                }
            }
        } else if ("aw".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "aw" skips the next upcoming alarm, and only when an AlarmsListFragment is
                // showing. A repeating alarm is advanced with addAlarmTime, a one-off alarm is
                // left as it is, and the alert is rescheduled and the list reloaded in every case.
                logAnalyticsEvent(this.activity, StringIds.ppLokqft_drytk_StxrApkso, "cx_skip_option", "next");
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof AlarmsListFragment) {
                    AlarmsListFragment alarmsListFragment = (AlarmsListFragment) currentFragment;
                    BaseAlarm nextAlarm = null;
                    try {
                        nextAlarm = BaseAlarm.getNextAlarm(alarmsListFragment.getActivity());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        ErrorReporter.report(e, alarmsListFragment.getActivity());
                    }
                    if (nextAlarm != null) {
                        // Initialization runs only when there is an alarm, and always before
                        // addAlarmTime.
                        AlarmClockApplication.initialize(alarmsListFragment.getActivity());
                        if (nextAlarm.isRepeating()) {
                            nextAlarm.addAlarmTime(alarmsListFragment.getActivity());
                        }
                    }
                    AlarmScheduler.scheduleNextAlert(alarmsListFragment.getActivity());
                    alarmsListFragment.reloadAlarms();
                    alarmsListFragment.getActivity().invalidateOptionsMenu();
                }
            }
        } else if ("ba".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "ba" switches the main screen to fragment index 28.
                this.activity.presenter.fragmentChanger.changeIndex(28);
            }
        } else if ("bd".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "bd" opens the notification policy access settings, and a device without that
                // screen shows a failure toast instead.
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, AppUtils.getLocalizedString(StringIds.cx_batteryWarning_Failed, this.activity), 1).show();
                }
            }
        } else if ("be".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "be" opens the overlay permission screen scoped to this package through a
                // package: URI.
                this.activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.activity.getPackageName())));
            }
        } else if ("bf".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "bf" restores settings from the file the backup screen stored in
                // pendingRestoreUri through ImportTask; an exception while opening the stream or
                // starting the task shows its message briefly.
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof BackupRestoreFragment) {
                    BackupRestoreFragment backupRestoreFragment = (BackupRestoreFragment) currentFragment;
                    try {
                        InputStream[] streams = new InputStream[]{backupRestoreFragment.getActivity().getContentResolver().openInputStream(backupRestoreFragment.pendingRestoreUri)};
                        new ImportTask(ImportSource.SD_CARD, backupRestoreFragment.restoreSettingsPref, backupRestoreFragment.getActivity()).execute(streams);
                    } catch (Exception e) {
                        Toast.makeText(backupRestoreFragment.getActivity(), e.getLocalizedMessage(), 0).show();
                    }
                }
            }
        } else if ("bg".equals(baseDialogFragment.getTag())) {
            if (positive) {
                InputStream openInputStream;
                // "bg" restores alarms from pendingRestoreUri, using the restoreAlarmsPref option
                // of the backup screen.
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof BackupRestoreFragment) {
                    BackupRestoreFragment backupRestoreFragment = (BackupRestoreFragment) currentFragment;
                    // When this static flag is set, no import happens, and a non-cancelable
                    // store-link dialog tagged "j" is shown instead.
                    if (com.google.android.play.core.appupdate.d_2.o) {
                        StoreLinkFragment storeLinkFragment = new StoreLinkFragment();
                        storeLinkFragment.setCancelable(false);
                        storeLinkFragment.show(backupRestoreFragment.getActivity().getSupportFragmentManager(), "j");
                    } else {
                        try {
                            openInputStream = backupRestoreFragment.getActivity().getContentResolver().openInputStream(backupRestoreFragment.pendingRestoreUri);
                            // The content type picks the importer: "application/octet-stream" goes
                            // to BackupImportTask, and any other type, including null, goes to
                            // LegacyImportTask.
                            if ("application/octet-stream".equals(backupRestoreFragment.getActivity().getContentResolver().getType(backupRestoreFragment.pendingRestoreUri))) {
                                new BackupImportTask(ImportSource.SD_CARD, backupRestoreFragment.restoreAlarmsPref, backupRestoreFragment.getActivity()).execute(new InputStream[]{openInputStream});
                            } else {
                                new LegacyImportTask(ImportSource.SD_CARD, backupRestoreFragment.restoreAlarmsPref, backupRestoreFragment.getActivity()).execute(new InputStream[]{openInputStream});
                            }
                        } catch (Exception e) {
                            Toast.makeText(backupRestoreFragment.getActivity(), e.getLocalizedMessage(), 0).show();
                        }
                    }
                }
            }
        } else if ("bi".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "bi" opens the system screen for granting exact alarm scheduling.
                this.activity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
            }
        } else if ("bj".equals(baseDialogFragment.getTag())) {
            if (positive) {
                // "bj" opens this app's notification settings, started from the dialog's own
                // activity with an extra that names the package.
                baseDialogFragment.getActivity().startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(268435456).putExtra("android.provider.extra.APP_PACKAGE", baseDialogFragment.getActivity().getPackageName()));
            }
        } else {
            // Any other non-null tag throws, so each new dialog tag needs its own branch above.
            throw new IllegalArgumentException("Activity " + DialogResultHandler.class.toString() + " must implement OnDialogPositiveResultListener for tag " + baseDialogFragment.getTag());
        }
    }
}
