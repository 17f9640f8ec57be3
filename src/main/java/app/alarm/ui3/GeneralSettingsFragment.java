/*
 * Builds the general settings screen from a layout. Each toggle is wired to the application's
 * SharedPreferences under a fixed key, and its checked state is seeded from the stored value with
 * a per-key default. masterToggle and dependentToggle are linked: the dependent one is usable only
 * while the master is off. That state is set once here and kept in sync by a
 * DependencyPreferenceListener on the master. One row appears only on API 29 and up, and on API 30
 * and up an insets listener may be attached. Each resume logs a screen_view analytics event after
 * the base class has updated the title.
 */
package app.alarm.ui3;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.billing.ExactAlarmChecker;
import fragment.ModuleId;
import insets.GeneralInsetsListener;
import selrelin.PromoListener;
import app.alarm.prefs.AlarmPreferences;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.update.PackageCheck;
import app.utils.AppUtils;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.Preference;
import com.drabedex.preference.TogglePreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

@ModuleId(11)
public class GeneralSettingsFragment extends BaseSettingsFragment {
    /**
     * Shown only on API 29 and up. A click is handled by a PromoListener that holds this fragment.
     */
    public Preference actionPreference;
    /**
     * Enabled only while masterToggle is unchecked, both at creation and after each change
     * reported by DependencyPreferenceListener.
     */
    public TogglePreference dependentToggle;
    public TogglePreference fourthToggle;
    public TogglePreference longClickToDismissToggle;
    public TogglePreference masterToggle;
    public TogglePreference openAlarmAfterVoiceToggle;
    public TogglePreference turnScreenOnToggle;

