/*
 * Builds the phone-only settings screen. onCreateView binds each Preference to a localized title,
 * a click handler object and, for some, a fragmentIndex tag. Handlers such as ConfigHolder,
 * NotificationSettingsHandler and PhoneStatePermissionListener receive this fragment and call back
 * into its fields. The Do Not Disturb and phone-state rows are shown or hidden from live system
 * state, once when the view is built and again on every resume. onResume also clears the subtitle
 * and logs a screen_view analytics event.
 */
package com.drabedex.alarmclock.fragment;

import callbacks.ToolbarCallbacks;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.android.app.BaseActivity;
import com.drabedex.preference.Preference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.WeakHashMap;


@fragment.ModuleId(1)
public class PreferencesFragment extends AlarmBaseFragment {
    public Preference phoneStatePref;
    public TextView phoneStateLabel;
    public Preference soundPref;
    public Preference themePref;
    public Preference privacyPref;
    public Preference dndPref;
    public View dndDivider;
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * fragment reaches the created state. PhoneStatePermissionListener launches it.
     */
    public final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher;
    public Preference appNamePref;
    public Preference batteryPref;
    public Preference appSettingsPref;
    public Preference notificationPref;

    public PreferencesFragment() {
        permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new PermissionResultListener(this, 0));
    }

    /**
     * Hides the Do Not Disturb row and its divider (8 is GONE) once notification policy access is
     * granted, and shows them (0 is VISIBLE) while it is not. Needs an attached activity.
     */
    public final void updateNotificationPolicyVisibility() {
        boolean notificationPolicyAccessGranted = ((NotificationManager)
                getActivity().getSystemService("notification")).isNotificationPolicyAccessGranted();
        dndPref.setVisibility(notificationPolicyAccessGranted ? 8 : 0);
        dndDivider.setVisibility(notificationPolicyAccessGranted ? 8 : 0);
    }

    /**
     * Shows the phone-state row and label only on API 31 and above when READ_PHONE_STATE is not
     * granted. On API 30 they are hidden whatever the permission; on API 33 with the permission
     * granted they are also hidden.
     */
    public final void updatePhoneStateVisibility() {
        boolean visible = false;
        if (Build.VERSION.SDK_INT >= 31) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_PHONE_STATE) != 0) {
                visible = true;
            }
        }
        phoneStatePref.setVisibility(visible ? 0 : 8);
        phoneStateLabel.setVisibility(visible ? 0 : 8);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((com.drabedex.alarmclock.MainActivityBase) getActivity()).showContentView();
        // Limits this screen to the PHONE device type through the base class field.
        allowedDevices = new HashSet(Arrays.asList(new AlarmBaseFragment.Device[]{AlarmBaseFragment.Device.PHONE}));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = (ViewGroup) inflater.inflate(app.res.ids.LayoutIds.lpe_jbbizdjn_jrdcxpgw, container, false);

        themePref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylGhs);
        themePref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.cxvli_tggsehmj_AyenigkukbmAjvvnbjcee, getContext()));
        themePref.setOnPreferenceClickListener(new KeyFinder(this));
        // Theme, sound, app settings, notification and privacy get fragmentIndex tags 10, 11, 12,
        // 8 and 7. Sound, app settings and privacy each get a new PreferenceClickListener built
        // from this fragment alone, so the tag is the only per-row value set here that tells them
        // apart.
        themePref.setTag(app.res.ids.ViewIds.fragmentIndex, Integer.valueOf(10));

        soundPref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylAykab);
        soundPref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.cxvli_tggsehmj_Auptmw, getContext()));
        soundPref.setOnPreferenceClickListener(new PreferenceClickListener(this));
        soundPref.setTag(app.res.ids.ViewIds.fragmentIndex, Integer.valueOf(11));

        appSettingsPref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylPeyoxnew);
        appSettingsPref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.jacrqPsqshhyy, getContext()));
        appSettingsPref.setSummary("+" + app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lpe_roxAyzngDvskdavSidukafo, getContext()));
        appSettingsPref.setOnPreferenceClickListener(new PreferenceClickListener(this));
        appSettingsPref.setTag(app.res.ids.ViewIds.fragmentIndex, Integer.valueOf(12));

        notificationPref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylNbdrukcedjqar);
        notificationPref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.cxvli_tggsehmj_Nxikfmmbvvnjm, getContext()));
        notificationPref.setOnPreferenceClickListener(new AlarmProfilePreferenceListener(this));
        notificationPref.setTag(app.res.ids.ViewIds.fragmentIndex, Integer.valueOf(8));

        privacyPref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylBnmtjrArnRgfsklk);
        privacyPref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.kpekyzApqRamzfeo, getContext()));
        privacyPref.setOnPreferenceClickListener(new PreferenceClickListener(this));
        privacyPref.setTag(app.res.ids.ViewIds.fragmentIndex, Integer.valueOf(7));

        appNamePref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylHbeaaaClsng);
        appNamePref.setTitle(getContext().getString(app.res.ids.StringIds.promo_hourlychime_app_name, getContext()));
        appNamePref.setOnPreferenceClickListener(new app.billing.DelegatingHandler(this));

        batteryPref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onylBndcttyIxgq);
        batteryPref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_tyboOseDifv, getContext()));
        batteryPref.setSummary(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lpe_xespOebDuqr_Sjomebz, getContext()));
        // A mode-0 ConfigHolder whose intercept shows the battery dialog, with the same string
        // used just above as this row's summary.
        batteryPref.setOnPreferenceClickListener(new ConfigHolder(this, 0));

        View divider = root.findViewById(app.res.ids.ViewIds.btvtmxhu_cepourbBpvtibzIaek);
        divider.setVisibility(0);

        dndPref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onzDfNycDksxesdMnzy);
        dndPref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_sidukafo_gtpobhDoNyuDvrpoxs, getContext()));
        // A new handler built with this fragment, not the locale-based singleton, so its intercept
        // can cast the delegate to a Fragment.
        dndPref.setOnPreferenceClickListener(new NotificationSettingsHandler(this));

        dndDivider = root.findViewById(app.res.ids.ViewIds.btvtmxhu_cepourbDdNoxDjugtnvMfqo);

        phoneStatePref = (Preference) root.findViewById(app.res.ids.ViewIds.btvtmxhu_onzRvnnPwqniSucgd);
        phoneStatePref.setTitle(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_pibnkfreit_eojsPhsxfSgzpy, getContext()));
        phoneStatePref.setSummary(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_pibnkfreit_eojsPhsxfSgzpy_Iapx, getContext()));
        phoneStatePref.setOnPreferenceClickListener(new PhoneStatePermissionListener(this));

        phoneStateLabel = (TextView) root.findViewById(app.res.ids.ViewIds.btvtmxhu_stnRvnnPwqniSucgdRyguMyat);
        phoneStateLabel.setText(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_rikeMbqa, getContext())
                + " - "
                + app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lm_rikePunjySkndn_fewmskcseitLvxt, getContext()));
        phoneStateLabel.setOnClickListener(new LinkClickListener(this));
        // This SDK-only visibility is replaced right after by updatePhoneStateVisibility, which
        // also checks the permission.
        phoneStateLabel.setVisibility(Build.VERSION.SDK_INT >= 31 ? 0 : 8);

        // Run here so the rows match the current state before the first resume.
        updatePhoneStateVisibility();
        updateNotificationPolicyVisibility();

        // The insets listener is attached only on API 30 and above, under the same package and
        // checker condition InsetsListener uses for toolbar padding.
        if (Build.VERSION.SDK_INT >= 30 && (!app.update.PackageCheck.isOriginalPackage() || app.billing.ExactAlarmChecker.check(getContext()))) {
            View listContainer = root.findViewById(app.res.ids.ViewIds.lpe_wouvvmcm_jpbxanCsxucvmal);
            ListenerAdapter listener = new ListenerAdapter(this, 0);
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(listContainer, listener);
        }

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((com.drabedex.alarmclock.MainActivityBase) getActivity()).showContentView();
        // showMessage receives a localized string every time the screen resumes.
        showMessage(app.utils.AppUtils.getLocalizedString(app.res.ids.StringIds.lpe_qoow_Sanzzaqb, getActivity()));
        AppCompatActivity activity = (BaseActivity) getActivity();
        // Guarded so that a missing activity or a missing action bar skips clearing the
        // subtitle.
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setSubtitle("");
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Capacity 2 matches the two parameters put in the bundle.
        Bundle bundle = new Bundle(2);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(app.res.ids.StringIds.ppLokqft_rylkva_Stvtmxhu));
        // getSimpleName reports the runtime class, so a subclass would be logged under its own
        // name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics.logEvent("screen_view", bundle);
        // Repeated on resume because the listeners send the user to system settings or a
        // permission prompt, and coming back must reflect any change made there.
        updatePhoneStateVisibility();
        updateNotificationPolicyVisibility();
    }

    /**
     * Requires the host activity to implement ToolbarCallbacks, since the cast fails otherwise.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((ToolbarCallbacks) getActivity()).onScreenChanged();
    }
}
