package app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.preference.v3.YesNoPreference;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import alarm.db.AlarmDao;
import app.backup2.AlarmBackupImporter;
import app.backup2.AlarmsBackupTest;
import app.backup2.BackupHelper;
import backup.BackupTarget;
import model.ImportSource;

import app.backup.SettingsExporter;
import app.clock.ClockFactory;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import drive.replacement.DriveReplacementServer;
import googledrive.DriveCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Backups go to the Drive app-data folder and come back, with the Drive replacement server of
 * stubs/ on loopback; the sync manager is wired as the backup screen wires it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class, shadows = DriveBackupTest.PlayServicesToken.class,
        instrumentedPackages = "com.google.api.client.googleapis.extensions.android.gms.auth")
public class DriveBackupTest {

    /** Play services, which hands out the OAuth token, is not on this machine. */
    @Implements(GoogleAccountCredential.class)
    public static class PlayServicesToken {
        @Implementation
        public String getToken() {
            return "token";
        }
    }

    private final DriveReplacementServer server = new DriveReplacementServer();
    private AppCompatActivity activity;
    private DriveSyncManager syncManager;
    private BackupLauncher launcher;
    private ClockFactory restorer;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(DriveReplacementServer.ROOT_URL_PROPERTY, server.getRootUrl());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_Material3_Light_NoActionBar);
        activity = controller.setup().get();
        shadowOf(AccountManager.get(activity)).addAccount(new Account("owner@example.com", "com.google"));

        syncManager = new DriveSyncManager();
        syncManager.activity = activity;
        syncManager.host = new DriveCallback() {
        };
        syncManager.appName = "Morning Bell";
        syncManager.executor = MoreExecutors.newDirectExecutorService();
        syncManager.handler = new Handler(Looper.getMainLooper());
        launcher = new BackupLauncher();
        launcher.syncManager = syncManager;
        restorer = new ClockFactory(2);
        restorer.manager = syncManager;
    }

    @After
    public void tearDown() {
        System.clearProperty(DriveReplacementServer.ROOT_URL_PROPERTY);
        server.stop();
    }

    private YesNoPreference preference() {
        return new YesNoPreference(activity, null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsUploadedToDriveComeBack() throws Exception {
        SharedPreferences prefs = AlarmClockApplication.getPreferences(activity);
        prefs.edit().putBoolean("key_glob_showMissedNotifications", false).putString("ak", "1").commit();
        File cached = new File(activity.getCacheDir(), "caynaxalarmclock_-_settings.xml");
        assertTrue(SettingsExporter.exportSettings(new FileOutputStream(cached), cached.getPath(), activity).enabled);

        YesNoPreference backup = preference();
        launcher.startUpload(cached, "caynaxalarmclock_-_settings.xml", backup);
        idle();
        assertTrue(backup.getSummary(), backup.getSummary().endsWith(AppUtils.getLocalizedString(StringIds.GdqgpoDtvua, activity)));

        prefs.edit().putBoolean("key_glob_showMissedNotifications", true).putString("ak", "2").commit();
        cached.delete();
        YesNoPreference restore = preference();
        restorer.fileName = "caynaxalarmclock_-_settings.xml";
        syncManager.downloadFile("caynaxalarmclock_-_settings.xml", cached, new ProgressHolder(restorer, restore, activity));
        idle();

        assertFalse(prefs.getBoolean("key_glob_showMissedNotifications", true));
        assertEquals("1", prefs.getString("ak", null));
    }

    @Test
    public void alarmsUploadedToDriveComeBack() throws Exception {
        String xml = "<caynaxalarmclock>" + AlarmsBackupTest.alarm("Wake", 30) + "</caynaxalarmclock>";
        AlarmBackupImporter.importBackup(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "list.xml", ImportSource.SD_CARD, activity);
        File cached = new File(BackupHelper.getCachePath(activity, "cac_-_alarms_database.dat"));
        BackupTarget target = new BackupTarget();
        target.path = cached.getPath();
        target.stream = new FileOutputStream(cached);
        assertTrue(BackupHelper.runBackup(target, activity).enabled);
        launcher.startUpload(cached, "cac_-_alarms_database.dat", preference());
        idle();

        AlarmDao dao = new AlarmDao(activity);
        for (BaseAlarm alarm : dao.getAlarms()) dao.deleteAlarm(alarm.rowId);
        // The restore keeps a safety copy through MediaStore, which has no provider here.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/file/1"),
                new FileOutputStream(new File(activity.getCacheDir(), "restore-copy.dat")));
        restorer.fileName = "cac_-_alarms_database.dat";
        syncManager.downloadFile("cac_-_alarms_database.dat", cached, new ProgressHolder(restorer, preference(), activity));
        idle();

        boolean found = false;
        for (BaseAlarm alarm : dao.getAlarms()) found |= "Wake".equals(alarm.description);
        assertTrue(found);
    }

    /** With nothing stored, the alarm restore tries the older list file, then reports nothing found. */
    @Test
    public void downloadWithNothingStoredReportsNothingFound() {
        YesNoPreference restore = preference();
        restorer.fileName = "cac_-_alarms_database.dat";
        syncManager.downloadFile("cac_-_alarms_database.dat", new File(activity.getCacheDir(), "cac_-_alarms_database.dat"),
                new ProgressHolder(restorer, restore, activity));
        idle();

        assertEquals("caynaxalarmclock_-_alarmslist.xml", restorer.fileName);
        assertEquals(AppUtils.getLocalizedString(StringIds.jacrqcLkfsImEdcdh, activity), restore.getSummary());
    }
}
