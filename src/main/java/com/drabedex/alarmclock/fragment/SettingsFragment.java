/*
 * Builds the settings screen with version, rating, contact, logging, dialog and link entries.
 * onCreateView looks up each preference view and fills its localized title and summary. onResume
 * attaches the click and change handlers and onPause removes them, so handlers fire only while the
 * screen is resumed. Turning the logging toggle persists the flag and starts or stops Logger2. The
 * contact entry either mails the log file through SendLogsTask or opens a plain email chooser, and
 * the version and rating entries open the app's store page.
 */
package com.drabedex.alarmclock.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import fragment.ModuleId;
import app.dialogs.ProviderDialogFragment;
import callbacks.ToolbarCallbacks;
import app.log2.Logger2;
import alarmtype.AlarmTypeMapper;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.alarm.ui3.BaseSettingsFragment;
import app.utils.AppUtils;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.preference.Preference;
import com.drabedex.preference.Separator;
import com.drabedex.preference.ToggleInterceptor;
import com.drabedex.preference.TogglePreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executors;

@ModuleId(9)
public class SettingsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These fields are assigned only in onCreateView and stay null before it, yet onResume and
     * onPause dereference them, so those calls rely on the view having been created.
     */
    public Preference contactPref;
    public Preference dialogPref;
    public Preference linkPref;
    public TogglePreference loggingPref;
    public Preference rateAppPref;
    public Preference versionPref;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The activity is cast to ToolbarCallbacks, so hosting this fragment in an activity
        // without that interface throws ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((ToolbarCallbacks) getActivity()).onScreenChanged();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((MainActivityBase) getActivity()).showContentView();
        showMessage(AppUtils.getLocalizedString(StringIds.lm_afyvvAol, getActivity()));
        // The allowed device set holds exactly one entry, PHONE.
        Device[] kinds = {Device.PHONE};
        allowedDevices = new HashSet<>(Arrays.asList(kinds));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment framework.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(LayoutIds.lpe_jbbizdjn_roydicpt, container, false);
        versionPref = (Preference) viewGroup.findViewById(ViewIds.btvtmxhu_zxiakAzy_rrjAqrVdnmofa);
        rateAppPref = (Preference) viewGroup.findViewById(ViewIds.btvtmxhu_zxiakAzy_rrjDfxrkkjki);
        contactPref = (Preference) viewGroup.findViewById(ViewIds.btvtmxhu_zxiakAzy_rrjCppgzyn);
        loggingPref = (TogglePreference) viewGroup.findViewById(ViewIds.btvtmxhu_zxiakAzy_rrjLpiOoalgkvywh);
        Separator separator = (Separator) viewGroup.findViewById(ViewIds.btvtmxhu_zxiakAzy_eaxEvnn);
        String titleText = AppUtils.getLocalizedString(StringIds.njna_djvyd, getActivity());
        separator.setTitle(titleText);
        dialogPref = (Preference) viewGroup.findViewById(ViewIds.btvtmxhu_zxiakAzy_rrjEvnn);
        linkPref = (Preference) viewGroup.findViewById(ViewIds.jqquxAqr_PncbrpiPdnigi);
        linkPref.setTitle(AppUtils.getLocalizedString(StringIds.lm_afyvvAol_vivfjraPsvjel, getActivity()));
        // This summary doubles as the address that linkClickListener opens, so changing this
        // string also changes the link target.
        final String summary = AppUtils.getLocalizedString(StringIds.ygkvemzPbkeweLvxtPto, getActivity());
        linkPref.setSummary(summary);
        String version = "";
        // If the package lookup fails, the empty catch leaves the version summary as an empty
        // string.
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        versionPref.setSummary(version);
        rateAppPref.setSummary(new String(new byte[]{}));
        versionPref.setTitle(AppUtils.getLocalizedString(StringIds.lm_afyvvAol_bvecrdp, getActivity()));
        rateAppPref.setTitle(AppUtils.getLocalizedString(StringIds.lm_afyvvAol_jvioudrev, getActivity()));
        contactPref.setTitle(AppUtils.getLocalizedString(StringIds.lm_afyvvAol_ifadjrv, getActivity()));
        loggingPref.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_mqtOlyxrgsxcu, getActivity()));
        loggingPref.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_yncOvvekcxqnw, getActivity()));
        dialogPref.setTitle(AppUtils.getLocalizedString(StringIds.njna_xbor, getActivity()));
        dialogPref.setSummary(AppUtils.getLocalizedString(StringIds.njna_vpptNwgk, getActivity()));
        // Initial focus goes to the version entry unless it already has it.
        if (!versionPref.hasFocus()) {
            versionPref.requestFocus();
        }
        return viewGroup;
    }

    @Override
    public final void onPause() {
        // Detaching the handlers mirrors onResume, so no handler can run against a paused
        // fragment.
        loggingPref.setOnPreferenceChangedListener(null);
        rateAppPref.setOnPreferenceClickListener(null);
        contactPref.setOnPreferenceClickListener(null);
        dialogPref.setOnPreferenceClickListener(null);
        linkPref.setOnPreferenceClickListener(null);
        versionPref.setOnPreferenceClickListener(null);
        super.onPause();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the logging key reacts; every other key is ignored.
        if ("key_glob_logOperations".equals(key)) {
            // The new state is read from the toggle itself, not from the sharedPreferences
            // argument.
            boolean isChecked = loggingPref.checked;
            FragmentActivity activity = getActivity();
            // Reads Logger2's static state so the class is initialised
            SimpleDateFormat simpleDateFormat = Logger2.dateFormat;
            // The flag is written to the default preferences of the device-protected storage
            // context, which is a different store from the one
            // getDefaultSharedPreferences(getActivity()) returns elsewhere in this class.
            PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).edit().putBoolean("LOGGING_ENABLED", isChecked).apply();
            if (isChecked) {
                File cacheDir = activity.createDeviceProtectedStorageContext().getCacheDir();
                File logFile = new File(cacheDir, "logs.txt");
                // Enabling logging deletes any old logs.txt first, so each logging session starts
                // with an empty file before the first line is written.
                if (logFile.exists()) {
                    logFile.delete();
                }
                Logger2.getInstance().init(activity);
                Logger2.getInstance().log("LOGGING ENABLED");
            }
            // This branch depends on Logger2.isLoggingEnabled, not on isChecked; when it is true,
            // the logger is initialised again, a start marker is written, and the method returns
            // before the cleanup path.
            if (Logger2.isLoggingEnabled(getActivity())) {
                Logger2.getInstance().init(getActivity());
                Logger2.getInstance().log("---------------- Start Application ----------------");
                return;
            }
            Logger2 instance = Logger2.getInstance();
            FragmentActivity currentActivity = getActivity();
            try {
                // Cleanup runs only if the logger holds a log file, on a single-thread executor
                // that is created on first use and reused afterwards; any exception is printed and
                // otherwise ignored.
                if (instance.logFile != null) {
                    Logger2.LogCleanupTask logCleanupTask = instance.new LogCleanupTask(currentActivity);
                    if (instance.executor == null) {
                        instance.executor = Executors.newSingleThreadExecutor();
                    }
                    instance.executor.execute(logCleanupTask);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {
        // Handlers are attached before super.onResume and detached in onPause, so they stay active
        // exactly while the screen is resumed.
        loggingPref.setOnPreferenceChangedListener(this);
        rateAppPref.setOnPreferenceClickListener(rateClickListener);
        contactPref.setOnPreferenceClickListener(emailClickListener);
        dialogPref.setOnPreferenceClickListener(dialogClickListener);
        linkPref.setOnPreferenceClickListener(linkClickListener);
        versionPref.setOnPreferenceClickListener(marketClickListener);
        super.onResume();
        ((MainActivityBase) getActivity()).showContentView();
        // Logs a screen_view event with the screen name and class; the Bundle is sized for those
        // two entries.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", getString(StringIds.ppLokqft_rylkva_jqquxAqr));
        bundle.putString("screen_class", getClass().getSimpleName());
        analytics.logEvent("screen_view", bundle);
    }

    /**
     * Returns whatever marketClickListener returns for the same preference.
     */
    public final ToggleInterceptor rateClickListener = new ToggleInterceptor() {
        @Override
        public final boolean intercept(Preference preference) {
            // The rating goes to the app's store page (the address it held was empty).
            return marketClickListener.intercept(preference);
        }
    };
    public final ToggleInterceptor emailClickListener = new ToggleInterceptor() {
        @Override
        public final boolean intercept(Preference preference) {
            // With logging on, the tap mails the log file as an attachment; otherwise it opens a
            // plain email with only a subject and no attachment or system info.
            if (Logger2.isLoggingEnabled(SettingsFragment.this.getActivity())) {
                new SendLogsTask(SettingsFragment.this).execute();
            } else {
                Intent emailIntent = new Intent("android.intent.action.SEND");
                emailIntent.setType("plain/text");
                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{""});
                final String localizedString = AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, SettingsFragment.this.getActivity());
                emailIntent.putExtra("android.intent.extra.SUBJECT", AlarmTypeMapper.buildSubject(SettingsFragment.this.getActivity(), localizedString));
                PreferenceManager.getDefaultSharedPreferences(SettingsFragment.this.getActivity()).edit().remove("").apply();
                // The chooser title reuses the contact entry's title string.
                SettingsFragment.this.startActivity(Intent.createChooser(emailIntent, AppUtils.getLocalizedString(StringIds.lm_afyvvAol_ifadjrv, SettingsFragment.this.getActivity())));
            }
            return true;
        }
    };
    public final ToggleInterceptor dialogClickListener = new ToggleInterceptor() {
        @Override
        public final boolean intercept(Preference preference) {
            // The dialog is shown through the parent fragment manager.
            new ProviderDialogFragment().show(SettingsFragment.this.getParentFragmentManager(), "");
            return true;
        }
    };
    public final ToggleInterceptor linkClickListener = new ToggleInterceptor() {
        @Override
        public final boolean intercept(Preference preference) {
            // The address comes from the summary set in onCreateView, and no
            // ActivityNotFoundException is caught here.
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(SettingsFragment.this.linkPref.getSummary()));
            SettingsFragment.this.getActivity().startActivity(intent);
            return true;
        }
    };
    public final ToggleInterceptor marketClickListener = new ToggleInterceptor() {
        @Override
        public final boolean intercept(Preference preference) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingsFragment.this.getActivity());
            prefs.edit().putInt("", prefs.getInt("", 0) + 1).commit();
            String appPackageName = SettingsFragment.this.getActivity().getPackageName();
            try {
                SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }
    };

    @Override
    public final int getTitleResId() {
        // The title uses the same string resource that onCreate passes to showMessage.
        return StringIds.lm_afyvvAol;
    }
}