    @Override
    public final int getTitleResId() {
        return StringIds.cxvli_tggsehmj_Auptmw;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View viewGroup2 = (ViewGroup) layoutInflater.inflate(LayoutIds.lpe_jbbizdjn_jrdcxpgw_bnnqim, viewGroup, false);
        this.actionPreference = (Preference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_yghApksoAkalzPrbvxusmyo);
        this.actionPreference.setUseDarkAppTheme(true);
        this.actionPreference.setTitle(getStringResource(StringIds.lpe_AvbtzAhyxk));
        this.actionPreference.setSummary(getStringResource(StringIds.lpe_AvbtzAhyxkIxod));
        this.actionPreference.setOnPreferenceClickListener(new PromoListener(this));
        // One SDK read drives both visibility calls, where 0 is VISIBLE and 8 is GONE. On API 28,
        // for example, the action row and its companion view are both hidden.
        int i = Build.VERSION.SDK_INT;
        this.actionPreference.setVisibility(i >= 29 ? 0 : 8);
        viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_mxxihosAyzngAcrbcPgrqstuvnj).setVisibility(i >= 29 ? 0 : 8);
        this.longClickToDismissToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_cvnLsxhCyhyeTfDsbbksw);
        // Every toggle follows the same three steps: set the preferences store, set the key it
        // writes to, then set its checked state from that key. The getBoolean default is what
        // shows when nothing is stored yet, here false.
        this.longClickToDismissToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.longClickToDismissToggle.setKey("key_glob_longClickToDismiss");
        this.longClickToDismissToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("key_glob_longClickToDismiss", false));
        this.turnScreenOnToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_cvnTyboSpqaytOa);
        this.turnScreenOnToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.turnScreenOnToggle.setKey("key_glob_turnScreenOn");
        // Defaults to true, unlike the long-click toggle, so this option starts on until the user
        // turns it off.
        this.turnScreenOnToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("key_glob_turnScreenOn", true));
        this.openAlarmAfterVoiceToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_cvnOtooAyzngCcbmtAhtibVqvbaCudzkws);
        this.openAlarmAfterVoiceToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.openAlarmAfterVoiceToggle.setKey("key_glob_openAlarmClockAfterVoiceCommand");
        this.openAlarmAfterVoiceToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("key_glob_openAlarmClockAfterVoiceCommand", true));
        this.fourthToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_cvnDmbfegAqxof);
        this.fourthToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.fourthToggle.setKey("aa");
        // The key "aa" is used as it stands, with false as its default.
        this.fourthToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("aa", false));
        this.masterToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_cvnUwoNqghbcirgsxcPevmfpgzcyMfqo);
        this.masterToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.masterToggle.setKey("bk");
        // Seeded through AlarmPreferences.isBkEnabled instead of a direct getBoolean on "bk",
        // although changes are still written under "bk".
        this.masterToggle.setChecked(AlarmPreferences.isBkEnabled(getActivity()));
        this.masterToggle.setTitle(AppUtils.getLocalizedString(StringIds.lm_sidukafo_vvemncvakoMqqdFcd, getActivity()));
        // The localized summary holds a "{0}" placeholder, which is replaced by another localized
        // string. If the placeholder is absent, replace leaves the text unchanged.
        this.masterToggle.setSummary(AppUtils.getLocalizedString(StringIds.lm_sidukafo_vvemncvakoMqqdFcd_Sevbcrc, getActivity()).replace("{0}", getStringResource(StringIds.lm_sidukafo_bfyevtTyto_Prqyytknqn)));
        // The listener reads dependentToggle, which is assigned just below. It therefore relies on
        // no change arriving before onCreateView finishes.
        this.masterToggle.setOnPreferenceChangedListener(new DependencyPreferenceListener(this));
        this.dependentToggle = (TogglePreference) viewGroup2.findViewById(ViewIds.btvtmxhu_zhuxdf_cvnUwoAnnqiVuchwnLgviv);
        this.dependentToggle.setSharedPreferences(AlarmClockApplication.getPreferences(getContext()));
        this.dependentToggle.setKey("bm");
        this.dependentToggle.setChecked(AlarmClockApplication.getPreferences(getActivity()).getBoolean("bm", false));
        // Must run after masterToggle is seeded above. A checked master starts the dependent
        // toggle disabled, and an unchecked one starts it enabled.
        this.dependentToggle.setEnabled(!this.masterToggle.checked);
        this.dependentToggle.setTitle(AppUtils.getLocalizedString(StringIds.lpe_FymnbvAfgizVxawmi, getActivity()));
        // Two localized paragraphs joined by a blank line.
        this.dependentToggle.setSummary(getStringResource(StringIds.lpe_FymnbvAfgizVxawmiIohb) + "\n\n" + getStringResource(StringIds.lpe_FymnbvAfgizVxawmiIohbWwltzaq));
        this.longClickToDismissToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_mqafCfotxTxDksqstu, getActivity()));
        this.turnScreenOnToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_uwemSwxvrxOc, getActivity()));
        this.turnScreenOnToggle.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_gtnhSteoncOn, getActivity()));
        this.openAlarmAfterVoiceToggle.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_prrmAfgizCudekApugeVkcivCyvbcnh, getActivity()));
        this.openAlarmAfterVoiceToggle.setSummary(AppUtils.getLocalizedString(StringIds.cxvli_prrmAfgizCudekApugeVkcivCyvbcnhSvozzns, getActivity()));
        this.fourthToggle.setTitle(AppUtils.getLocalizedString(StringIds.btvtmxhu_zhuxdf_mxtegdAwqhkTuWvbnsHeentgg, getActivity()));
        this.fourthToggle.setSummary(AppUtils.getLocalizedString(StringIds.btvtmxhu_zhuxdf_mxtegdAwqhkTuWvbnsHeentgg_Sosdnbh, getActivity()));
        // The insets listener is attached only on API 30 and up, and then only when the
        // PackageCheck call returns false or ExactAlarmChecker.check returns true. Otherwise that
        // view gets no insets listener from here.
        if (i >= 30 && (!PackageCheck.isOriginalPackage() || ExactAlarmChecker.check(getContext()))) {
            View findViewById = viewGroup2.findViewById(ViewIds.lpe_wouvvmcm_rykabu_wmsqykCitknswtt);
            GeneralInsetsListener insetsListener = new GeneralInsetsListener(this);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById, insetsListener);
        }
        return viewGroup2;
    }

    @Override
    public final void onResume() {
        // super.onResume runs first, so the title and subtitle are already set when the event is
        // logged. The two-entry bundle carries a localized screen name and this class's simple
        // name.
        super.onResume();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", getStringResource(StringIds.ppLokqft_Sanzzaqb_Alebnu));
        bundle.putString("screen_class", getClass().getSimpleName());
        instance.logEvent("screen_view", bundle);
    }
}
