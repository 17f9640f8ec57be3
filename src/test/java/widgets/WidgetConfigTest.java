/*
 * Builds each widget configure screen with ACTION_APPWIDGET_CONFIGURE and a widget id, then checks
 * the result returned to the host and what WidgetSettings reads back. Every test runs under
 * AlarmClockApplication with the service class replaced by a plain Service and the registered
 * receivers cleared in setUp. The last test registers provider info for a widget and takes the
 * screen through destroy to see the update broadcast it sends.
 */
package widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.res.ids.ViewIds;

import com.drabedex.alarmclock.WidgetConfigActivity;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.m11n;
import com.drabedex.alarmclock.pro.m21l;
import com.drabedex.alarmclock.pro.m21n;
import com.drabedex.alarmclock.pro.m22l;
import com.drabedex.alarmclock.pro.m41n;
import com.drabedex.preference.v3.ListPreference;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The configure screens record a new widget and the app's push reaches each recorded widget. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class WidgetConfigTest {
    private Context context;
    /**
     * The app's preference store, used to check raw keys directly.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The pro application registers the next-alarm service; the test stands in a plain one.
        AlarmClockApplication.instance.services.serviceClass = Service.class;
        prefs = AlarmClockApplication.getPreferences(context);
        // Robolectric would hand the update to every manifest provider; only the request is checked.
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
    }

    /**
     * Returns the controller so a test can carry the lifecycle on past setup, to pause, stop and
     * destroy.
     */
    private ActivityController<? extends WidgetConfigActivity> configure(Class<? extends WidgetConfigActivity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Builds the configure intent with the id and returns the activity once setup is done.
     */
    private WidgetConfigActivity configure(Class<? extends WidgetConfigActivity> screen, int widgetId) {
        return configure(screen, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).get();
    }

    @Test
    public void eachScreenStoresIdTypeAndBackgroundAndReturnsOk() {
        // A screen's index in this list is the widget type it records: m22l 0, m21l 1, m11n 2,
        // m21n 3, m41n 4.
        List<Class<? extends WidgetConfigActivity>> screens = Arrays.asList(m22l.class, m21l.class, m11n.class, m21n.class, m41n.class);
        for (int type = 0; type < screens.size(); type++) {
            // Ids 10 to 14 keep each screen's widget distinct; type 2 (m11n), for example, gets id
            // 12.
            int id = 10 + type;
            WidgetConfigActivity screen = configure(screens.get(type), id);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The result carries the same widget id back, with 0 as the fallback if it is missing.
            assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            assertEquals(type, WidgetSettings.getWidgetType(id, screen));
            // A new widget's background starts as "0".
            assertEquals("0", WidgetSettings.getBackground(id, screen));
            // List widgets (types 0 and 1) offer the list backgrounds, the others all seven.
            ListPreference background = screen.findViewById(ViewIds.widget_background_preference);
            assertEquals(type < 2 ? 5 : 7, background.entryValues.length);
        }
        // Types 0 and 1 are recorded as alarm widgets (10, 11) and types 2 to 4 as clock widgets
        // (12, 13, 14).
        assertArrayEquals(new int[] {10, 11}, WidgetSettings.getAlarmWidgetIds(context));
        assertArrayEquals(new int[] {12, 13, 14}, WidgetSettings.getClockWidgetIds(context));

        // Configuring id 12 a second time leaves the list unchanged, with no duplicate entry.
        configure(m11n.class, 12);
        assertArrayEquals(new int[] {12, 13, 14}, WidgetSettings.getClockWidgetIds(context));
    }

    @Test
    public void withoutAWidgetIdTheScreenClosesWithoutOk() {
        // The intent carries no widget id.
        WidgetConfigActivity screen = configure(m11n.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The screen closes before any widget id is stored.
        assertFalse(prefs.contains("key_widgetIDs4"));
    }

    @Test
    public void closingTheScreenPushesAnUpdateToTheWidgetsProvider() {
        // Registering info for id 21 lets the app map that widget to its provider class.
        ComponentName provider = new ComponentName(context, "com.drabedex.alarmclock.widget.Widget41");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        shadowOf(AppWidgetManager.getInstance(context)).putWidgetInfo(21, info);
        // This intent has the id but no action; the lifecycle runs through destroy, which is when
        // the closing screen pushes its update.
        configure(m41n.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 21)).pause().stop().destroy();

        // get(0) expects the update to be the first broadcast sent since setUp.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(provider, update.getComponent());
        // The update names only widget 21.
        assertArrayEquals(new int[] {21}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
