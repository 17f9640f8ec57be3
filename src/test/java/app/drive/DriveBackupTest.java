/*
 * Runs settings and alarm backups to Drive from the backup screen against a local replacement
 * server, then restores them and checks the results. The server is started and its root URL
 * published in a system property before the screen is built. An account is added so sign-in can
 * complete without a prompt, and tearDown undoes the property, the server and the database. Drive
 * work runs on the client's executor and reports back through the main looper, so each test calls
 * settle after an action. Other tests cover a restore with nothing stored and a sign-in that is
 * cancelled or has no network.
 */
package app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.io.File;

import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import app.backup2.BackupHelper;
import app.backup2.BackupScreen;
import app.clock.ClockFactory;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import drive.replacement.DriveReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings and alarms to the Drive app-data folder (the replacement server on loopback) and back, from screen 7. */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {

    /**
     * A new server is created per test instance, started in the constructor and stopped in
     * tearDown.
     */
    private final DriveReplacementServer server = new DriveReplacementServer();
    private final BackupScreen app;

    public DriveBackupTest() throws Exception {
        server.start();
        // The property is set before the screen is created, so it is already in place for whatever
        // the screen sets up at start.
        System.setProperty(DriveReplacementServer.ROOT_URL_PROPERTY, server.getRootUrl());
        app = new BackupScreen();
        // Adding the account lets sign-in proceed without the interactive picker. The sign-in test
        // removes it to force that path.
        shadowOf(AccountManager.get(app.activity)).addAccount(new Account("owner@example.com", "com.google"));
    }

    @After
    public void tearDown() {
        System.clearProperty(DriveReplacementServer.ROOT_URL_PROPERTY);
        server.stop();
        AbstractDao.database.close();
        AbstractDao.database = null;
    }

    /** Lets the Drive tasks and what they post back run to their end. */
    private void settle() throws Exception {
        // Four rounds cover chains where a background result posted to the main thread queues more
        // background work, which in turn posts back.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
            // The Drive client and its executor exist only once sign-in has produced one. Waiting
            // on an empty task submitted after the queued work gives that work time to finish.
            if (app.screen.driveClient.drive != null) app.screen.driveClient.executor.submit(() -> { }).get();
        }
        // A last idle runs whatever the final round posted.
        ShadowLooper.idleMainLooper();
    }

    /** The alarm restore begins behind the licence gate (the check refused at start), as the screen starts it. */
    private void downloadAlarms() throws Exception {
        app.yes(app.screen.restoreDriveAlarmsPref);
        // Through the screen, the restore stops at the licence dialog j. The download below is
        // therefore started directly, as the screen would start it after passing the gate.
        assertNotNull(app.activity.getSupportFragmentManager().findFragmentByTag("j"));
        // This registers an output row for the copy the restore writes.
        app.mediaStore(1);
        ClockFactory restorer = app.screen.driveManager;
        // The restorer starts with the database file name. The empty-store test expects it to
        // switch to the older list name when that file is missing.
        restorer.fileName = "cac_-_alarms_database.dat";
        app.screen.driveClient.downloadFile("cac_-_alarms_database.dat", new File(BackupHelper.getCachePath(app.activity, "cac_-_alarms_database.dat")),
                new ProgressHolder(restorer, app.screen.restoreDriveAlarmsPref, app.activity));
        settle();
    }

    @Test
    public void settingsUploadedToDriveComeBack() throws Exception {
        SharedPreferences prefs = AlarmClockApplication.getPreferences(app.activity);
        // The first backup stores ak as 3. The second backup, made after these values change, must
        // replace it.
        prefs.edit().putString("ak", "3").commit();
        app.yes(app.screen.backupDriveSettingsPref);
        settle();
        // A second backup replaces the stored file: the restore brings this one back.
        prefs.edit().putBoolean("key_glob_showMissedNotifications", false).putString("ak", "1").commit();
        app.yes(app.screen.backupDriveSettingsPref);
        settle();
        // After a successful upload, the backup row's summary is expected to end with this
        // localized text.
        assertTrue(app.screen.backupDriveSettingsPref.getSummary().endsWith(AppUtils.getLocalizedString(StringIds.GdqgpoDtvua, app.activity)));

        // These values now differ from both backups, so the restore must bring back the second
        // backup's false and 1, not the first backup's 3.
        prefs.edit().putBoolean("key_glob_showMissedNotifications", true).putString("ak", "2").commit();
        app.yes(app.screen.restoreDriveSettingsPref);
        settle();

        assertFalse(prefs.getBoolean("key_glob_showMissedNotifications", true));
        assertEquals("1", prefs.getString("ak", null));
    }

    @Test
    public void alarmsUploadedToDriveComeBack() throws Exception {
        AlarmDao dao = new AlarmDao(app.activity);
        // The test relies on the fresh database holding at least one alarm, since get(0) throws
        // otherwise.
        String seeded = dao.getAlarms().get(0).description;
        app.yes(app.screen.backupDriveAlarmsPref);
        settle();
        // Every alarm is deleted, so only the download can repopulate the table.
        for (BaseAlarm alarm : dao.getAlarms()) dao.deleteAlarm(alarm.rowId);
        downloadAlarms();

        // Exactly one alarm afterward means the backup held only the seeded row.
        assertEquals(1, dao.getAlarms().size());
        assertEquals(seeded, dao.getAlarms().get(0).description);
    }

    /** Nothing stored: settings report the file missing; alarms try the older list name, then report nothing found. */
    @Test
    public void downloadWithNothingStoredReportsNothingFound() throws Exception {
        app.yes(app.screen.restoreDriveSettingsPref);
        settle();
        // With no stored settings file, the restore row's summary becomes this localized text.
        assertEquals(AppUtils.getLocalizedString(StringIds.vhiSidukafoNukFydcf, app.activity), app.screen.restoreDriveSettingsPref.getSummary());

        downloadAlarms();
        // Before giving up, the restorer switched from the database file name to the older XML
        // list name.
        assertEquals("caynaxalarmclock_-_alarmslist.xml", app.screen.driveManager.fileName);
        assertEquals(AppUtils.getLocalizedString(StringIds.jacrqcLkfsImEdcdh, app.activity), app.screen.restoreDriveAlarmsPref.getSummary());
    }

    /** Without an account the interactive sign-in starts; when it is cancelled, or when offline, the screen shows the error. */
    @Test
    public void failedSignInShowsTheError() throws Exception {
        // Without the account, the backup has to start the interactive sign-in.
        AccountManager.get(app.activity).removeAccountExplicitly(new Account("owner@example.com", "com.google"));
        app.yes(app.screen.backupDriveSettingsPref);
        ShadowActivity.IntentForResult signIn = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(12, signIn.requestCode);
        // The cancelled result is delivered against the sign-in request started above, which used
        // request code 12.
        shadowOf(app.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        assertTrue(cancelled.isShowing());
        // A cancelled sign-in leaves no Drive client behind.
        assertEquals(null, app.screen.driveClient.drive);

        cancelled.dismiss();
        // With no active network, the backup fails before trying sign-in, so a new error dialog
        // appears and no activity is started.
        shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.yes(app.screen.backupDriveSettingsPref);
        assertTrue(ShadowDialog.getLatestDialog() != cancelled && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(app.activity).getNextStartedActivityForResult());
    }
}
