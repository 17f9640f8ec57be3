/*
 * Runs a full export and import cycle through a file. Known values are written into both the app's
 * preferences and the default shared preferences, then exported. They are overwritten with
 * different values and imported back. Several assertions read through the app's own accessors
 * rather than raw keys, so they confirm the import lands where the app looks for each setting.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.alarm.prefs.AlarmPreferences;
import app.alarm.prefs.DateTimeUtils;
import app.alarm.prefs.NotificationSettings;
import app.alarm.prefs.TvDetector;
import model.ImportSource;
import model.NamedFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings go to an XML file and come back from it to where the app reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class SettingsRoundTripTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exportedSettingsComeBackOnImport() throws Exception {
        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("key_glob_snoozeButtonSize2", 120).putBoolean("key_glob_longClickToDismiss", true)
                .putBoolean("key_glob_useUScalendarStyle", true).putBoolean("ae", false).putString("ak", "1")
                .putBoolean("key_glob_showInCallNotifications", false).commit();
        // This flag is kept in the default shared preferences, not the app's own store, so the
        // export is expected to cover both stores.
        defaults.edit().putBoolean("af", true).commit();

        File file = new File(context.getCacheDir(), "settings.xml");
        // The file sits in the cache directory, and the import reads it back from the same path.
        NamedFlag exported = SettingsExporter.exportSettings(new FileOutputStream(file), file.getPath(), context);
        // The result's label serves as the failure message if the export reports failure.
        assertTrue(exported.label, exported.enabled);

        // Every value is changed to differ from what was exported, so each assertion after the
        // import can only pass if the import restored it.
        prefs.edit().putInt("key_glob_snoozeButtonSize2", 70).putBoolean("key_glob_longClickToDismiss", false)
                .putBoolean("key_glob_useUScalendarStyle", false).putBoolean("ae", true).putString("ak", "2")
                .putBoolean("key_glob_showInCallNotifications", true).commit();
        defaults.edit().putBoolean("af", false).commit();

        NamedFlag imported = SettingsImporter.importSettings(new FileInputStream(file), file.getPath(), ImportSource.SD_CARD, context);
        assertTrue(imported.enabled);
        // This reads through the accessor rather than the raw key, so the import has to write
        // where that accessor reads.
        assertEquals(120, AlarmPreferences.getSnoozeButtonSize(context));
        // Each raw read below uses a default opposite to the expected value, so a key the import
        // left absent would fail.
        assertTrue(prefs.getBoolean("key_glob_longClickToDismiss", false));
        assertTrue(DateTimeUtils.useUsCalendarStyle(context));
        assertFalse(prefs.getBoolean("ae", true));
        assertEquals("1", prefs.getString("ak", null));
        assertFalse(NotificationSettings.isShowInCallNotifications(context));
        assertTrue(TvDetector.isAfEnabled(context));
    }
}
