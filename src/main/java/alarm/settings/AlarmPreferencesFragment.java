package alarm.settings;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alarm2.AlarmFlags;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.TvDetector;
import app.alarms.PermissionCallback;
import app.alarms.PermissionMessages;
import app.alarms.PermissionRequester;
import app.alarms.PermissionResultListener;
import app.dialogs.PermissionDialog;
import app.log.AppLog;
import app.media.player.MediaPlayerActions;
import app.media.player.StreamType;
import app.res.ids.ResourceAttrIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;
import app.shadow.AppHelpers;
import app.utils.AppUtils;
import alarm.AlarmLoader;
import alarm.AlarmSettings;
import alarm.DataException;
import alarm.db.ProfileDao;
import alarm.migration.TypeMigrator;
import com.drabedex.alarmclock.fragment.AlarmProfilePreferenceListener;
import com.drabedex.alarmclock.tutorial.AlarmTutorialActivity;
import com.drabedex.preference.HourMinuteHolder;
import com.drabedex.preference.Preference;
import com.drabedex.preference.SwitchPreference;
import com.drabedex.preference.TimePreferenceV2;
import com.drabedex.preference.ToggleInterceptor;
import com.drabedex.preference.v3.EditTextPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.preference.v3.SunriseSunsetPreference;
import com.drabedex.preference.v3.TimePreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.snackbar.Snackbar;

