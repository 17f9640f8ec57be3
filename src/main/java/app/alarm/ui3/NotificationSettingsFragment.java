/*
 * Builds the notification settings screen and keeps its controls consistent with both the stored
 * preferences and whether the system lets the app post notifications. onCreateView binds each
 * control to a key in the application's SharedPreferences and seeds its state, then
 * updateEnabledState applies the system-level gate. Between onResume and onPause the fragment
 * listens to four controls. It reacts by restarting the app's service, enabling or disabling child
 * toggles, or rescheduling the next alert. The permission row hands its clicks to
 * NotificationPermissionListener, which uses permissionLauncher. Each resume re-checks the gate,
 * so a grant made elsewhere shows up on return.
 */
package app.alarm.ui3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.alarm4.AlarmScheduler;
import app.alarm.prefs.NotificationSettings;
import app.dialogs.MessageDialog;
import app.billing.ExactAlarmChecker;
import fragment.ModuleId;
import app.res.ids.LayoutIds;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.update.PackageCheck;
import app.utils.AppUtils;
import alarm.notifications.AlarmNotifications;
import androidx.core.app.NotificationManagerCompat;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.ListenerAdapter;
import com.drabedex.alarmclock.fragment.PermissionResultListener;
import com.drabedex.preference.Preference;
import com.drabedex.preference.Separator;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.ListPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

