package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import alarm.db.AlarmDao;
import alarm.migration.TypeMigrator;
import app.alarms.AlarmBackupRestore;
import app.res.ids.StringIds;
import app.utils.AppUtils;
import backup.BackupTarget;
import model.ImportSource;
import model.NamedFlag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** Alarms: the database file copied out and back, and the older XML alarm list imported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class AlarmsBackupTest {

    private FragmentActivity activity;
    private final List<File> mediaFiles = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // MediaStore has no provider here: each inserted row's stream goes to a file of our own.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        for (int i = 1; i <= 5; i++) {
            File file = new File(activity.getCacheDir(), "media" + i);
            mediaFiles.add(file);
            resolver.registerOutputStreamSupplier(Uri.parse("content://media/external/file/" + i), () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }

    public static String alarm(String message, int minutes) {
        return "<alarm><type>0</type><message>" + message + "</message><hour>7</hour><minutes>" + minutes
                + "</minutes><days>0</days><volume>80</volume><time>0</time><length>60000</length><repeat>0</repeat>"
                + "<ringtone></ringtone><snooze_time>0</snooze_time><snooze_length>300000</snooze_length>"
                + "<snooze_count>3</snooze_count><snooze_count_left>3</snooze_count_left><flag>0</flag>"
                + "<disabler>0</disabler><start_volume>10</start_volume><increasing_time>60000</increasing_time>"
                + "<profile>-1</profile></alarm>";
    }

    private NamedFlag importList(String alarms) {
        String xml = "<caynaxalarmclock><appVersionName>15.7</appVersionName>" + alarms + "</caynaxalarmclock>";
        return AlarmBackupImporter.importBackup(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "list.xml", ImportSource.SD_CARD, activity);
    }

    private List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (BaseAlarm alarm : new AlarmDao(activity).getAlarms()) messages.add(alarm.description);
        return messages;
    }

    @Test
    public void xmlListImportsIntoFreshDatabase() {
        NamedFlag result = importList(alarm("Wake", 30) + alarm("Late", 75));

        assertTrue(result.enabled);
        assertTrue(messages().contains("Wake"));
        assertFalse(messages().contains("Late"));
        assertTrue(AlarmBackupImporter.resultMessage.contains(AppUtils.getLocalizedString(StringIds.valueOutOfRange, activity)));
    }

    @Test
    public void restoredDatabaseBringsAlarmsBack() throws Exception {
        importList(alarm("Wake", 30) + alarm("Gym", 15));
        File backup = new File(activity.getCacheDir(), "alarms.dat");
        BackupTarget target = new BackupTarget();
        target.path = backup.getPath();
        target.stream = new FileOutputStream(backup);
        assertTrue(BackupHelper.runBackup(target, activity).enabled);

        AlarmDao dao = new AlarmDao(activity);
        for (BaseAlarm alarm : dao.getAlarms()) {
            if ("Wake".equals(alarm.description)) {
                dao.deleteAlarm(alarm.rowId);
            } else if ("Gym".equals(alarm.description)) {
                alarm.description = "Changed";
                dao.updateAlarm(alarm);
            }
        }

        NamedFlag result = AlarmBackupRestore.exportAlarmBackup(new FileInputStream(backup), "alarms.dat", ImportSource.SD_CARD, activity);
        TypeMigrator.migrateAlarms(activity);

        assertTrue(result.label, result.enabled);
        List<String> messages = messages();
        assertTrue(messages.contains("Wake"));
        assertTrue(messages.contains("Gym"));
        assertFalse(messages.contains("Changed"));
        // The database as it was before the restore was kept as a safety copy.
        assertTrue(mediaFiles.get(0).length() > 0);
    }
}
