/*
 * Runs the backup-and-restore settings screen, where eight confirm-style preferences each start
 * one job: exporting settings or alarms to local storage, picking a local file to restore, or
 * uploading or downloading a settings file or alarm database through Drive. Each preference gets
 * its dialog-closed listener in onResume and loses it in onPause, and the job runs only when that
 * dialog closes with a positive result. Drive jobs go through one DriveSyncManager built in
 * onActivityCreated, which backupFileManager uses for uploads and driveManager uses for downloads.
 * Below Android Q, local exports first need the write-storage permission, requested with codes 14
 * and 15, and a grant re-runs the export after a short delay. Local export results and Drive
 * backup failures appear as the summary of the preference that started them.
 */
package app.alarm.ui3;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.fragment.ForwardingCallback;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.android.app.intent.PendingResultDispatcher;
import com.drabedex.preference.Preference;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v3.YesNoPreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.backup2.BackupHelper;
import app.backup2.BackupPaths;
import app.billing.ExactAlarmChecker;
import app.clock.ClockFactory;
import alarm.db.AlarmDao;
import app.dialogs.StoreLinkFragment;
import app.dialogs.PermissionDialog;
import app.dialogs.SimpleMessageDialog;
import app.drive.BackupLauncher;
import app.drive.DriveSyncManager;
import app.drive.ProgressHolder;
import fragment.AnalyticsTracker;
import fragment.ModuleId;
import googledrive.DriveCallback;
import drive.backup.SignInResultHandler;
import app.dialog.ResultCallback;
import app.log.AppLog;
import app.log2.Logger2;
import model.NamedFlag;
import backup.BackupTarget;
import app.alarms.PermissionCallback;
import app.alarms.PermissionMessages;
import app.alarms.PermissionRequester;
import app.alarms.PermissionResultListener;
import preferences.FragmentPreferenceClickListener;
import app.alarm.prefs.DateTimeUtils;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.backup.SettingsExporter;
import app.update.PackageCheck;
import app.utils.AppUtils;

/**
 * Settings screen fragment that also receives permission outcomes through
 * PermissionResultListener, forwarding a granted result to permissionManager.
 */
