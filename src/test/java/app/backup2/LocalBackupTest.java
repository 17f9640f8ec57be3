/*
 * Exercises local backup and restore from the backup screen. Settings are exported to a MediaStore
 * file and restored through the picker. Alarms are exported, changed and restored, with their
 * scheduling checked afterward. An XML alarm list is imported with one bad value rejected. A
 * restore refused by the licence check is shown to leave the alarms alone. Each test gets a new
 * BackupScreen, and with it a fresh database, from the field initialisers, and tearDown closes
 * that database afterward.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import app.alarm.prefs.AlarmPreferences;
import app.alarm2.AlarmFactory;
import app.alarm4.AlarmScheduler;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import model.ImportSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Settings and alarms to local files and back, from screen 7. */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {

    private final BackupScreen app = new BackupScreen();
    /**
     * This is built on the screen's activity, so the test reads and writes the alarms that the
     * screen's backup and restore work on.
     */
    private final AlarmDao dao = new AlarmDao(app.activity);

    @After
    public void tearDown() {
        // The static handle must be cleared so the next test's BackupScreen starts without this
        // database.
        AbstractDao.database.close();
        AbstractDao.database = null;
    }

    private List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Descriptions come back in the order the DAO returns them. Most tests only check
        // membership, but the licence test compares whole lists before and after.
        for (BaseAlarm alarm : dao.getAlarms()) messages.add(alarm.description);
        return messages;
    }

    private void addAlarm(String message, int hour) throws Exception {
        BaseAlarm alarm = AlarmFactory.createNewAlarm(0, app.activity);
        // The description is set before the row is created, so the stored alarm carries it.
        alarm.description = message;
        dao.createAlarm(alarm);
        alarm.setTime(hour, 0, true, app.activity);
    }

    @Test
    public void settingsExportedComeBackOnImport() throws Exception {
        SharedPreferences prefs = AlarmClockApplication.getPreferences(app.activity);
        prefs.edit().putInt("key_glob_snoozeButtonSize2", 120).putBoolean("key_glob_turnScreenOn", false).commit();
        // One output file is enough, because the settings backup writes a single MediaStore row.
        File[] files = app.mediaStore(1);
        app.yes(app.screen.backupSettingsPref);
        assertTrue(files[0].length() > 0);

        prefs.edit().putInt("key_glob_snoozeButtonSize2", 70).putBoolean("key_glob_turnScreenOn", true).commit();
        File picked = new File(app.activity.getCacheDir(), "settings.xml");
        // Renaming moves the backup to the path the picker will hand back, and it must succeed or
        // the restore would find no file.
        assertTrue(files[0].renameTo(picked));
        app.yes(app.screen.restoreSettingsPref);
        // Tag bf is the confirmation dialog that the settings restore shows after the pick.
        app.pick(picked, "bf");

        assertEquals(120, AlarmPreferences.getSnoozeButtonSize(app.activity));
        assertFalse(prefs.getBoolean("key_glob_turnScreenOn", true));
    }

    @Test
    public void alarmsExportedComeBackAndAreScheduled() throws Exception {
        addAlarm("Wake", 6);
        addAlarm("Gym", 7);
        // Two output rows are needed: the first takes the backup, and the second takes the copy
        // the restore is expected to write.
        File[] files = app.mediaStore(2);
        app.yes(app.screen.backupAlarmsPref);
        File picked = new File(app.activity.getCacheDir(), "alarms.dat");
        assertTrue(files[0].renameTo(picked));
        // Wake is deleted and Gym renamed, so the restore has to bring back a lost row and undo a
        // changed one.
        for (BaseAlarm alarm : dao.getAlarms()) {
            if ("Wake".equals(alarm.description)) dao.deleteAlarm(alarm.rowId);
            if ("Gym".equals(alarm.description)) { alarm.description = "Changed"; dao.updateAlarm(alarm); }
        }
        // This is called before the restore, so the scheduled alarms checked at the end reflect
        // what the restore set.
        AlarmScheduler.disableAlarm(app.activity);

        // The licence check refused at start, so the restore begins behind its gate, as the screen's dialog starts it.
        new BackupImportTask(ImportSource.SD_CARD, app.screen.restoreAlarmsPref, app.activity).execute(new FileInputStream(picked));
        // The task's background work already ran on the calling thread, so idling only runs what
        // it posted back to the main thread.
        ShadowLooper.idleMainLooper();

        assertTrue(messages().contains("Wake"));
        assertTrue(messages().contains("Gym"));
        assertFalse(messages().contains("Changed"));
        assertTrue("safety copy", files[1].length() > 0);
        long wake = 0;
        // The restored Wake row's snoozeTime is taken as its trigger time. Exactly one alarm, at
        // that time, is expected to be scheduled.
        for (BaseAlarm alarm : dao.getAlarms()) if ("Wake".equals(alarm.description)) wake = alarm.snoozeTime;
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            times.add(scheduled.triggerAtTime);
        }
        assertEquals(List.of(wake), times);
    }

    @Test
    public void xmlListImportsIntoFreshDatabase() throws Exception {
        // A minutes value of 75 is outside an hour, so Late should be rejected while Wake at 30 is
        // imported.
        File picked = list(alarm("Wake", 30) + alarm("Late", 75));
        new LegacyImportTask(ImportSource.SD_CARD, app.screen.restoreAlarmsPref, app.activity).execute(new FileInputStream(picked));
        ShadowLooper.idleMainLooper();

        assertTrue(messages().contains("Wake"));
        assertFalse(messages().contains("Late"));
        // The report names the value out of range.
        assertNotNull(app.activity.getSupportFragmentManager().findFragmentByTag("u"));
        assertTrue(AlarmBackupImporter.resultMessage.contains(AppUtils.getLocalizedString(StringIds.valueOutOfRange, app.activity)));
    }

    /** The licence check refused at the app's start: a restore shows the store dialog and leaves the alarms alone. */
    @Test
    public void restoreBlockedByLicenceLeavesAlarms() throws Exception {
        addAlarm("Wake", 7);
        File picked = list(alarm("Other", 30));
        List<String> before = messages();
        // The restore row opens the document picker, and pick then answers it and confirms the
        // dialog tagged bg.
        app.yes(app.screen.restoreAlarmsPref);
        app.pick(picked, "bg");

        // Fragment j is the store dialog shown in place of the restore.
        assertNotNull(app.activity.getSupportFragmentManager().findFragmentByTag("j"));
        // Comparing the whole list shows that Other was not added and Wake was not removed.
        assertEquals(before, messages());
    }

    private File list(String alarms) throws Exception {
        // Each call overwrites the same list.xml in the cache directory.
        File file = new File(app.activity.getCacheDir(), "list.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<caynaxalarmclock><appVersionName>15.7</appVersionName>" + alarms + "</caynaxalarmclock>").getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String alarm(String message, int minutes) {
        // Every field is fixed except message and minutes, and hour is always 7. So alarm("Wake",
        // 30) stands for 7:30, while alarm("Late", 75) carries a minutes value no clock time has.
        return "<alarm><type>0</type><message>" + message + "</message><hour>7</hour><minutes>" + minutes
                + "</minutes><days>0</days><volume>80</volume><time>0</time><length>60000</length><repeat>0</repeat>"
                + "<ringtone></ringtone><snooze_time>0</snooze_time><snooze_length>300000</snooze_length>"
                + "<snooze_count>3</snooze_count><snooze_count_left>3</snooze_count_left><flag>1</flag>"
                + "<disabler>0</disabler><start_volume>10</start_volume><increasing_time>60000</increasing_time>"
                + "<profile>-1</profile></alarm>";
    }
}
