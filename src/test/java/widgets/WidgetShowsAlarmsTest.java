/*
 * Places widgets through the shadow AppWidgetManager, runs their configure screens through a full
 * lifecycle, adds alarms through AlarmDao and inflates the RemoteViews the providers build. The
 * next-alarm widget is checked for its empty text first and for the alarm's description once an
 * alarm is added. The list widget's rows come from ListWidgetRemoteViewsService's factory and are
 * searched with find's recursive walk.
 */
package widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import alarm.db.AlarmDao;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import app.alarm2.AlarmFactory;
import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.m22l;
import com.drabedex.alarmclock.pro.m41n;
import com.drabedex.alarmclock.widget.ListWidget;
import com.drabedex.alarmclock.widget.ListWidgetRemoteViewsService;
import com.drabedex.alarmclock.widget.Widget;
import com.drabedex.alarmclock.widget.Widget41;

import com.drabedex.alarmclock.pro.AppStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** Widgets placed and configured on the home screen show the next alarms and the alarm list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class WidgetShowsAlarmsTest {
    private Context context;
    private ShadowAppWidgetManager widgets;

    @Rule
    public final AppStart.FreshDatabase database = new AppStart.FreshDatabase();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AlarmClockApplication.instance.services.serviceClass = Service.class;
        // Both classes are set to plain platform classes before any widget is placed.
        AlarmClockApplication.instance.services.mainActivityClass = android.app.Activity.class;
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, Class<?> configure) {
        // Makes a new widget id bound to the provider, with the given layout.
        int id = widgets.createWidget(provider, LayoutIds.lpe_aseirs_huizku_11_vjius);
        // The configure screen goes through destroy, and the idle afterwards lets work posted
        // while it closes run before the views are built.
        Robolectric.buildActivity(configure.asSubclass(android.app.Activity.class),
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        return id;
    }

    private BaseAlarm addAlarm(String name) throws Exception {
        // createNewAlarm takes an activity, so a plain FragmentActivity is set up for it.
        BaseAlarm alarm = AlarmFactory.createNewAlarm(0, Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        alarm.description = name;
        // One hour (3,600,000 ms) from now, so the alarm is still ahead; the alarm time and the
        // snooze time are the same.
        alarm.time = alarm.snoozeTime = System.currentTimeMillis() + 3_600_000L;
        // Stored straight in the database, so the next createViews call sees it.
        new AlarmDao(context).createAlarm(alarm);
        return alarm;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nextAlarmWidgetShowsTheEmptyTextThenTheNewAlarm() throws Exception {
        int id = place(Widget41.class, m41n.class);
        // Robolectric hands an update to every provider in the manifest, so the views are the
        // ones this provider sends for the widget.
        View empty = Widget.createViews(id, context).apply(context, null);
        // With no alarms yet, the empty text is visible.
        assertEquals(View.VISIBLE, empty.findViewById(ViewIds.fxfgid_vksNiAcnbvh).getVisibility());

        addAlarm("Swim practice");
        // Built again from current data; apply with no parent inflates a standalone view tree.
        View shown = Widget.createViews(id, context).apply(context, null);
        assertEquals(View.VISIBLE, shown.findViewById(ViewIds.fxfgid_tbv1).getVisibility());
        assertEquals("Swim practice", text(shown, ViewIds.fxfgid_vksMyyjnqn1));
        // Once an alarm exists, the empty text is gone.
        assertEquals(View.GONE, shown.findViewById(ViewIds.fxfgid_vksNiAcnbvh).getVisibility());
    }

    @Test
    public void listWidgetListsTheAlarmsThroughItsService() throws Exception {
        int id = place(ListWidget.class, m22l.class);
        addAlarm("Swim practice");
        View shown = ListWidget.createViews(id, context).apply(context, null);
        // Once the list widget is built, its list view is visible.
        assertEquals(View.VISIBLE, shown.findViewById(ViewIds.fxfgid_nvrp).getVisibility());

        // The factory gets the widget id in an intent, as a host would send it.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(ListWidgetRemoteViewsService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // onCreate and then onDataSetChanged load the rows before getCount is read.
        rows.onCreate();
        rows.onDataSetChanged();
        boolean listed = false;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getViewAt(i).apply(context, null);
            // Every row is searched, and once a row matches the flag stays true.
            listed |= find(row, "Swim practice");
        }
        assertTrue(listed);
    }

    private static boolean find(View view, String text) {
        // contentEquals compares characters only, so styled text matches plain text with the same
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
