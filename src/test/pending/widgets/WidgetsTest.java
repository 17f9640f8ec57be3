package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import alarm.db.AbstractDao;
import alarm.db.AlarmDao;
import app.res.ids.ViewIds;

import com.drabedex.alarmclock.WidgetConfigActivity;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.alarm.EverydayAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.m11n;
import com.drabedex.alarmclock.pro.m21l;
import com.drabedex.alarmclock.pro.m21n;
import com.drabedex.alarmclock.pro.m22l;
import com.drabedex.alarmclock.pro.m41n;
import com.drabedex.alarmclock.pro.widget.WidgetBig;
import com.drabedex.alarmclock.widget.ListWidget;
import com.drabedex.alarmclock.widget.ListWidgetDarkSmall;
import com.drabedex.alarmclock.widget.Widget;
import com.drabedex.alarmclock.widget.Widget21;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Waits in src/test/pending until BaseAlarm is in the build (see README), then moves to
 * src/test/java. Widgets placed through their configure screens show the next alarm after the
 * app's push; deleting one drops its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class WidgetsTest {
    private Context context;
    private ShadowAppWidgetManager widgets;
    private SharedPreferences prefs;
    private int lastId;

    @Before
    public void setUp() {
        AbstractDao.database = null;
        context = RuntimeEnvironment.getApplication();
        // The pro application registers these; the test stands in plain classes.
        AlarmClockApplication.instance.services.mainActivityClass = Activity.class;
        AlarmClockApplication.instance.services.serviceClass = Service.class;
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Robolectric hands a broadcast to every manifest receiver whose filter matches, whatever
        // component it names; deliverUpdates hands each update to the provider it names instead.
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
        prefs = AlarmClockApplication.getPreferences(context);
    }

    @After
    public void tearDown() {
        if (AbstractDao.database != null) {
            AbstractDao.database.close();
            AbstractDao.database = null;
        }
    }

    /**
     * Binds a new widget id to the provider, configures it through the screen and lets the update
     * that closing the screen sends reach the provider; returns the id.
     */
    private int place(Class<? extends AppWidgetProvider> provider, Class<? extends WidgetConfigActivity> screen, String background) {
        int id = ++lastId;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, provider);
        widgets.putWidgetInfo(id, info);
        ActivityController<? extends WidgetConfigActivity> controller = Robolectric.buildActivity(screen,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(id, shadowOf(controller.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        prefs.edit().putString("key_widgetBackground_" + id, background).commit();
        controller.pause().stop().destroy();
        deliverUpdates();
        return id;
    }

    private void deliverUpdates() {
        for (Intent update : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(update.getAction())) {
                continue;
            }
            try {
                ((AppWidgetProvider) Class.forName(update.getComponent().getClassName()).newInstance()).onReceive(context, update);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
    }

    /** An everyday alarm two hours from now, saved and pushed to the widgets as the app does. */
    private void addAlarm(String description) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        BaseAlarm alarm = new EverydayAlarm(context);
        alarm.description = description;
        alarm.hour = at.get(Calendar.HOUR_OF_DAY);
        alarm.minute = at.get(Calendar.MINUTE);
        alarm.schedule(context, false);
        new AlarmDao(context).createAlarm(alarm);
        WidgetSettings.updateWidgets(context);
        deliverUpdates();
    }

    private View view(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId);
    }

    @Test
    public void nextAlarmWidgetsShowTheAlarm() {
        int small = place(Widget.class, m11n.class, "1");
        int middle = place(Widget21.class, m21n.class, "3");
        int big = place(WidgetBig.class, m41n.class, "5");
        assertEquals(2, prefs.getInt("key_widgetType_" + small, -1));
        assertEquals(4, prefs.getInt("key_widgetType_" + big, -1));
        assertEquals(View.VISIBLE, view(small, ViewIds.fxfgid_vksNiAcnbvh).getVisibility());

        addAlarm("Gym");
        for (int id : new int[] {small, middle, big}) {
            assertEquals("Gym", ((TextView) view(id, ViewIds.fxfgid_vksMyyjnqn1)).getText().toString());
            assertEquals(View.GONE, view(id, ViewIds.fxfgid_vksNiAcnbvh).getVisibility());
        }
    }

    @Test
    public void listWidgetsListTheAlarm() {
        int list = place(ListWidget.class, m22l.class, "0");
        int dark = place(ListWidgetDarkSmall.class, m21l.class, "1");
        assertEquals(1, prefs.getInt("key_widgetType_" + dark, -1));
        assertEquals(View.VISIBLE, view(list, ViewIds.fxfgid_vksNiAcnbvh).getVisibility());

        addAlarm("Gym");
        assertEquals(View.VISIBLE, view(list, ViewIds.fxfgid_nvrp).getVisibility());
        assertEquals(View.GONE, view(list, ViewIds.fxfgid_vksNiAcnbvh).getVisibility());
        assertEquals(View.GONE, view(dark, ViewIds.fxfgid_nnxkoz_gscag).getVisibility());

        WidgetListFactory rows = new DarkWidgetListFactory(context);
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals("Gym", ((TextView) row.findViewById(ViewIds.fxfgid_vksMyyjnqn1)).getText().toString());
    }

    @Test
    public void deletingAWidgetDropsItsSettings() {
        int kept = place(Widget.class, m11n.class, "2");
        int gone = place(Widget.class, m11n.class, "2");
        new Widget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, gone));
        assertFalse(prefs.contains("key_widgetType_" + gone));
        assertFalse(prefs.contains("key_widgetBackground_" + gone));
        assertEquals(Integer.toString(kept), prefs.getString("key_widgetIDs4", null));
        assertTrue(prefs.contains("key_widgetType_" + kept));
    }
}