@ModuleId(8)
public class NotificationSettingsFragment extends BaseSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ListPreference notificationModeList;
    public Preference permissionPreference;
    /**
     * Hidden and shown together with permissionPreference, following the system notification
     * state.
     */
    public View permissionDivider;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Registering later, for example inside a click
     * handler, throws.
     */
    public final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new PermissionResultListener(this, 2));
    /**
     * Bound to key "ae". A change to it restarts the app's service in onSharedPreferenceChanged.
     */
    public TogglePreference serviceToggle;
    /**
     * Parent of missedTextToggle and missedSoundToggle, which are enabled only while this toggle's
     * stored value is on.
     */
    public TogglePreference showMissedToggle;
    public TogglePreference missedTextToggle;
    public TogglePreference missedSoundToggle;
    /**
     * Parent of inCallTextToggle, which is enabled only while this toggle's stored value is on.
     */
    public TogglePreference showInCallToggle;
    public TogglePreference inCallTextToggle;
    public TogglePreference wearToggle;

    @Override
    public final int getTitleResId() {
        return StringIds.cxvli_tggsehmj_Nxikfmmbvvnjm;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onCreateView runs before onActivityCreated, so wearToggle is already assigned here and
        // takes the initial focus.
        this.wearToggle.requestFocus();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached to the container, because the fragment framework attaches the returned
        // view.
        View viewGroup2 = (ViewGroup) layoutInflater.inflate(LayoutIds.lpe_jbbizdjn_jrdcxpgw_oqghbcirgsxcu, viewGroup, false);
        this.wearToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.lpe_wouvvmcm_ebdrukcedjqar_nmcSowsToWobt);
        this.wearToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.wearToggle.setKey("bn");
        this.wearToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("bn", false));
        this.wearToggle.setTitle(AppUtils.getLocalizedString(StringIds.lpe_wouvvmcm_SrxmNqtmpjenseitjTyWEAR, getActivity()));
        this.wearToggle.setSummary(AppUtils.getLocalizedString(StringIds.lpe_wouvvmcm_SrxmNqtmpjenseitjTyWEAR_Iohb, getActivity()));
        // Only the title, summary and click handler are set here. Whether the row is shown is
        // decided by updateEnabledState.
        this.permissionPreference = (Preference) viewGroup2.findViewById(ViewIds.lpe_wouvvmcm_gepEccbpoNqghbcirgsxcuPibnkfreit);
        this.permissionPreference.setTitle(getStringResource(StringIds.lm_pibnkfreit_rxjqneNyukshyuzzbxb));
        this.permissionPreference.setSummary(getStringResource(StringIds.lm_sidukafo_tfgsoxeaxsppf_ehlf_Ayx33));
        this.permissionDivider = viewGroup2.findViewById(ViewIds.btvtmxhu_cepourbSwqwNyukshyuzzbxb);
        this.permissionPreference.setOnPreferenceClickListener(new NotificationPermissionListener(this));
        this.serviceToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_vtkSbunNycxhigkukbmo);
        this.serviceToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.serviceToggle.setKey("ae");
        // Defaults to true, the same default that onSharedPreferenceChanged uses when it re-reads
        // "ae".
        this.serviceToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("ae", true));
        this.notificationModeList = (ListPreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_nfsNydkAvjgoNsdjhvbwnofaPaxqrmdz);
        this.notificationModeList.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.notificationModeList.setKey("ak");
        // Entries are the labels shown, and entry values are the strings stored under "ak". The
        // two arrays line up by index.
        this.notificationModeList.setEntries(AppUtils.getLocalizedStringArray(ResourceAttrIds.wtztAvbtzNknowvmjikorPskbqene, getActivity()));
        this.notificationModeList.setEntryValues(AppUtils.getLocalizedStringArray(ResourceAttrIds.wtztAvbtzNknowvmjikorPskbqeneVnvdtu, getActivity()));
        // The "{0}" in the additional summary is replaced by a second localized string.
        this.notificationModeList.setAdditionalSummary(getStringResource(StringIds.lpe_royvAkwlsNbdrukcedjqaPncuivdh_Injy).replace("{0}", getStringResource(StringIds.lpe_royvAkwlsNbdrukcedjqaPncuivdh_Mab)));
        // Selects the stored "ak" value. When nothing is stored it falls back to the string "2",
        // not the number 2, so the default is compared as text against the entry values.
        this.notificationModeList.updateValue(AlarmClockApplication.getPreferences(getActivity()).getString("ak", Integer.toString(2)));
        // Read once and reused both for the parent's checked state and for both children's enabled
        // state below.
        boolean isShowMissedNotifications = NotificationSettings.isShowMissedNotifications(getActivity());
        this.showMissedToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_vtkMcyjrnSwqwNyukshyuzzbxb);
        this.showMissedToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.showMissedToggle.setKey("key_glob_showMissedNotifications");
        this.showMissedToggle.setChecked(isShowMissedNotifications);
        this.missedTextToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_vtkMcyjrnTtztOxSvnsqmBre);
        this.missedTextToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.missedTextToggle.setKey("key_glob_showMissedTextOnStatusBar");
        this.missedTextToggle.setChecked(NotificationSettings.isShowMissedTextOnStatusBar(getActivity()));
        this.missedSoundToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_vtkMcyjrnNdvijsdcghkhSfhxm);
        this.missedSoundToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.missedSoundToggle.setKey("key_glob_missedNotificationSound");
        this.missedSoundToggle.setChecked(NotificationSettings.isMissedNotificationSound(getActivity()));
        // The children follow the stored parent value here. For example, with show-missed off both
        // stay disabled, and updateEnabledState at the end can only add the notification gate on
        // top.
        this.missedTextToggle.setEnabled(isShowMissedNotifications);
        this.missedSoundToggle.setEnabled(isShowMissedNotifications);
        boolean isShowInCallNotifications = NotificationSettings.isShowInCallNotifications(getActivity());
        this.showInCallToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_vtkIhCryvSwqwNyukshyuzzbxb);
        this.showInCallToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.showInCallToggle.setKey("key_glob_showInCallNotifications");
        this.showInCallToggle.setChecked(isShowInCallNotifications);
        this.inCallTextToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_vtkIhCryvTtztOxSvnsqmBre);
        this.inCallTextToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.inCallTextToggle.setKey("key_glob_showInCallTextOnStatusBar");
        this.inCallTextToggle.setChecked(NotificationSettings.isShowInCallTextOnStatusBar(getActivity()));
        // Same parent-child rule as the missed-notification group, with a single child.
        this.inCallTextToggle.setEnabled(isShowInCallNotifications);
        ((Separator) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_ensNizzsslpvisxt)).setTitle(AppUtils.getLocalizedString(StringIds.lpe_xsunr_yfujrccAnavwIpsnnggkvyw, getActivity()));
        this.serviceToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tjbvNizzsslpvisxt, getActivity()));
        this.notificationModeList.setTitle(getStringResource(StringIds.lpe_royvAkwlsNbdrukcedjqaPncuivdh));
        ((Separator) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_ensMcyjrnNdvijsdcghkhy)).setTitle(AppUtils.getLocalizedString(StringIds.cxvli_nkfraxAcnbvpInjysonseit, getActivity()));
        this.showMissedToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tjbvNizzsslpvisxt, getActivity()));
        this.missedTextToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tjbvTydkOxSictycBce, getActivity()));
        this.missedTextToggle.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fgkqMzfcnsAlebnuTdtnOeSdjiwsBks, getActivity()));
        this.missedSoundToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_oqghbcirgsxcSoyxe, getActivity()));
        this.missedSoundToggle.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_zhomkuAvjgosNyukshyuzzbxSdwnh, getActivity()));
        ((Separator) viewGroup2.findViewById(ViewIds.btvtmxhu_mknowvmjikorc_ensIhCryvNdvijsdcghkhy)).setTitle(AppUtils.getLocalizedString(StringIds.cxvli_jpCzhfAcnbvNqtmpjenseitj, getActivity()));
        this.showInCallToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tjbvNizzsslpvisxt, getActivity()));
        this.inCallTextToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_tjbvTydkOxSictycBce, getActivity()));
        this.inCallTextToggle.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fgkqIeCkuaTebdOpSswnajBka, getActivity()));
        // Must run after every control is assigned, because it touches the permission row, the
        // divider and all the toggles. It re-derives each enabled flag with the system
        // notification gate included, overriding the flags set above.
        updateEnabledState();
        // Uses the same API 30 and PackageCheck or ExactAlarmChecker condition as the general
        // settings screen. When the condition does not hold, the view gets no insets listener.
        if (Build.VERSION.SDK_INT >= 30 && (!PackageCheck.isOriginalPackage() || ExactAlarmChecker.check(getContext()))) {
            View findViewById = viewGroup2.findViewById(ViewIds.lpe_wouvvmcm_ebdrukcedjqar_miibvuCqnxkjprq);
            ListenerAdapter listenerAdapter = new ListenerAdapter(this, 4);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById, listenerAdapter);
        }
        return viewGroup2;
    }

    @Override
    public final void onPause() {
        // Listeners are detached before super.onPause and re-attached in onResume, so this
        // fragment reacts only to changes made while it is resumed.
        this.serviceToggle.setOnPreferenceChangedListener(null);
        this.notificationModeList.setOnPreferenceChangedListener(null);
        this.showMissedToggle.setOnPreferenceChangedListener(null);
        this.showInCallToggle.setOnPreferenceChangedListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Only these four controls report changes here. wearToggle, missedTextToggle,
        // missedSoundToggle and inCallTextToggle still write their keys but trigger nothing in
        // this fragment.
        this.serviceToggle.setOnPreferenceChangedListener(this);
        this.notificationModeList.setOnPreferenceChangedListener(this);
        this.showMissedToggle.setOnPreferenceChangedListener(this);
        this.showInCallToggle.setOnPreferenceChangedListener(this);
        super.onResume();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", getStringResource(StringIds.ppLokqft_Sanzzaqb_Noxsgkpzpcuef));
        bundle.putString("screen_class", getClass().getSimpleName());
        instance.logEvent("screen_view", bundle);
        // Re-evaluated last on every resume. A grant or revoke made in system settings or through
        // the permission prompt is therefore reflected when the user returns.
        updateEnabledState();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        String str3 = "\n\n";
        // Dispatch is by key: each control's getKey is compared with the changed key in a fixed
        // order, so the keys set in onCreateView must stay distinct.
        if (this.serviceToggle.getKey().equals(str)) {
            // The new value is re-read from the application's preferences rather than from the
            // sharedPreferences argument, with the same default of true as in onCreateView.
            if (AlarmClockApplication.getPreferences(getActivity()).getBoolean("ae", true)) {
                // Stopping before starting makes the service start fresh even if it was already
                // running. The next-alarm notification is then refreshed.
                getActivity().stopService(new Intent(getActivity(), AlarmClockApplication.instance.services.serviceClass));
                getActivity().startService(new Intent(getActivity(), AlarmClockApplication.instance.services.serviceClass));
                new AlarmNotifications().updateNextAlarmNotification(getActivity());
                return;
            }
            // The dialog body is a localized message, a blank line, then a second localized
            // string. It is shown under the fragment tag "ao".
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.getLocalizedString(StringIds.lpe_xsunr_yfujrccAnavwIpsnnggkvywWcrrsoi, getActivity()));
                sb.append(str3);
                sb.append(getStringResource(StringIds.lpe_ryukshyuzzbxbOhf_gjftdpWgiaswv));
                String sb2 = sb.toString();
                MessageDialog.newInstance(AppUtils.getLocalizedString(StringIds.lpe_akspvmc, getActivity()), sb2).show(getParentFragmentManager(), "ao");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Turning the service off stops it, cancels notification 2246, then starts it again.
            getActivity().stopService(new Intent(getActivity(), AlarmClockApplication.instance.services.serviceClass));
            NotificationManagerCompat.from(getActivity()).cancel(2246);
            getActivity().startService(new Intent(getActivity(), AlarmClockApplication.instance.services.serviceClass));
        } else {
            if (this.showMissedToggle.getKey().equals(str)) {
                // Both children read the same freshly stored value, so switching show-missed off
                // disables text and sound together. This path does not consult the system
                // notification gate.
                boolean isShowMissedNotifications = NotificationSettings.isShowMissedNotifications(getActivity());
                this.missedTextToggle.setEnabled(isShowMissedNotifications);
                this.missedSoundToggle.setEnabled(isShowMissedNotifications);
            } else if (this.showInCallToggle.getKey().equals(str)) {
                this.inCallTextToggle.setEnabled(NotificationSettings.isShowInCallNotifications(getActivity()));
            } else if (this.notificationModeList.getKey().equals(str)) {
                // A change of the notification mode reschedules the next alert. The other keys
                // this fragment listens to never reach this branch.
                AlarmScheduler.scheduleNextAlert(getActivity());
            }
        }
    }

    /**
     * When notifications are enabled, hides the permission prompt and its divider (GONE, 8).
     * Otherwise it shows them (VISIBLE, 0). Every control's enabled flag is set to the same value,
     * and child toggles are additionally disabled while their parent toggle is off.
     */
    public final void updateEnabledState() {
        // Asked of the system on every call rather than cached, which is what lets onResume pick
        // up outside changes.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        // i starts at 8 (GONE) and becomes 0 (VISIBLE) only when notifications are off. It ends up
        // matching the value just given to the permission row.
        int i = 8;
        this.permissionPreference.setVisibility(areNotificationsEnabled ? 8 : 0);
        View view = this.permissionDivider;
        if (!areNotificationsEnabled) {
            i = 0;
        }
        view.setVisibility(i);
        this.serviceToggle.setEnabled(areNotificationsEnabled);
        this.showMissedToggle.setEnabled(areNotificationsEnabled);
        // With notifications allowed and show-missed stored as false, both missed-notification
        // children end up disabled. With notifications blocked, every control here is disabled
        // whatever the stored values.
        boolean isShowMissedNotifications = NotificationSettings.isShowMissedNotifications(getActivity());
        this.missedTextToggle.setEnabled(areNotificationsEnabled && isShowMissedNotifications);
        this.missedSoundToggle.setEnabled(areNotificationsEnabled && isShowMissedNotifications);
        this.showInCallToggle.setEnabled(areNotificationsEnabled);
        this.inCallTextToggle.setEnabled(areNotificationsEnabled && NotificationSettings.isShowInCallNotifications(getActivity()));
        this.wearToggle.setEnabled(areNotificationsEnabled);
        this.showInCallToggle.setEnabled(areNotificationsEnabled);
        this.notificationModeList.setEnabled(areNotificationsEnabled);
    }
}
