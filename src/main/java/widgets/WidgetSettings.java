package widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.datastore.preferences.protobuf.o1_2;

import java.util.HashMap;
import java.util.Map;

import app.res.ids.ViewIds;

import com.drabedex.alarmclock.application.AlarmClockApplication;

/**
 * Settings that the configure screens store per widget id, and the app's push of widget updates
 * to the ids they listed: key_widgetIDs3 (list widgets) and key_widgetIDs4 (next-alarm widgets).
 */
public final class WidgetSettings {

    private WidgetSettings() {
    }

    /** Background code "0".."6" chosen on the configure screen; "0" until one is chosen. */
    public static String getBackground(int appWidgetId, Context context) {
        return AlarmClockApplication.getPreferences(context).getString("key_widgetBackground_" + appWidgetId, "0");
    }

    /** Type stored by the configure screen (m22l=0, m21l=1, m11n=2, m21n=3, m41n=4). */
    public static int getWidgetType(int appWidgetId, Context context) {
        return AlarmClockApplication.getPreferences(context).getInt("key_widgetType_" + appWidgetId, 0);
    }

    /** The background choices follow the widget type: types 0 and 1 are the list widgets. */
    public static int getBackgroundType(int appWidgetId, Context context) {
        return getWidgetType(appWidgetId, context);
    }

    /** Ids of the alarm-list widgets. */
    public static int[] getAlarmWidgetIds(Context context) {
        return o1_2.c(AlarmClockApplication.getPreferences(context).getString("key_widgetIDs3", ""));
    }

    /** Ids of the next-alarm widgets. */
    public static int[] getClockWidgetIds(Context context) {
        return o1_2.c(AlarmClockApplication.getPreferences(context).getString("key_widgetIDs4", ""));
    }

    /**
     * Asks the provider of every listed widget to rebuild it (APPWIDGET_UPDATE to that provider);
     * list widgets also reload their rows. Ids the system no longer knows are skipped.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        int[] listIds = getAlarmWidgetIds(context);
        requestUpdate(context, manager, listIds);
        requestUpdate(context, manager, getClockWidgetIds(context));
        if (listIds.length > 0) {
            manager.notifyAppWidgetViewDataChanged(listIds, ViewIds.fxfgid_nvrp);
        }
    }

    private static void requestUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // One broadcast per provider, holding all of its listed ids.
        HashMap<ComponentName, String> idsByProvider = new HashMap<>();
        for (int id : appWidgetIds) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(id);
            if (info != null) {
                idsByProvider.put(info.provider, o1_2.a(id, idsByProvider.get(info.provider)));
            }
        }
        for (Map.Entry<ComponentName, String> provider : idsByProvider.entrySet()) {
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider.getKey())
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, o1_2.c(provider.getValue())));
        }
    }

    public static void refreshWidgets(Context context) {
        updateWidgets(context);
    }

    public static void update(Context context) {
        updateWidgets(context);
    }

    /** Called when a configure screen closes: the new widget gets its first views. */
    public static void release(Context context) {
        updateWidgets(context);
    }
}
