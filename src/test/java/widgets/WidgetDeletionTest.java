/*
 * Configures clock widgets 5 and 6 through m11n and alarm widgets 7 and 8 through m22l, then
 * delivers ACTION_APPWIDGET_DELETED for 6 to Widget and for 7 to ListWidget. It checks that each
 * deleted id leaves its id list and loses its per-id keys, while the widgets that remain keep
 * theirs.
 */
package widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.m11n;
import com.drabedex.alarmclock.pro.m22l;
import com.drabedex.alarmclock.widget.ListWidget;
import com.drabedex.alarmclock.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Deleting a widget from the home screen drops its stored settings and keeps the others'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class WidgetDeletionTest {

    /**
     * Only setup runs; the settings the assertions rely on are already stored by then.
     */
    private static void configure(Class<? extends android.app.Activity> screen, int id) {
        Robolectric.buildActivity(screen, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
    }

    @Test
    public void deletedWidgetsLoseTheirSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // Replaced with a plain Service, as in the configure tests.
        AlarmClockApplication.instance.services.serviceClass = Service.class;
        SharedPreferences prefs = AlarmClockApplication.getPreferences(context);
        // m11n records clock widgets and m22l records alarm widgets.
        configure(m11n.class, 5);
        configure(m11n.class, 6);
        configure(m22l.class, 7);
        configure(m22l.class, 8);

        // As the system delivers it: the provider's onReceive, which hands the id to onDeleted.
        new Widget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6));
        // The alarm widget's deletion goes to ListWidget, the provider for that kind.
        new ListWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));

        // Each list loses only the deleted id.
        assertArrayEquals(new int[] {5}, WidgetSettings.getClockWidgetIds(context));
        assertArrayEquals(new int[] {8}, WidgetSettings.getAlarmWidgetIds(context));
        for (int gone : new int[] {6, 7}) {
            // Per-id keys are named by appending the id, so widget 6 had key_widgetType_6 and
            // key_widgetBackground_6.
            assertFalse(prefs.contains("key_widgetType_" + gone));
            assertFalse(prefs.contains("key_widgetBackground_" + gone));
        }
        // The remaining widgets keep their stored settings.
        assertTrue(prefs.contains("key_widgetType_5") && prefs.contains("key_widgetBackground_8"));
    }
}
