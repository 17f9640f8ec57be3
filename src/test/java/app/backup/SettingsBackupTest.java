/*
 * Checks the settings import against bad input. Values that fail validation must be reported
 * without changing the stored preferences. A document that cannot be parsed must fail the whole
 * import and leave the settings as they were. Both tests feed the importer an in-memory XML stream
 * and then read the preferences back directly.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import model.ImportSource;
import model.NamedFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings go to an XML file and come back from it to where the app reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class SettingsBackupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Out-of-range sizes and texts other than "1"/"0" are reported and leave the stored value alone. */
    @Test
    public void invalidValuesAreReportedAndNotStored() {
        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        // Known values are stored first, so any change the import made would show in the
        // assertions below.
        prefs.edit().putInt("key_glob_dismissButtonSize", 90).putBoolean("key_glob_turnScreenOn", true).commit();
        // Three values here are meant to be rejected: 151 as a size, the text true instead of 1 or
        // 0, and x where a number is expected.
        String xml = "<caynaxalarmclock><alarms><dismissButtonSize>151</dismissButtonSize>"
                + "<turnOnScreen>true</turnOnScreen><snoozeButtonSize2>x</snoozeButtonSize2></alarms></caynaxalarmclock>";

        NamedFlag result = SettingsImporter.importSettings(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "x", ImportSource.SD_CARD, context);

        // Rejected values do not fail the import as a whole, so the result still reports success.
        assertTrue(result.enabled);
        assertEquals(90, prefs.getInt("key_glob_dismissButtonSize", 0));
        assertTrue(prefs.getBoolean("key_glob_turnScreenOn", false));
        String report = SettingsImporter.resultMessage;
        // Splitting with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 pieces.
        // Three reports of the invalid-value text give a length of 4, hence the minus one.
        assertEquals(3, report.split(context.getString(app.res.ids.StringIds.invalidValue), -1).length - 1);
    }

    @Test
    public void unreadableFileFailsWithoutChangingSettings() {
        AlarmClockApplication.getPreferences(context).edit().putBoolean("ae", false).commit();
        // The stream stops inside the first tag, so parsing fails before any value can be applied.
        NamedFlag result = SettingsImporter.importSettings(new ByteArrayInputStream("<caynax".getBytes(StandardCharsets.UTF_8)), "x", ImportSource.SD_CARD, context);
        assertFalse(result.enabled);
        // With a default of true, only the stored false can make this pass, so the key was neither
        // changed nor removed.
        assertFalse(AlarmClockApplication.getPreferences(context).getBoolean("ae", true));
    }
}
