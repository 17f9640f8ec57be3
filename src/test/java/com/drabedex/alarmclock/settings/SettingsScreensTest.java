/*
 * Opens settings screens on a fully set-up activity and checks that each tapped entry shows the
 * expected page or dialog, starts the expected activity, or writes a value that its reader
 * returns. setUp resets the static database handle and builds the activity. open switches the
 * container by screen index, and click taps a preference row; both drain the main looper and
 * return the fragment shown afterwards. Values are read back through the app's own readers, or
 * through the exact preference file and key those readers use. A setting written to a different
 * store therefore fails here.
 */
package com.drabedex.alarmclock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import alarm.db.AlarmDao;
import alarm.notifications.AlarmNotifications;
import app.alarm2.AlarmFactory;

import app.alarm.ui3.AlarmListFragment;
import app.alarm.ui3.BackupRestoreFragment;
import app.alarm.ui3.GeneralSettingsFragment;
import app.alarm.ui3.NotificationSettingsFragment;
import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.prefs.TvDetector;
import app.log2.Logger2;
import alarm.db.AbstractDao;
import app.res.ids.ViewIds;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.fragment.SettingsFragment;
import com.drabedex.alarmclock.pro.AppStart;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import com.drabedex.preference.Preference;
import com.drabedex.preference.v3.ListPreference;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings hub opens its pages; a changed setting reaches the store its reader uses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private MainActivityBase activity;

    @Before
    public void setUp() {
        // Clearing the static database handle keeps an earlier test's handle from reaching this
        // activity.
        AbstractDao.database = null;
        activity = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private Fragment open(int screen) {
        activity.presenter.fragmentChanger.changeIndex(screen);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    private Fragment click(Fragment screen, int preference) {
        ((Preference) screen.getView().findViewById(preference)).outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // Returns the fragment in the container after the tap: the new page when the entry
        // navigates, otherwise the same page.
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    @Test
    public void hubEntriesOpenTheirPages() {
        // Each entry is tapped on a freshly opened hub, so the page reached by one tap does not
        // affect the next.
        assertTrue(click(open(1), ViewIds.btvtmxhu_onylGhs) instanceof app.alarm.ui3.SettingsFragment);
        assertTrue(click(open(1), ViewIds.btvtmxhu_onylAykab) instanceof GeneralSettingsFragment);
        assertTrue(click(open(1), ViewIds.btvtmxhu_onylPeyoxnew) instanceof AlarmListFragment);
        assertTrue(click(open(1), ViewIds.btvtmxhu_onylNbdrukcedjqar) instanceof NotificationSettingsFragment);
        assertTrue(click(open(1), ViewIds.btvtmxhu_onylBnmtjrArnRgfsklk) instanceof BackupRestoreFragment);
    }

    @Test
    public void hubShowsTheBatteryDialogAndOpensDoNotDisturbAccess() {
        click(open(1), ViewIds.btvtmxhu_onylBndcttyIxgq);
        // The battery dialog is found by its tag "ag". It is dismissed and the looper drained
        // before the hub is opened again.
        DialogFragment battery = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ag");
        assertTrue(battery.getDialog().isShowing());
        battery.dismiss();
        ShadowLooper.idleMainLooper();

        click(open(1), ViewIds.btvtmxhu_onzDfNycDksxesdMnzy);
        // The shadow application records started intents, so the action of the next one shows
        // which system screen was requested.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void displaySettingsReachTheirReaders() {
        Fragment display = open(10);
        // Each tap turns on a display setting, which the asserts read back through TvDetector and
        // DateTimeUtils.
        click(display, ViewIds.btvtmxhu_fqc_ktvUhgOpnTkzdPcibrb);
        click(display, ViewIds.btvtmxhu_segkAanDpve_etgUrCurvanjgStcvf);
        assertTrue(TvDetector.isAfEnabled(activity));
        assertTrue(DateTimeUtils.useUsCalendarStyle(activity));
    }

    private void pick(ListPreference list, int position) {
        // Tapping the row opens the list dialog, and AppStart.pickListEntry then selects the entry
        // at the given position.
        list.outerContainer.performClick();
        AppStart.pickListEntry(list, position);
    }

    @Test
    public void chosenListEntriesReachTheirReaders() throws Exception {
        // The second hand reads as left-handed, and the editor takes its other button layout.
        pick(((app.alarm.ui3.SettingsFragment) open(10)).entriesPreference, 1);
        // "bo" is read with a default of "1", so this assert passes only if picking position 1
        // stored a different value.
        assertFalse("1".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("bo", "1")));
        // A notification mode is a priority that the next-alarm notification is posted with.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        BaseAlarm alarm = AlarmFactory.createNewAlarm(0, activity);
        // An alarm an hour ahead gives the next-alarm notification something to show.
        alarm.time = alarm.snoozeTime = System.currentTimeMillis() + 3_600_000L;
        new AlarmDao(activity).createAlarm(alarm);
        // Picking position 3 reposts the next-alarm notification, which the assert below expects
        // at PRIORITY_LOW.
        pick(((NotificationSettingsFragment) open(8)).notificationModeList, 3);
        Notification next = shadowOf(activity.getSystemService(NotificationManager.class))
                .getNotification(AlarmNotifications.NEXT_ALARM_NOTIFICATION_ID);
        assertEquals(NotificationCompat.PRIORITY_LOW, next.priority);
    }

    @Test
    public void turningTheNotificationServiceOffIsStoredAndExplained() {
        click(open(8), ViewIds.btvtmxhu_mknowvmjikorc_vtkSbunNycxhigkukbmo);
        // "ae" is read with a default of true, so the assert fails if the switch wrote nothing.
        assertFalse(AlarmClockApplication.getPreferences(activity).getBoolean("ae", true));
        // The explanation appears as the dialog fragment tagged "ao".
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ao")).getDialog().isShowing());
    }

    @Test
    public void generalSettingsAreStoredWhereTheirReadersLook() {
        Fragment general = open(11);
        click(general, ViewIds.btvtmxhu_zhuxdf_cvnOtooAyzngCcbmtAhtibVqvbaCudzkws);
        // AlarmIntentActivity reads it from this store after a voice command sets an alarm.
        assertFalse(activity.createDeviceProtectedStorageContext().getSharedPreferences("cac_dp_pref", 0)
                .getBoolean("key_glob_openAlarmClockAfterVoiceCommand", true));
        // The master switch locks its dependent switch while on.
        boolean wasOn = AlarmPreferences.isBkEnabled(activity);
        // wasOn is captured before the tap, so the check holds whichever state the master switch
        // started in.
        click(general, ViewIds.btvtmxhu_zhuxdf_cvnUwoNqghbcirgsxcPevmfpgzcyMfqo);
        assertEquals(!wasOn, AlarmPreferences.isBkEnabled(activity));
        // The dependent toggle is enabled exactly when the master was on before this tap, which
        // means when it is off now.
        assertEquals(wasOn, ((GeneralSettingsFragment) general).dependentToggle.isEnabled());
    }

    @Test
    public void aboutSendsTheLogsOnceLoggingIsOnAndRatesOnTheStorePage() throws Exception {
        Fragment about = open(9);
        // Screen 9 shows the SettingsFragment from com.drabedex.alarmclock.fragment, not the
        // app.alarm.ui3 one that screen 10 shows.
        assertTrue(about instanceof SettingsFragment);
        click(about, ViewIds.btvtmxhu_zxiakAzy_rrjLpiOoalgkvywh);
        // Logging must be on before the send-logs entry is tapped.
        assertTrue(Logger2.isLoggingEnabled(activity));

        // A non-empty logs.txt in the device-protected cache directory gives the send action a
        // file to attach. The writer appends to any existing content.
        File log = new File(activity.createDeviceProtectedStorageContext().getCacheDir(), "logs.txt");
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write("line\n");
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registers one activity that answers a text/plain ACTION_SEND, so the package manager
        // finds a target for the share.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, new android.content.pm.ResolveInfo() {
            {
                activityInfo = new android.content.pm.ActivityInfo();
                activityInfo.packageName = "mail";
                activityInfo.name = "mail.Compose";
            }
        });
        click(about, ViewIds.btvtmxhu_zxiakAzy_rrjCppgzyn);
        Intent chooser = null;
        // The log file is found on a background thread; the mail starts once it reports back.
        for (int i = 0; i < 250 && chooser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT, and that
        // send intent carries the log file's URI in EXTRA_STREAM.
        Uri attached = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority names the app's file provider, so the log is shared as a content URI
        // rather than a file path.
        assertEquals("com.drabedex.alarmclock.pro.fileprovider", attached.getAuthority());

        // The rate entry starts a view intent whose data is a market: URI for this package.
        click(about, ViewIds.btvtmxhu_zxiakAzy_rrjDfxrkkjki);
        assertEquals("market://details?id=com.drabedex.alarmclock.pro",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