@ModuleId(7)
public class BackupRestoreFragment
        extends BaseSettingsFragment implements PermissionResultListener {

    /**
     * Built in onCreate around permissionListener, and used by the below-Q backup listeners, by
     * the permission snackbar's retry action and by onPermissionResult.
     */
    public PermissionRequester permissionManager;

    @Override
    public final int getTitleResId() {
        // Screen title resource that BaseSettingsFragment asks for.
        return StringIds.kpekyzApqRamzfeo;
    }

    public AnalyticsTracker analytics;
    public YesNoPreference backupSettingsPref;
    public YesNoPreference restoreSettingsPref;
    public YesNoPreference backupAlarmsPref;
    public YesNoPreference restoreAlarmsPref;

    public Preference saveToDownloadsPref;

    /**
     * Assigned in onActivityCreated, and wraps the shared DriveSyncManager, so the Drive backup
     * listeners need that method to have run before they fire.
     */
    public BackupLauncher backupFileManager;

    public YesNoPreference backupDriveSettingsPref;
    public YesNoPreference restoreDriveSettingsPref;
    public YesNoPreference backupDriveAlarmsPref;
    public YesNoPreference restoreDriveAlarmsPref;

    /**
     * Written by both picker callbacks, so it holds the Uri of whichever local file was picked
     * last.
     */
    public Uri pendingRestoreUri;

    /**
     * Holds the most recent permission snackbar so that onDestroy can dismiss it.
     */
    public Snackbar snackbar;

    /**
     * The same DriveSyncManager that driveManager.manager points at; onDestroy uses this reference
     * to clear its pending task and release its intent handler.
     */
    public DriveSyncManager driveClient;
    /**
     * Carries the target fileName for Drive downloads; the restore listeners set fileName before
     * reading it back to build the cache path.
     */
    public ClockFactory driveManager;

    /**
     * Single-thread executor handed to the DriveSyncManager, created in onActivityCreated and shut
     * down in onDestroy.
     */
    private ExecutorService driveExecutor;

    /**
     * Only a RESULT_OK result with a non-null data Intent shows the confirmation dialog. Cancelled
     * picks leave pendingRestoreUri unchanged.
     */
    public final ActivityResultLauncher<Intent> settingsPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // pendingRestoreUri is shared by both pickers, so the most recent pick wins.
                        pendingRestoreUri = data.getData();

                        // The confirmation dialog reuses the restore preference's title, and its
                        // tag "bf" keeps it separate from the alarms dialog tagged "bg".
                        String restoreFilePath = AppUtils.getLocalizedString(StringIds.vhiRicuqehjaSvgdrcis, getActivity());
                        SimpleMessageDialog dialog = SimpleMessageDialog
                                .newInstance(
                                        restoreSettingsPref.getTitle(),
                                        restoreFilePath);
                        dialog.positiveText = getStringResource(StringIds.lm_bemlwcRamzfeo_ggsxysg);
                        dialog.show(getParentFragmentManager(), "bf");
                    }
                }
            }
    );

    /**
     * A negative close does nothing; a positive close logs the restore type and opens a system
     * picker whose result is handled by settingsPickerLauncher above.
     */
    public final ResultCallback restoreSettingsListener = isPositiveResult -> {
        if (isPositiveResult) {
            analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Rnhvovo), "cx_restore_type",
                    "local_settings");

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // The wildcard type lets the picker offer files of any MIME type.
            intent.setType("*/*");

            settingsPickerLauncher.launch(intent);
        }
    };

    /**
     * Works like the settings picker, but its dialog message depends on the MIME type that the
     * content resolver reports for the picked Uri.
     */
    public final ActivityResultLauncher<Intent> alarmsPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        pendingRestoreUri = data.getData();
                        // getType can return null for an unknown type; since
                        // "application/octet-stream".equals(null) is false, a null type takes the
                        // else branch and shows the plain alarms message.
                        String mime = getActivity().getContentResolver().getType(pendingRestoreUri);
                        SimpleMessageDialog dialog;
                        // For example, a picked .dat file reported as application/octet-stream
                        // gets the longer message that is also used for the Drive alarms restore,
                        // and any other type gets the shorter one.
                        if ("application/octet-stream"
                                .equals(mime)) {
                            String str = AppUtils.getLocalizedString(StringIds.vhiRicuqehjaAcnbvhLiwd_cyzngyWvvuBgOzosyehpnke, getActivity());
                            dialog = SimpleMessageDialog.newInstance(restoreAlarmsPref.getTitle(), str);
                        } else {
                            String str = AppUtils.getLocalizedString(StringIds.vhiRicuqehjaAcnbvhLiwd, getActivity());
                            dialog = SimpleMessageDialog.newInstance(restoreAlarmsPref.getTitle(), str);
                        }
                        dialog.positiveText = getStringResource(StringIds.lm_bemlwcRamzfeo_ggsxysg);
                        dialog.show(getParentFragmentManager(), "bg");
                    }
                }
            }
    );

    /**
     * A positive close logs "local_alarms" and opens the picker; the chosen file then reaches
     * alarmsPickerLauncher.
     */
    public final ResultCallback restoreAlarmsListener = isPositiveResult -> {
        if (isPositiveResult) {
            analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Rnhvovo), "cx_restore_type",
                    "local_alarms");

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");

            alarmsPickerLauncher.launch(intent);
        }
    };

    /**
     * Passed to PermissionRequester in onCreate; when called, it shows a PermissionDialog for the
     * request data under the fragment tag "au".
     */
    public final PermissionCallback permissionListener = requestData -> PermissionDialog
            .newInstance(requestData, getStringResource(StringIds.yttmmctkbmIhlf_WaxveEhugemwfSkbbjvg_Bkdmho))
            .show(getParentFragmentManager(), "au");


    /**
     * From Android Q on, the export goes through MediaStore and needs no storage permission. Below
     * Q, it runs at once only if requestIfNeeded returns true. Otherwise the outcome arrives in
     * onRequestPermissionsResult under request code 14, which re-runs exportSettings on a grant.
     */
    public final ResultCallback backupSettingsListener = isPositiveResult -> {

        if (isPositiveResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Bjrmut),
                        "cx_backup_type", "local_settings");
                exportSettings(this);
            } else {
                if (permissionManager.requestIfNeeded(
                new RequestPermissionData(Manifest.permission.WRITE_EXTERNAL_STORAGE, 14))
                ) {
                    analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Bjrmut),
                            "cx_backup_type", "local_settings");
                    exportSettings(this);
                }
            }
        }
    };

    /**
     * Mirrors the settings listener but uses request code 15, which onRequestPermissionsResult
     * maps back to exportAlarms.
     */
    public final ResultCallback backupAlarmsListener = isPositiveResult -> {
        if (isPositiveResult) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Bjrmut),
                        "cx_backup_type", "local_alarms");
                exportAlarms(this);
            } else {
                if (permissionManager.requestIfNeeded(
                new RequestPermissionData(Manifest.permission.WRITE_EXTERNAL_STORAGE, 15))
                ) {
                    analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Bjrmut),
                            "cx_backup_type", "local_alarms");
                    exportAlarms(this);
                }
            }
        }
    };

    /**
     * Exports settings synchronously into a fixed file name in the app cache directory, then hands
     * that file to backupFileManager for upload under the same name. Running the listener again
     * overwrites the cached file.
     */
    public final ResultCallback backupDriveSettingsListener = isPositiveResult -> {
        if (isPositiveResult) {
            analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Bjrmut),
                    "cx_backup_type", "googledrive_settings");

            Context context = backupDriveSettingsPref.getContext();
            String path = context.getCacheDir().getAbsolutePath() + "/caynaxalarmclock_-_settings.xml";
            NamedFlag exportResult;
            try {
                FileOutputStream stream = new FileOutputStream(path);
                // If the exporter reports failure, no upload starts and its label becomes the
                // summary.
                exportResult = SettingsExporter.exportSettings(stream, path, context);
            } catch (FileNotFoundException e) {
                // A FileOutputStream that cannot be opened becomes a failed NamedFlag whose label
                // is the localized error followed by the cache path.
                String error = AppUtils.getLocalizedString(StringIds.ngtCsemfasClkrgoLdeapFjnr, context)
                        + " " + path;
                exportResult = new NamedFlag(error, false);
            }
            if (exportResult.enabled) {
                // Rebuilds the same cache path used for writing above, so the uploaded file is the
                // one just exported.
                String cachedPath = backupDriveSettingsPref.getContext().getCacheDir().getAbsolutePath()
                        + "/caynaxalarmclock_-_settings.xml";
                backupFileManager.startUpload(new File(cachedPath), "caynaxalarmclock_-_settings.xml", backupDriveSettingsPref);
            } else {
                backupDriveSettingsPref.setSummary(exportResult.label);
            }
        }
    };

    /**
     * Downloads the Drive settings file into the cache. The preference's context must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public final ResultCallback restoreDriveSettingsListener = isPositiveResult -> {
        if (isPositiveResult) {
            analytics.logEvent(
                    getStringResource(StringIds.ppLokqft_drytk_Rnhvovo), "cx_restore_type", "googledrive_settings");

            FragmentActivity activity = (FragmentActivity) restoreDriveSettingsPref.getContext();
            // Must be set before the next line, because getCachePath reads driveManager.fileName
            // to name the local target.
            driveManager.fileName = "caynaxalarmclock_-_settings.xml";
            File file = new File(BackupHelper.getCachePath(activity, (String) driveManager.fileName));
            ((DriveSyncManager) driveManager.manager).downloadFile(
                    "caynaxalarmclock_-_settings.xml",
                    file,
                    new ProgressHolder(driveManager, restoreDriveSettingsPref, activity));
        }
    };

    /**
     * Checks the alarm table first: with no alarms, nothing is written or uploaded, and the
     * summary shows the empty-list message. Otherwise the alarm database is backed up into a fixed
     * cache file, which is uploaded under the same name.
     */
    public final ResultCallback backupDriveAlarmsListener = isPositiveResult -> {
        if (isPositiveResult) {
            analytics.logEvent(getStringResource(StringIds.ppLokqft_drytk_Bjrmut), "cx_backup_type",
                    "googledrive_alarms");

            Context context = backupDriveAlarmsPref.getContext();
            NamedFlag exportResult;
            if (new AlarmDao(context).getAlarms().isEmpty()) {
                String message = AppUtils.getLocalizedString(StringIds.jacrqcLkfsImEdcdh, context);
                exportResult = new NamedFlag(message, false);
            } else {
                String path = BackupHelper.getCachePath(context, "cac_-_alarms_database.dat");
                File file = new File(path);
                BackupTarget target = new BackupTarget();
                target.path = file.getPath();
                try {
                    // The inner try catches any exception from runBackup. The outer catch covers
                    // only a cache file that cannot be opened, and reports that file's path.
                    target.stream = new FileOutputStream(file);
                    try {
                        exportResult = BackupHelper.runBackup(target, context);
                    } catch (Exception e) {
                        // The exception goes to the log only while Logger2 reports logging as
                        // enabled; the user-facing summary is set either way.
                        if (Logger2.isLoggingEnabled(context)) {
                            AppLog.logError(
                                    AppUtils.getLocalizedString(StringIds.ngtCsemfNnpBgtxeyAnavwt, context),
                                    e
                            );
                        }
                        String error = AppUtils.getLocalizedString(StringIds.ngtCsemfNnpBgtxeyAnavwt, context);
                        exportResult = new NamedFlag(error, false);
                    }
                } catch (FileNotFoundException e) {
                    String error = AppUtils.getLocalizedString(StringIds.ngtCsemfasClkrgoLdeapFjnr, context)
                            + " " + target.path;
                    exportResult = new NamedFlag(error, false);
                }
            }
            // Only a successful backup flag starts an upload; every failure path above instead
            // leaves its label as the summary.
            if (exportResult.enabled) {
                String cachedPath = BackupHelper.getCachePath(backupDriveAlarmsPref.getContext(), "cac_-_alarms_database.dat");
                backupFileManager.startUpload(new File(cachedPath), "cac_-_alarms_database.dat", backupDriveAlarmsPref);
            } else {
                backupDriveAlarmsPref.setSummary(exportResult.label);
            }
        }
    };

    /**
     * Same download flow as the settings restore, but for the alarm database file. It is blocked
     * while the d_2.o flag is set.
     */
    public final ResultCallback restoreDriveAlarmsListener = isPositiveResult -> {
        if (isPositiveResult) {
            analytics.logEvent(
                    getStringResource(StringIds.ppLokqft_drytk_Rnhvovo),
                    "cx_restore_type",
                    "googledrive_alarms"
            );

            FragmentActivity activity = (FragmentActivity) restoreDriveAlarmsPref.getContext();
            // While d_2.o is set, a StoreLinkFragment is shown and the Drive alarm download never
            // starts.
            if (com.google.android.play.core.appupdate.d_2.o) {
                DialogFragment dialog = new StoreLinkFragment();
                dialog.setCancelable(false);
                // The non-cancelable dialog goes into the activity's fragment manager under tag
                // "j", and the early return skips the download.
                dialog.show(activity.getSupportFragmentManager(), "j");
                return;
            }
            FragmentActivity restoreActivity = (FragmentActivity) restoreDriveAlarmsPref.getContext();
            // As in the settings restore, fileName is set before getCachePath reads it.
            driveManager.fileName = "cac_-_alarms_database.dat";
            File file = new File(BackupHelper.getCachePath(restoreActivity, (String) driveManager.fileName));
            ((DriveSyncManager) driveManager.manager).downloadFile(
                    "cac_-_alarms_database.dat",
                    file,
                    new ProgressHolder(driveManager, restoreDriveAlarmsPref, restoreActivity));
        }
    };

    /**
     * Empty anonymous subclass; onActivityCreated sets its owner to this fragment and gives it to
     * the sync manager and to the sign-in result handler.
     */
    public final DriveCallback driveCallback = new DriveCallback() {
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        analytics = new AnalyticsTracker(getActivity());
        permissionManager = new PermissionRequester(this, permissionListener);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the layout and binds each preference and section separator by view id, setting
        // titles, dialog messages and button texts. It does not attach listeners here.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(
                LayoutIds.lpe_jbbizdjn_jrdcxpgw_ccpjqjgeqbnhvovo, viewGroup, false);

        saveToDownloadsPref = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_zauAlebnAydnnPvewrhuisx);
        saveToDownloadsPref.setUseDarkAppTheme(true);
        saveToDownloadsPref.setTitle(getStringResource(StringIds.lpe_AvbtzAhyxk));
        saveToDownloadsPref.setSummary(getStringResource(StringIds.lpe_AvbtzAhyxkIxod));
        saveToDownloadsPref.setOnPreferenceClickListener(new FragmentPreferenceClickListener(this));
        // Shown only from Android Q on; older versions hide it with GONE.
        saveToDownloadsPref.setVisibility(
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? View.GONE : View.VISIBLE);


        // First section separator, above the four local backup and restore preferences.
        Separator separator = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_SmCcrhCbvrfkle);
        separator.setTitle(
                AppUtils.getLocalizedString(StringIds.udeapSuqezcy, getActivity()));

        backupSettingsPref = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_ljrmutSfvghjay);
        backupSettingsPref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ccpjqjSvgdrcis, getActivity()));
        backupSettingsPref.setPositiveButtonText(getStringResource(StringIds.lm_bemlwcRamzfeo_qccoeq));

        restoreSettingsPref = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_bnhvovoSggsehmj);
        restoreSettingsPref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_sgfsklkSrdcxpgw, getActivity()));
        // Both local restore preferences share this dialog message and positive-button text.
        restoreSettingsPref.setDialogMessage(
                AppUtils.getLocalizedString(StringIds.lm_bemlwcRamzfeo_hglimuBnbgovFvvnTqCsxukata, getActivity()));
        restoreSettingsPref.setPositiveButtonText(getStringResource(StringIds.lm_bemlwcRamzfeo_hglimuFvka));

        backupAlarmsPref = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_ljrmutAmceloLojg);
        backupAlarmsPref.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_ccpjqjAcnbvhLiwd, getActivity()));
        backupAlarmsPref.setPositiveButtonText(getStringResource(StringIds.lm_bemlwcRamzfeo_qccoeq));

        restoreAlarmsPref = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_bnhvovoAnnqimLzfd);
        restoreAlarmsPref.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_sgfsklkAykabuLmcu, getActivity()));
        restoreAlarmsPref.setDialogMessage(
                AppUtils.getLocalizedString(StringIds.lm_bemlwcRamzfeo_hglimuBnbgovFvvnTqCsxukata, getActivity()));
        restoreAlarmsPref.setPositiveButtonText(getStringResource(StringIds.lm_bemlwcRamzfeo_hglimuFvka));

        // The same separator variable is reused for the Drive section heading.
        separator = rootView.findViewById(
                ViewIds.btvtmxhu_npbki_GmCctiqptl);
        separator.setTitle(AppUtils.getLocalizedString(StringIds.GdqgpoDtvua, getActivity()));

        // The Drive preferences get titles here, and the two Drive restore ones also get dialog
        // messages; they set no button texts.
        backupDriveSettingsPref = rootView.findViewById(ViewIds.btvtmxhu_npbki_Gm_daguvrSdpnoetc);
        backupDriveSettingsPref.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_ccpjqjSvgdrcis, getActivity()));
        restoreDriveSettingsPref = rootView.findViewById(ViewIds.btvtmxhu_npbki_Gm_tewdptrSanzzaqb);
        restoreDriveSettingsPref.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_sgfsklkSrdcxpgw, getActivity()));
        restoreDriveSettingsPref.setDialogMessage(
                AppUtils.getLocalizedString(StringIds.vhiRicuqehjaSvgdrcis, getActivity()));

        backupDriveAlarmsPref = rootView.findViewById(ViewIds.btvtmxhu_npbki_Gm_daguvrAkwlsjLsbi);
        backupDriveAlarmsPref.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_ccpjqjAcnbvhLiwd, getActivity()));

        restoreDriveAlarmsPref = rootView.findViewById(ViewIds.btvtmxhu_npbki_Gm_tewdptrAhuxdfLrhv);
        restoreDriveAlarmsPref.setTitle(
                AppUtils.getLocalizedString(StringIds.cxvli_sgfsklkAykabuLmcu, getActivity()));
        restoreDriveAlarmsPref.setDialogMessage(
                AppUtils.getLocalizedString(StringIds.vhiRicuqehjaAcnbvhLiwd_cyzngyWvvuBgOzosyehpnke, getActivity()));

        // On Android R or later, an insets listener is installed on the root view when either
        // PackageCheck.isOriginalPackage() is false or ExactAlarmChecker.check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && (!PackageCheck.isOriginalPackage() || ExactAlarmChecker.check(requireContext()))
        ) {
            View root = rootView.findViewById(ViewIds.lpe_wouvvmcm_snmtjr_wmsqykCitknswtt);
            ViewCompat.setOnApplyWindowInsetsListener(root,
                    new ForwardingCallback(this, 2));
        }

        return rootView;
    }

    /**
     * Dialog listeners are attached here and cleared in onPause. A preference therefore holds a
     * listener only between these two calls.
     */
    @Override
    public final void onResume() {
        backupSettingsPref.setOnDialogClosedListener(backupSettingsListener);
        restoreSettingsPref.setOnDialogClosedListener(restoreSettingsListener);

        backupAlarmsPref.setOnDialogClosedListener(backupAlarmsListener);
        restoreAlarmsPref.setOnDialogClosedListener(restoreAlarmsListener);

        backupDriveAlarmsPref.setOnDialogClosedListener(backupDriveAlarmsListener);
        restoreDriveAlarmsPref.setOnDialogClosedListener(restoreDriveAlarmsListener);

        backupDriveSettingsPref.setOnDialogClosedListener(backupDriveSettingsListener);
        restoreDriveSettingsPref.setOnDialogClosedListener(restoreDriveSettingsListener);

        // The listeners are attached before super.onResume() runs.
        super.onResume();

        // Logs a screen view on every resume, not only on the first creation.
        analytics.logScreenView(
                getStringResource(StringIds.ppLokqft_Sanzzaqb_BaguvrAmzRkjgyat), this);
    }

    @Override
    public final void onPause() {
        // Clearing the listeners mirrors onResume, so a paused fragment holds no listener
        // references on the preferences.
        backupSettingsPref.setOnDialogClosedListener(null);
        restoreSettingsPref.setOnDialogClosedListener(null);
        backupAlarmsPref.setOnDialogClosedListener(null);
        restoreAlarmsPref.setOnDialogClosedListener(null);

        backupDriveAlarmsPref.setOnDialogClosedListener(null);
        restoreDriveAlarmsPref.setOnDialogClosedListener(null);
        backupDriveSettingsPref.setOnDialogClosedListener(null);
        restoreDriveSettingsPref.setOnDialogClosedListener(null);

        super.onPause();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        FragmentActivity activity = this.getActivity();
        IntentManager intentManager = ((BaseActivity) getActivity()).intentManager;

        DriveSyncManager syncManager = new DriveSyncManager();
        syncManager.activity = activity;
        syncManager.host = driveCallback;
        driveCallback.owner = this;

        // Reuse the handler registered for request code 12, creating it on first use
        IntentManager.IntentResultListener requestHandler;
        // Holding the intentManager monitor makes the lookup, creation and registration for code
        // 12 one atomic step. The nested synchronized block takes the same monitor again, which
        // Java allows without blocking.
        synchronized (intentManager) {
            requestHandler = intentManager.requestListeners.get(12);
            if (requestHandler == null) {
                requestHandler = intentManager.new IntentResultListener();
                intentManager.requestListeners.put(12, requestHandler);
                synchronized (intentManager) {
                    intentManager.listeners.add(requestHandler);
                    // When results are already queued, a PendingResultDispatcher is posted to the
                    // intentManager's handler so they reach the newly added listener.
                    if (!intentManager.pendingResults.isEmpty()) {
                        intentManager.handler.post(new PendingResultDispatcher(intentManager));
                    }
                }
            }
        }
        syncManager.intentHandler = requestHandler;
        syncManager.appName = "Morning Bell";
        // The listener is replaced on every call, so sign-in results reach the sync manager built
        // most recently.
        requestHandler.listener = new SignInResultHandler(syncManager, driveCallback);
        driveExecutor = Executors.newSingleThreadExecutor();
        syncManager.executor = driveExecutor;
        // new Handler() binds to the looper of the calling thread; onActivityCreated runs on the
        // main thread, so posts from this handler run there.
        syncManager.handler = new Handler();
        driveClient = syncManager;

        BackupLauncher launcher = new BackupLauncher();
        launcher.syncManager = syncManager;
        backupFileManager = launcher;

        // The constructor argument 2 is passed through unchanged.
        ClockFactory restorer = new ClockFactory(2);
        restorer.manager = syncManager;
        driveManager = restorer;
    }

    /**
     * driveClient stays null if onActivityCreated never ran, and then there is nothing to release. Releasing the
     * intent handler follows the clearing of pendingTask.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (driveClient != null) {
            // Preconditions.checkMainThread throws if onDestroy is not on the main thread, before
            // the sync manager's state is touched.
            Preconditions.checkMainThread();
            driveClient.pendingTask = null;
            driveClient.intentHandler.release();
        }
        if (driveExecutor != null) {
            // shutdown() lets tasks already queued finish but refuses new ones.
            driveExecutor.shutdown();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 15 and 14 match the ones the alarm and settings backup listeners pass to
        // requestIfNeeded. A grant re-runs the matching export 100 ms later on a new Handler. A
        // denial shows the retry snackbar for the first permission in the array.
        if (requestCode == 15) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    new Handler().postDelayed(() -> exportAlarms(this), 100);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (permissions != null && permissions.length > 0) {
                showPermissionSnackbar(
                        new RequestPermissionData(permissions[0], 15));
            }
        } else if (requestCode == 14) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    new Handler().postDelayed(() -> exportSettings(this), 100);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (permissions != null && permissions.length > 0) {
                showPermissionSnackbar(
                        new RequestPermissionData(permissions[0], 14));
            }
        }
    }

    /**
     * Creates an indefinite snackbar on the activity's main coordinator layout, which must be
     * present or make() fails. The snackbar is kept in the field so onDestroy can dismiss it.
     */
    public final void showPermissionSnackbar(RequestPermissionData requestPermissionData) {
        snackbar = Snackbar.make(
                getActivity().findViewById(ViewIds.cxMainCoordinatorLayout),
                getStringResource(StringIds.yttmmctkbmIhlf_WaxveEhugemwfSkbbjvg_Bkdmho),
                Snackbar.LENGTH_INDEFINITE
        );

        // For the special permission, the default text is replaced by writing into the message
        // view of the first child, which is assumed to be a SnackbarContentLayout.
        if (PermissionMessages.getSpecialPermission().equals(
                requestPermissionData.permission)) {
            String message = getStringResource(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Ricuqed);
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setText(message);
        }
        // The retry action requests the permission again only while isActive() is true.
        snackbar.setAction(
                getStringResource(StringIds.yttmmctkbmIhlf_CqppgiAderro),
                v -> {
                    // Tapping the action after isActive() turns false does nothing.
                    if (isActive()) {
                        permissionManager.requestPermissionLegacy(requestPermissionData);
                    }
                }
        );
        snackbar.show();
    }

    /**
     * Static so it can run from a delayed lambda. It reads the activity from the fragment, builds
     * a timestamped file name, and writes settings through MediaStore on Android Q and later or to
     * a direct file below Q. Every path ends by setting backupSettingsPref's summary.
     */
    public static void exportSettings(BackupRestoreFragment fragment) {
        NamedFlag dataBackupResult;

        Context context = fragment.getActivity();
        // The pattern gives year-month-day_hour-minute with hyphens and an underscore only, so the
        // name has no colons; two exports in the same minute get the same name.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
        String fileName = "cac_-_settings_(150700)_"
                + dateFormat.format(new Date(System.currentTimeMillis())) + ".xml";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/xml");
            // RELATIVE_PATH places the entry under BackupPaths.restoreDir in shared storage; the
            // column exists only from Android Q on, matching the branch condition.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, BackupPaths.restoreDir);

            Uri uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);

            FileOutputStream outputStream;
            try {
                // A null uri from insert makes requireNonNull throw NullPointerException, which
                // the FileNotFoundException catch below does not handle, so it leaves this method.
                Objects.requireNonNull(uri);
                // The cast requires the resolver's stream to be a FileOutputStream, which is what
                // SettingsExporter.exportSettings is given.
                outputStream = (FileOutputStream) contentResolver.openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                String error =
                        AppUtils.getLocalizedString(StringIds.lpe_ibsCbthxNfgCatctiFjnr, context) + " " +
                                BackupPaths.restoreDir + File.separator + fileName;

                dataBackupResult = new NamedFlag(error, false);
                fragment.backupSettingsPref.setSummary(dataBackupResult.label);
                return;
            }

            // On this branch the exporter receives the relative directory rather than a full file
            // path as its second argument.
            dataBackupResult =
                    SettingsExporter.exportSettings(
                            outputStream,
                            BackupPaths.restoreDir,
                            context
                    );
        } else {
            File file;

            String dir = Environment.DIRECTORY_DOCUMENTS + File.separator
                    + BackupPaths.backupDir;
            String exStoragePath;
            String storageState = Environment.getExternalStorageState();

            // MEDIA_MOUNTED marks storage as both available and writable; MEDIA_MOUNTED_READ_ONLY
            // marks it available only; any other state leaves both false.
            boolean externalStorageAvailable = false;
            boolean externalStorageWriteable = false;
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                externalStorageAvailable = externalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
                externalStorageAvailable = true;
            }

            // Only fully writable storage uses the standard external directory; read-only or
            // missing storage falls back to DateTimeUtils.findExternalStorage().
            if (!externalStorageAvailable || !externalStorageWriteable) {
                file = DateTimeUtils.findExternalStorage();
            } else {
                file = Environment.getExternalStorageDirectory();
            }
            // The result has the form root/Documents/backupDir, where Documents is
            // Environment.DIRECTORY_DOCUMENTS.
            exStoragePath = file.getAbsolutePath() + "/" + dir;
            file = new File(exStoragePath);

            if (!file.exists()) {
                // mkdirs() reports failure only through its boolean, which is ignored, so a folder
                // that cannot be created surfaces as an exception from createNewFile or
                // FileOutputStream below.
                file.mkdirs();
            }

            file.mkdirs();
            exStoragePath = file.getAbsolutePath() + "/" + fileName;

            file = new File(exStoragePath);
            try {
                // createNewFile returns false without throwing when the file already exists, for
                // example after a second export in the same minute; FileOutputStream then
                // truncates and overwrites it.
                file.createNewFile();
            } catch (Exception e) {
                if (AppLog.isContextReady(context)) {
                    AppLog.logError(AppUtils.getLocalizedString(
                            StringIds.lpe_ibsCbthxNfgCatctiFjnr,
                            context
                    ), e);
                }

                String error =
                        AppUtils.getLocalizedString(StringIds.lpe_ibsCbthxNfgCatctiFjnr, context)
                                + " " + file.getAbsolutePath();

                dataBackupResult = new NamedFlag(error, false);
                fragment.backupSettingsPref.setSummary(dataBackupResult.label);
                return;
            }

            FileOutputStream streamWriter;
            try {
                // Opening the stream has its own error string, separate from the create-file
                // failure above, and both summaries append the absolute file path.
                streamWriter = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                if (AppLog.isContextReady(context)) {
                    AppLog.logError(AppUtils.getLocalizedString(
                            StringIds.lpe_ibsCbthxNfgCatctiFjnrSplkrz,
                            context
                    ), e);
                }

                String error =
                        AppUtils.getLocalizedString(StringIds.lpe_ibsCbthxNfgCatctiFjnrSplkrz, context)
                                + " " + file.getAbsolutePath();

                dataBackupResult = new NamedFlag(error, false);
                fragment.backupSettingsPref.setSummary(dataBackupResult.label);
                return;
            }

            dataBackupResult = SettingsExporter.exportSettings(
                    streamWriter,
                    file.getAbsolutePath(),
                    context
            );
        }

        // A successful export and an exporter-reported failure both end here; only the early
        // returns above set the summary themselves.
        fragment.backupSettingsPref.setSummary(dataBackupResult.label);
    }

    /**
     * Static like exportSettings. With no stored alarms, it writes no file and shows the
     * empty-list message with its flag set to true. Otherwise it backs up to a timestamped .dat
     * file, and any exception from creating the stream or running the backup becomes a failed
     * flag. The result always goes to backupAlarmsPref's summary.
     */
    public static void exportAlarms(BackupRestoreFragment fragment) {
        NamedFlag restoreResult;
        Context context = fragment.getActivity();

        AlarmDao alarmDao = new AlarmDao(context);
        if (alarmDao.getAlarms().isEmpty()) {
            restoreResult = new NamedFlag(AppUtils.getLocalizedString(
                    StringIds.jacrqcLkfsImEdcdh, context), true);
        } else {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
            // Uses the same minute-precision timestamp as the settings export, so repeated exports
            // within one minute share a file name.
            String fileName = "cac_-_alarms_(150700)_"
                    + dateFormat.format(new Date(System.currentTimeMillis())) + ".dat";
            try {
                BackupTarget outputStream = BackupHelper.createOutputStream(context, fileName);
                restoreResult = BackupHelper.runBackup(outputStream, context);
            } catch (Exception e) {

                if (AppLog.isContextReady(context)) {
                    AppLog.logError(
                            AppUtils.getLocalizedString(StringIds.ngtCsemfNnpBgtxeyAnavwt, context),
                            e
                    );
                }

                String error = AppUtils.getLocalizedString(StringIds.ngtCsemfNnpBgtxeyAnavwt, context);
                restoreResult = new NamedFlag(error, false);
            }
        }

        fragment.backupAlarmsPref.setSummary(restoreResult.label);
    }

    @Override
    public final void onPermissionResult(boolean granted, RequestPermissionData data) {
        if (granted) {
            permissionManager.requestPermissionLegacy(data);
        }
    }
}