import com.luckycatlabs.sunrisesunset.dto.Location;
import geo.GeoLocation;
import media.ringtone.AudioItem;
import media.ringtone.MediaPathException;
import media.ringtone.MissingStoragePermissionException;
import errors.ItemNotFoundException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class AlarmPreferencesFragment extends BaseAlarmSettingsFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PermissionResultListener
{
    public EditTextPreference labelPreference;
    public ListPreference profilePreference;
    public TimePreference timePreference;
    public TimePreferenceV2 timePreferenceV2;
    public SwitchPreference enableSwitch;
    /**
     * Points to whichever of timePreference or timePreferenceV2 onCreateView made visible, and is
     * cast to HourMinuteHolder wherever it is read; it stays null when the fragment was not active
     * during onCreateView.
     */
    public Preference activeTimePreference;
    public RingtonePreference ringtonePreference;
    public SunriseSunsetPreference sunriseSunsetPreference;
    public Preference testPreference;
    public ViewGroup rootContainer;

    /**
     * Created in onCreate and handed, together with mediaPlayerActions, to the ringtone preference
     * in both onActivityCreated and onResume.
     */
    public AppHelpers mediaPlayerState;
    public MediaPlayerActions mediaPlayerActions;
    /**
     * Kept as a field only so that onDestroy can dismiss a permission snackbar that is still
     * showing.
     */
    public Snackbar snackbar;
    /**
     * Created in onCreate only when the host activity is not finishing; the ringtone click
     * listener, the snackbar retry action and the broadcast receiver all go through it.
     */
    public PermissionRequester permissionRequester;

    /**
     * Used as the suffix of the once-only preference key "k" + id, and passed minus one to the
     * tutorial screen.
     */
    public abstract int getTutorialId();

    /**
     * ANDed as the last term of the button rule in updatePreferenceStates, so a subclass can keep
     * the button disabled for reasons of its own.
     */
    public abstract boolean isAlarmValid();

    @Override
    public void setPreferencesEnabled(boolean v)
    {
        // Both time widgets and the sunrise/sunset widget are toggled here, including the one that
        // is hidden.
        super.setPreferencesEnabled(v);
        timePreference.setEnabled(v);
        timePreferenceV2.setEnabled(v);
        sunriseSunsetPreference.setEnabled(v);
    }

    /**
     * A snoozed alarm locks the ringtone. soundId -1 means no profile, so the ringtone is freely
     * editable and carries an empty tag. Otherwise the profile is loaded; if loading fails, the
     * preference keeps its current state.
     */
    public final void updateRingtonePreference()
    {
        if (alarm.isSnoozed())
        {
            ringtonePreference.setEnabled(false);
            return;
        }

        if (alarm.soundId == -1)
        {
            ringtonePreference.setEnabled(true);
            ringtonePreference.setTag("");
        }
        else
        {
            AlarmSettings settings = null;
            try
            {
                settings = AlarmLoader.load(alarm, getHostActivity());
            }
            catch (DataException e)
            {
                e.printStackTrace();
                return;
            }

            // Syncs the list with the profile id before the flag check, so profiles with flag 2048
            // still show up as selected while their ringtone is left untouched.
            profilePreference.updateValue(Long.toString(alarm.soundId));

            if (settings.isFlag2048Set())
                return;

            if (AppLog.isContextReady(getHostActivity()))
                AppLog.logInfo("Base: Set ringtone preference.");
            // An empty profile ringtone falls back to the default code, so alarm.code is never
            // empty on this path and the ringtone term of the button rule holds.
            alarm.code = TextUtils.isEmpty(settings.ringtone) ? "CODE_default_alarm" : settings.ringtone;
            // Disabled because the profile, not the user, now owns the ringtone; the tag shows the
            // profile's name in brackets.
            ringtonePreference.setEnabled(false);
            ringtonePreference.setRingtone(alarm.code);
            ringtonePreference.setTag("[" + settings.name + "]");
        }
    }

    public final void updatePreferenceStates()
    {
        // Selected marks a field that still needs input: an empty label, a time not yet chosen
        // while flagOne is false, or an empty ringtone code.
        labelPreference.setSelected(TextUtils.isEmpty(alarm.description));

        if (timePreference != null)
            timePreference.setSelected(!PrefFlags.getInstance().flagOne);
        if (timePreferenceV2 != null)
            timePreferenceV2.setSelected(!PrefFlags.getInstance().flagOne);
        if (ringtonePreference != null)
            ringtonePreference.setSelected(TextUtils.isEmpty(alarm.code));

        // Every term must hold, for example: label non-empty, at least one weekday bit in
        // daysMask, a ringtone code, subType not -1, a non-zero snoozeTime, flagOne set and
        // isAlarmValid. With a label and a ringtone but daysMask 0, the button stays disabled.
        boolean btnEnabled = !(TextUtils.isEmpty(alarm.description) || alarm.weekDays.daysMask == 0 || TextUtils.isEmpty(alarm.code)) && alarm.subType != -1 && alarm.snoozeTime != 0 && PrefFlags.getInstance().flagOne && isAlarmValid();
        getEditorFragment().setBtn1Enabled(btnEnabled);
    }

    public void onTimeSet()
    {
        TypeMigrator.logToCrashlytics("onTimeSet - base");
        // The sun type is cleared before the fixed time is applied, so the alarm stops being
        // sun-based.
        alarm.flags.setSunTimeType(null);
        alarm.setTime(((HourMinuteHolder) activeTimePreference).getHour(), ((HourMinuteHolder) activeTimePreference).getMinutes(), true, getHostActivity());
        // Setting flagOne records that a time was chosen, which is one of the conditions the
        // button rule requires.
        PrefFlags.getInstance().flagOne = true;
        updatePreferenceStates();
    }

    /**
     * Expects the caller to have written the sun fields into the alarm already, as the sunrise
     * branch of onSharedPreferenceChanged does. It then schedules the alarm and refreshes the
     * summary.
     */
    public void onSunriseSunsetChanged()
    {
        PrefFlags.getInstance().flagOne = true;
        saveAndUpdateTime();
        updatePreferenceStates();
    }

    /**
     * Copies the alarm into the widgets. The time is the exception, and the direction it is copied
     * in depends on the PrefFlags checks below.
     */
    public void loadPreferenceValues()
    {
        enableSwitch.setChecked(alarm.flags.hasFlag(1));

        if (TextUtils.isEmpty(alarm.description))
        {
            labelPreference.setText(null);
            labelPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpMkjfkpt, getHostActivity()));
        }
        else
        {
            labelPreference.setText(alarm.description);
            labelPreference.setSummary(alarm.description);
        }

        // When flagTwo and flagThree are both false, the widget's current time is copied into the
        // alarm rather than the other way round; until flagOne is set, both widgets show the
        // placeholder summary.
        if (!PrefFlags.getInstance().flagTwo && !PrefFlags.getInstance().flagThree)
        {
            if (activeTimePreference != null)
            {
                TypeMigrator.logToCrashlytics("setBasicPreferencesFromAlarmValues");
                alarm.hour = ((HourMinuteHolder) activeTimePreference).getHour();
                alarm.minute = ((HourMinuteHolder) activeTimePreference).getMinutes();

                if (!PrefFlags.getInstance().flagOne)
                {
                    timePreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpTodr, getHostActivity()));
                    timePreferenceV2.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpTodr, getHostActivity()));
                }
            }
        }
        else
        {
            if (activeTimePreference != null)
            {
                ((HourMinuteHolder) activeTimePreference).setHour(alarm.hour);
                ((HourMinuteHolder) activeTimePreference).setMinutes(alarm.minute);
            }
        }

        if (alarm.location != null)
            sunriseSunsetPreference.setLocation(new GeoLocation(alarm.location.getLatitude().doubleValue(), alarm.location.getLongitude().doubleValue()));

        final AlarmFlags f = alarm.flags;
        // The flags are tested in order and the first one set wins, so an alarm with both 131072
        // and 524288 set shows DAWN; with none of the four set it shows NONE.
        sunriseSunsetPreference.setSunriseSunsetOption(
                f.hasFlag(131072)
                        ? SunriseSunsetPreference.SunriseOption.DAWN : f.hasFlag(262144)
                        ? SunriseSunsetPreference.SunriseOption.SUNRISE : f.hasFlag(524288)
                        ? SunriseSunsetPreference.SunriseOption.SUNSET : f.hasFlag(1048576)
                        ? SunriseSunsetPreference.SunriseOption.DUSK : SunriseSunsetPreference.SunriseOption.NONE);
        sunriseSunsetPreference.setMinutesChange(alarm.sunOffset);

        // The sunrise/sunset widget gets the alarm's creation time as the date it computes its
        // sample time for.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(alarm.createTime);

        sunriseSunsetPreference.setCalendar(date);
        updateTimeSummary();

        String defaultSound = AppUtils.getLocalizedString(StringIds.cx_preferences_ringtone_alarmclock, getHostActivity());
        ringtonePreference.setDefaultSound(AudioItem.getDefaultAlarm(getHostActivity(), defaultSound));

        // The preview stream type follows isBkEnabled: the notification variant when it is on, the
        // plain one when it is off.
        if (AlarmPreferences.isBkEnabled(getHostActivity()))
            ringtonePreference.setMediaPlayerStreamType(StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION);
        else
            ringtonePreference.setMediaPlayerStreamType(StreamType.STREAM_TYPE_PERCENTAGE);
        ringtonePreference.setRingtoneAndTitle(alarm.code, alarm.note);
    }

    /**
     * A sun-based alarm shows the chosen option with a sample time on the visible widget, picked
     * by the same isAfEnabled test as in onCreateView. Otherwise the alarm's hour and minute are
     * pushed into the active widget.
     */
    public final void updateTimeSummary()
    {
        if (alarm.flags.isSunBased())
        {
            if (TvDetector.isAfEnabled(getHostActivity()))
                timePreference.setSummary(sunriseSunsetPreference.getSelectedOptionWithSampleTime());
            else
                timePreferenceV2.setSummary(sunriseSunsetPreference.getSelectedOptionWithSampleTime());
        }
        else if (activeTimePreference != null)
        {
            ((HourMinuteHolder) activeTimePreference).setHour(alarm.hour);
            ((HourMinuteHolder) activeTimePreference).setMinutes(alarm.minute);
        }
    }

    /**
     * Schedules first so that the summary shown afterwards reflects the saved state.
     */
    public final void saveAndUpdateTime()
    {
        alarm.schedule(getHostActivity(), true);
        updateTimeSummary();
    }

    public void saveAlarm()
    {
        alarm.schedule(getHostActivity(), true);
    }

    @Override
    public void onActivityCreated(Bundle saved)
    {
        super.onActivityCreated(saved);

        // Runs after onCreate, which created mediaPlayerState and looked up mediaPlayerActions; if
        // onCreate skipped its setup, null helpers are passed here.
        ringtonePreference.setFragment(this);
        ringtonePreference.setMediaPlayerActions(mediaPlayerActions);
        ringtonePreference.setMediaPlayerSate(mediaPlayerState);
        ringtonePreference.setRepeating(true);
        ringtonePreference.setVolume(alarm.volume);
        ringtonePreference.setIncreasing(alarm.flags.hasFlag(4096));
        ringtonePreference.setIncreasingStartValue(alarm.getVolume());
        ringtonePreference.setIncreasingTime(alarm.getVolumeRaiseTime());

        // Id of the profile that is not offered in the list
        long darkUnknownProfile = -1;
        ProfileDao db = new ProfileDao(getHostActivity().getApplicationContext());
        try
        {
            // Builds parallel name/value lists headed by the no-profile entry "-1". Profiles with
            // flag 2048 are left out. For example, profiles 5 (plain) and 7 (flag 2048) give the
            // values ["-1","5"], and an alarm with soundId 7 is reset to -1.
            List<AlarmSettings> profiles = db.getAllProfiles();
            List<String> profileNames = new ArrayList<String>();
            profileNames.add(AppUtils.getLocalizedString(StringIds.laqcoNppr, getHostActivity()));
            List<String> profileValues = new ArrayList<String>();
            profileValues.add("-1");
            for (AlarmSettings profile : profiles)
            {
                if (!profile.isFlag2048Set())
                {
                    profileNames.add(profile.name);
                    profileValues.add(Long.toString(profile.id));
                }
                else
                    darkUnknownProfile = profile.id;
            }

            if (profileNames.size() > 0)
            {
                CharSequence[] temp = new CharSequence[profileNames.size()];
                profileNames.toArray(temp);

                profilePreference.setEntries(temp);

                temp = new CharSequence[profileValues.size()];
                profileValues.toArray(temp);

                profilePreference.setEntryValues(temp);
                profilePreference.setVisibility(View.VISIBLE);
            }
            else
                profilePreference.setVisibility(View.GONE);

            if (alarm.soundId == darkUnknownProfile)
                alarm.soundId = -1;

            profilePreference.updateValue(Long.toString(alarm.soundId));
        }
        catch (Exception e)
        {
            // Any database failure is rethrown unchecked, so the screen does not open with a
            // half-filled profile list.
            throw new RuntimeException(e);
        }

        // Values are loaded before enabling and before updating the ringtone, because
        // updateRingtonePreference may override the ringtone that loadPreferenceValues set from
        // the alarm.
        loadPreferenceValues();
        setPreferencesEnabled(!alarm.isSnoozed());

        // isFreshStart comes from the base class; when it is false the profile value is synced
        // again after loading.
        if (!isFreshStart)
            profilePreference.updateValue(Long.toString(alarm.soundId));

        updateRingtonePreference();
        updatePreferenceStates();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for request 3333 that carries data is handled here; everything
        // else goes to the superclass.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri mediaUri = data.getData();
            final RequestPermissionData rpd = new RequestPermissionData(PermissionMessages.getStoragePermission(), 22);

            try
            {
                String ringtonePath = AudioItem.getPathFromUri(getHostActivity(), mediaUri);
                validateRingtone(ringtonePath);

                boolean needsPermission = AudioItem.isOnExternalStorage(ringtonePath);
                // Short-circuit evaluation means requestIfNeeded runs only for paths on external
                // storage. When it returns false, the pick is dropped and the alarm keeps its old
                // ringtone.
                boolean canUseFile = !needsPermission || permissionRequester.requestIfNeeded(rpd);
                if (!canUseFile)
                    return;

                ringtonePreference.setRingtone(ringtonePath);
                alarm.code = ringtonePath;
                alarm.note = ringtonePreference.getSelectedSongText();
            }
            catch (MissingStoragePermissionException e)
            {
                // A missing storage permission and a SecurityException both trigger a request
                // under code 22; the broadcast receiver does not reopen the dialog for code 22.
                permissionRequester.requestIfNeeded(rpd);
            }
            catch (MediaPathException e)
            {
                // A path that cannot be resolved is logged and answered with a toast, and the
                // alarm is left unchanged.
                if (AppLog.isContextReady(getHostActivity()))
                    AppLog.logError(AppUtils.getLocalizedStringArray(ResourceAttrIds.wpxikkukbmAfgiz, getHostActivity())[0], e);
                Toast.makeText(getHostActivity(), AppUtils.getLocalizedString(StringIds.err_UseDifferentAppToPickAFile, getHostActivity()), Toast.LENGTH_LONG).show();
            }
            catch (SecurityException e)
            {
                permissionRequester.requestIfNeeded(rpd);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the activity is finishing, none of the fields are set, and later callbacks that use
        // them will see null.
        if (!getHostActivity().isFinishing())
        {
            mediaPlayerState = new AppHelpers(9);
            mediaPlayerActions = AlarmClockApplication.instance.services.mediaPlayerActions;
            permissionRequester = new PermissionRequester(this, permissionResultListener);

            // The tutorial for this alarm type is shown only once
            int tutorialId = getTutorialId();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getHostActivity());
            // The key is written with commit, which is synchronous, before the tutorial starts, so
            // a second creation of the fragment finds the key and skips it. Tutorial id 3 is sent
            // as extra "l" = 2.
            if (!prefs.contains("k" + tutorialId))
            {
                int shownTutorialId = getTutorialId();
                Context context = getHostActivity();
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("k" + shownTutorialId, true).commit();
                Intent intent = new Intent(context, AlarmTutorialActivity.class);
                intent.putExtra("l", shownTutorialId - 1);
                context.startActivity(intent);
            }
        }
    }

    public final MaterialDivider createDivider()
    {
        return new MaterialDivider(getHostActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.lpe_jbbizdjn_vqscpnavw_dnra, root, false);
        // preferenceContainer is inherited from the base class and is assigned here, before any of
        // the preferences are configured.
        preferenceContainer = (ViewGroup) view.findViewById(ViewIds.jacrq_mclAhuxdSociknkc);

        enableSwitch = (SwitchPreference) view.findViewById(ViewIds.jacrq_ccfd_nmcExjqneh);
        labelPreference = (EditTextPreference) view.findViewById(ViewIds.jacrq_ccfd_ndkMobhcgi);
        timePreference = (TimePreference) view.findViewById(ViewIds.jacrq_ccfd_jxwTsvt);
        timePreferenceV2 = view.findViewById(ViewIds.jacrq_ccfd_jxwTsvt_v2);
        ringtonePreference = (RingtonePreference) view.findViewById(ViewIds.jacrq_ccfd_jxwRswvvoro);
        profilePreference = (ListPreference) view.findViewById(ViewIds.jacrq_ccfd_fykPbxukli);
        rootContainer = (ViewGroup) view.findViewById(ViewIds.jacrq_ccfd_fgpAnmxvisxbnCnjnkeg);
        testPreference = (Preference) view.findViewById(ViewIds.jacrq_ccfd_jxwCrnrmApkso);
        sunriseSunsetPreference = (SunriseSunsetPreference) view.findViewById(ViewIds.jacrq_ccfd_jxwSewgksiSvpfdp);

        // Views are always looked up, but titles, listeners and the choice of time widget are set
        // only while active; otherwise activeTimePreference stays null.
        if (isActive())
        {
            sunriseSunsetPreference.setKey("bh");
            sunriseSunsetPreference.setMaterialStyled(true);
            sunriseSunsetPreference.onMaterialStyled();

            // Exactly one time widget is shown, and activeTimePreference follows it, so every
            // later HourMinuteHolder cast reads the visible widget.
            if (TvDetector.isAfEnabled(getHostActivity()))
            {
                activeTimePreference = timePreference;
                timePreferenceV2.setVisibility(View.GONE);
                timePreference.setVisibility(View.VISIBLE);
            }
            else
            {
                activeTimePreference = timePreferenceV2;
                timePreferenceV2.setVisibility(View.VISIBLE);
                timePreference.setVisibility(View.GONE);
            }

            // A ringtone click first passes through RingtoneClickListener, which requests storage
            // permission under code 21.
            ringtonePreference.setOnPreferenceClickListener(new RingtoneClickListener(this));

            enableSwitch.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_fpnahyj, getHostActivity()));
            labelPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ngfrwak, getHostActivity()));
            labelPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpMkjfkpt, getHostActivity()));
            if (TvDetector.isAfEnabled(getHostActivity()))
            {
                if (timePreference != null)
                {
                    timePreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ukzd, getHostActivity()));
                    timePreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpTodr, getHostActivity()));
                }
            }
            else
            {
                if (timePreferenceV2 != null)
                {
                    timePreferenceV2.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ukzd, getHostActivity()));
                    timePreferenceV2.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpTodr, getHostActivity()));
                }
            }
            sunriseSunsetPreference.setTitle(AppUtils.getLocalizedString(StringIds.cxvli_ukzd, getHostActivity()));
            ringtonePreference.setTitle(AppUtils.getLocalizedString(StringIds.lpe_xsunr_nctxgywt, getHostActivity()));
            profilePreference.setTitle(AppUtils.getLocalizedString(StringIds.ygqfmvf, getHostActivity()));
            testPreference.setTitle(AppUtils.getLocalizedString(StringIds.ldptihuMrmq_iyrmtAnavwCnbbg, getHostActivity()));
        }

        return view;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (snackbar != null)
            snackbar.dismiss();
    }

    @Override
    public void refreshViews()
    {
        // Re-enables every preference, even for a snoozed alarm, and then reschedules.
        setPreferencesEnabled(true);
        saveAlarm();
    }

    @Override
    public void onPause()
    {
        try
        {
            // The receiver is unregistered before the isActive check so that it is removed in
            // every case; an error such as it not being registered is only printed.
            LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(permissionBroadcastReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (!isActive())
        {
            super.onPause();
            return;
        }

        // Detaching the listeners mirrors onResume, so no change reaches the alarm while the
        // fragment is paused.
        enableSwitch.setOnPreferenceChangedListener(null);
        labelPreference.setOnPreferenceChangedListener(null);
        timePreference.setOnPreferenceChangedListener(null);
        timePreferenceV2.setOnPreferenceChangedListener(null);
        ringtonePreference.setOnPreferenceChangedListener(null);
        profilePreference.setOnPreferenceChangedListener(null);
        testPreference.setOnPreferenceClickListener(null);
        sunriseSunsetPreference.setOnPreferenceChangedListener(null);

        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 21, the ringtone dialog request, is handled; code 22 results fall through
        // without any action.
        if (requestCode == 21)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                try
                {
                    ringtonePreference.setRingtoneAndTitle(alarm.code, alarm.note);
                    // The dialog opens after a 100 ms delay posted on a Handler bound to the
                    // current thread's looper, after the ringtone has been refreshed from the
                    // alarm.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ringtonePreference.showDialog();
                        }
                    }, 100);
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                if (permissions != null && permissions.length > 0)
                {
                    // On denial, a snackbar offers a retry that re-requests the first denied
                    // permission, again under code 21.
                    final RequestPermissionData requestPermissionData = new RequestPermissionData(permissions[0], 21);

                    final View coordinator = getHostActivity().findViewById(ViewIds.cxMainCoordinatorLayout);
                    snackbar = Snackbar.make(coordinator, getLocalizedString(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Rmxhvbmam), Snackbar.LENGTH_LONG);
                    snackbar.setAction(getLocalizedString(StringIds.yttmmctkbmIhlf_CqppgiAderro), new PermissionRetryClickListener(this, requestPermissionData));
                    snackbar.show();
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        if (!isActive())
        {
            super.onResume();
            return;
        }

        // The ringtone preference is given its fragment and player helpers again, the same way
        // onActivityCreated does.
        ringtonePreference.setFragment(this);
        ringtonePreference.setMediaPlayerActions(mediaPlayerActions);
        ringtonePreference.setMediaPlayerSate(mediaPlayerState);

        enableSwitch.setOnPreferenceChangedListener(this);
        labelPreference.setOnPreferenceChangedListener(this);
        timePreference.setOnPreferenceChangedListener(this);
        timePreferenceV2.setOnPreferenceChangedListener(this);
        ringtonePreference.setOnPreferenceChangedListener(this);
        profilePreference.setOnPreferenceChangedListener(this);
        testPreference.setOnPreferenceClickListener(testAlarmListener);
        sunriseSunsetPreference.setOnPreferenceChangedListener(this);
        // super.onResume runs only after every listener is attached; the broadcast receiver is
        // registered last and any failure is ignored.
        super.onResume();

        try
        {
            LocalBroadcastManager
                    .getInstance(getHostActivity())
                    .registerReceiver(permissionBroadcastReceiver, new IntentFilter("ACTION_ON_PERMISSION_REQUEST"));
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Dispatches by the key that changed, and only the first match runs. The enable switch
        // saves through saveAlarm and the sunrise branch through onSunriseSunsetChanged, while the
        // label and ringtone branches change only the in-memory alarm.
        if (enableSwitch.getKey().equals(key))
        {
            alarm.flags.setFlagBits(1, enableSwitch.isChecked());
            saveAlarm();
        }
        else if (labelPreference.getKey().equals(key))
        {
            alarm.description = labelPreference.getText();
            if (TextUtils.isEmpty(alarm.description))
                labelPreference.setSummary(AppUtils.getLocalizedString(StringIds.bjomebz_fdpMkjfkpt, getHostActivity()));
            else
                labelPreference.setSummary(alarm.description);
        }
        else if (((HourMinuteHolder) activeTimePreference).getKey().equals(key))
        {
            onTimeSet();
            // onTimeSet nulls the sun type, and it is then set explicitly to NONE.
            alarm.flags.setSunTimeType(SunriseSunsetPreference.SunriseOption.NONE);
        }
        else if (ringtonePreference.getKey().equals(key))
        {
            alarm.code = ringtonePreference.getRingtonePath();
            alarm.note = ringtonePreference.getSelectedSongText();
        }
        else if (profilePreference.getKey().equals(key))
        {
            if (AppLog.isContextReady(getHostActivity()))
                AppLog.logInfo("Change alarm profile from '" + alarm.soundId + "' to '" + profilePreference.getValue() + "'");
            // The value is the entry string built in onActivityCreated, such as "-1" or "5". After
            // the profile is applied, the ringtone is resynced and child tabs 1 and 2 are
            // refreshed if they support it.
            alarm.soundId = Long.parseLong(profilePreference.getValue());
            new AlarmProfilePreferenceListener(alarm).applyAlarmProfile(getHostActivity());
            updateRingtonePreference();

            try
            {
                Fragment tab1 = getChildFragment(1);
                if (tab1 instanceof RefreshableFragment)
                    ((RefreshableFragment) tab1).refresh();
                Fragment tab2 = getChildFragment(2);
                if (tab2 instanceof RefreshableFragment)
                    ((RefreshableFragment) tab2).refresh();
            }
            catch (ItemNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else if (sunriseSunsetPreference.getKey().equals(key))
        {
            // Copies the location, offset and option from the widget into the alarm before
            // onSunriseSunsetChanged schedules it.
            alarm.location = new Location(sunriseSunsetPreference.getLocation().latitude.doubleValue(), sunriseSunsetPreference.getLocation().longitude.doubleValue());
            alarm.sunOffset = sunriseSunsetPreference.getMinutesChange();
            alarm.flags.setSunTimeType(sunriseSunsetPreference.getSunriseSunsetOption());
            onSunriseSunsetChanged();
        }
        // Runs after every branch, including keys that matched none of them.
        updatePreferenceStates();
    }

    /**
     * Passed to the PermissionRequester in onCreate; a denial shows a PermissionDialog tagged "au"
     * with the rationale text.
     */
    public final PermissionCallback permissionResultListener = new PermissionCallback()
    {
        @Override
        public void onPermissionDenied(RequestPermissionData rpd)
        {
            PermissionDialog dialog = PermissionDialog.newInstance(rpd, getLocalizedString(StringIds.yttmmctkbmIhlf_RnpfEbdftazhSzfekpt_Rmxhvbmam));
            dialog.show(getParentFragmentManager(), "au");
        }
    };

    @Override
    public final void onPermissionResult(boolean granted, RequestPermissionData rpd)
    {
        // Only a grant leads to the legacy request; a denial here does nothing.
        if (granted)
        {
            permissionRequester.requestPermissionLegacy(rpd);
        }
    }

    public final ToggleInterceptor testAlarmListener = new ToggleInterceptor()
    {
        @Override
        public boolean intercept(Preference sender)
        {
            if (AppLog.isContextReady(getHostActivity()))
                AppLog.logInfo("Test alarm from edit");

            // Sends a copy of the alarm in its current edited state to the alert service with the
            // test flag set; it returns true in every case.
            Intent i = new Intent(getHostActivity(), AlarmClockApplication.instance.services.alarmAlertServiceClass);
            i.putExtra("KEY_AlarmRawData", alarm);
            i.putExtra("INTENT_IsInTestMode", true);
            getHostActivity().startService(i);
            return true;
        }
    };

    public final BroadcastReceiver permissionBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                RequestPermissionData rpd = intent.getParcelableExtra("EXTRA_PERMISSION_DATA");
                // Only codes 21 and 22 are handled. When asked to, it requests the permission
                // again; otherwise it reopens the ringtone dialog for 21 only. A missing extra
                // raises an exception that is caught and printed.
                if (21 == rpd.requestCode || 22 == rpd.requestCode)
                {
                    boolean askForPermission = intent.getBooleanExtra("EXTRA_ASK_FOR_PERMISSION", false);
                    if (askForPermission)
                    {
                        permissionRequester.requestPermissionLegacy(rpd);
                    }
                    else
                    {
                        if (22 != rpd.requestCode)
                            ringtonePreference.showDialog();
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };
}
