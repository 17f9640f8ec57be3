/*
 * Builds and refreshes list-style alarm widgets and clears their stored settings when they are
 * removed. onUpdate rebuilds each widget with createViews, whose layout and RemoteViewsService
 * both follow the widget's stored background, so the list rows come from the factory that service
 * returns. Deletion reaches onDeleted either from the framework or through onReceive, and it
 * rewrites shared-preference entries keyed by widget id.
 */
package com.drabedex.alarmclock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.datastore.preferences.protobuf.o1_2;

import app.utils.AppUtils;

import app.log.AppLog;

import app.log2.Logger2;

import app.alarm.prefs.AlarmPreferences;

import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import widgets.WidgetSettings;

public class ListWidget extends AppWidgetProvider
{
  /** Set by ListWidgetDark and ListWidgetDarkSmall; the layout follows the stored background. */
  public boolean dark;
  public boolean small;

  public static RemoteViews createViews(int appWidgetId, Context context)
  {
    // Background '1' selects the dark list layout and '4', '5' and '6' select three day-night
    // variants. Any other value, including '2', '3' or nothing stored, selects
    // lpe_aseirs_fojg_uxihx; for example, background '6' yields lpe_aseirs_fojg_mpanmqiv_ceg.
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), "1".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.cac_widget_list_dark : "4".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_fojg_mpanmqiv : "5".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_fojg_mpanmqiv_ancmyg : "6".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_fojg_mpanmqiv_ceg : LayoutIds.lpe_aseirs_fojg_uxihx);

    Intent intent;
    // The service must pair with the layout chosen above: '1' uses the dark service, '4', '6' and
    // '5' use three services that all build DayNightWidgetListFactory, and every other value, such
    // as '3', uses the default service.
    if ("1".equals(WidgetSettings.getBackground(appWidgetId, context)))
    {
      intent = new Intent(context, ListWidgetDarkRemoteViewsService.class);
    }
    else if ("4".equals(WidgetSettings.getBackground(appWidgetId, context)))
    {
      intent = new Intent(context, ListWidgetDayNightRemoteViewsService.class);
    }
    else if ("6".equals(WidgetSettings.getBackground(appWidgetId, context)))
    {
      intent = new Intent(context, ListWidgetDayNightDimRemoteViewsService.class);
    }
    else if ("5".equals(WidgetSettings.getBackground(appWidgetId, context)))
    {
      intent = new Intent(context, ListWidgetDayNightBrightRemoteViewsService.class);
    }
    else
    {
      intent = new Intent(context, ListWidgetRemoteViewsService.class);
    }

    remoteViews.setRemoteAdapter(ViewIds.fxfgid_nvrp, intent);
    Intent launchIntent = new Intent("android.intent.action.MAIN");
    launchIntent.addCategory("android.intent.category.LAUNCHER");
    launchIntent.setComponent(new ComponentName(context.getPackageName(), AlarmClockApplication.instance.services.mainActivityClass.getName()));
    // Both tap targets get PendingIntents built from the same intent with request code 0, so the
    // system treats them as matching; FLAG_IMMUTABLE stops the host from changing them.
    PendingIntent activity = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(ViewIds.fxfgid_nnxkoz_gscag, activity);
    PendingIntent activity2 = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(ViewIds.fxfgid_vksNiAcnbvh, activity2);
    remoteViews.setTextViewText(ViewIds.fxfgid_vksNiAcnbvh, AppUtils.getLocalizedString(StringIds.lpe_ryAeghryAcnbvh, context));
    // This row-tap template is FLAG_MUTABLE because the host merges each row's fill-in intent into
    // it.
    remoteViews.setPendingIntentTemplate(ViewIds.fxfgid_nvrp, PendingIntent.getActivity(context, 0, new Intent(context, AlarmClockApplication.instance.services.mainActivityClass), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    // Widget type 1 hides the title view (8 is View.GONE). Any other type shows it, with text that
    // depends on whether the package name contains 'pro'.
    if (WidgetSettings.getWidgetType(appWidgetId, context) == 1)
    {
      remoteViews.setViewVisibility(ViewIds.fxfgid_nnxkoz_gscag, 8);
    }
    else
    {
      remoteViews.setViewVisibility(ViewIds.fxfgid_nnxkoz_gscag, 0);
      if (context.getPackageName().contains("pro"))
      {
        remoteViews.setTextViewText(ViewIds.fxfgid_nnxkoz_gscag, "Sunrise Waker PRO");
      }
      else
      {
        remoteViews.setTextViewText(ViewIds.fxfgid_nnxkoz_gscag, "Sunrise Waker");
      }

    }
    // If there is no upcoming alarm, or turn-off is active, the label is shown and the list
    // hidden; otherwise it is the reverse, so exactly one of the two is visible.
    if (BaseAlarm.getNextAlarm(context) == null || AlarmPreferences.isTurnOffActive(context))
    {
      remoteViews.setViewVisibility(ViewIds.fxfgid_vksNiAcnbvh, 0);
      remoteViews.setViewVisibility(ViewIds.fxfgid_nvrp, 8);
    }
    else
    {
      remoteViews.setViewVisibility(ViewIds.fxfgid_vksNiAcnbvh, 8);
      remoteViews.setViewVisibility(ViewIds.fxfgid_nvrp, 0);
    }
    return remoteViews;
  }

  /**
   * All edits go into one editor and are written by a single synchronous commit after the loop. A
   * null array skips the preference work but still reaches super.onDeleted.
   */
  @Override
  public final void onDeleted(Context context, int[] appWidgetIds)
  {
    if(AppLog.isContextReady(context))
      AppLog.logWarning((new StringBuilder()).append(getClass().getName()).append(": onDeleteListWidget()").toString());
    if(appWidgetIds != null)
    {
      SharedPreferences sharedpreferences = AlarmClockApplication.getPreferences(context);
      android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
      int i = 0;
      for(int l = appWidgetIds.length; i < l; i++)
      {
        int appWidgetId = appWidgetIds[i];
        String key = "key_widgetIDs3";
        // The list is read from the stored preferences, not from pending edits, so each pass
        // starts from the value stored before this call. o1_2.e's result for this id and that list
        // becomes the new key_widgetIDs3 value.
        String widgetIds = sharedpreferences.getString(key, "");
        if(Logger2.isLoggingEnabled(context))
          AppLog.logInfo((new StringBuilder()).append(getClass().getName()).append(": listWidgetIds before delete: ").append(widgetIds).toString());
        editor.putString("key_widgetIDs3", o1_2.e(appWidgetId, widgetIds));
        // Per-widget entries are keyed by appending the id, so id 17 loses key_widgetBackground_17
        // and key_widgetType_17.
        editor.remove((new StringBuilder()).append("key_widgetBackground_").append(appWidgetId).toString());
        editor.remove((new StringBuilder()).append("key_widgetType_").append(appWidgetId).toString());
        if(Logger2.isLoggingEnabled(context))
        {
          StringBuilder stringbuilder = new StringBuilder();
          String keyAfter = "key_widgetIDs3";
          java.lang.String widgetIdsAfter = sharedpreferences.getString(keyAfter, "");
          AppLog.logInfo(stringbuilder.append(getClass().getName()).append(": listWidgetIds after delete: ").append(widgetIdsAfter).toString());
        }
      }

      editor.commit();
    }
    super.onDeleted(context, appWidgetIds);
  }

  /**
   * Any non-null intent is logged. A deletion broadcast with extras calls onDeleted for its
   * 'appWidgetId' extra, where 0, the default when the extra is missing, counts as no id. The
   * framework's dispatch follows in every case.
   */
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if(intent == null)
    {
      super.onReceive(context, intent);
    } else
    {
      String action = intent.getAction();
      if(AppLog.isContextReady(context))
        AppLog.logWarning((new StringBuilder()).append(getClass().getName()).append(":onReceiveAction: ").append(action).append(". Scheme: ").append(intent.getScheme()).toString());
      if("android.appwidget.action.APPWIDGET_DELETED".equals(action) && intent.getExtras() != null)
      {
        int appWidgetId = intent.getExtras().getInt("appWidgetId", 0);
        if(appWidgetId != 0)
          onDeleted(context, (new int[] {
              appWidgetId
          }));
      }
      super.onReceive(context, intent);
    }
  }

  /**
   * When no ids are given they are fetched for getClass(), so a subclass such as ListWidgetSmall
   * updates only its own instances. If that lookup also returns null, only the framework's
   * onUpdate runs.
   */
  @Override
  public final void onUpdate(Context context, AppWidgetManager appwidgetmanager, int appWidgetIds[])
  {
    if(AppLog.isContextReady(context))
      AppLog.logWarning((new StringBuilder()).append(getClass().getName()).append(": onUpdateListWidget").toString());
    if(appWidgetIds == null)
      appWidgetIds = appwidgetmanager.getAppWidgetIds(new ComponentName(context, getClass()));
    if(appWidgetIds == null)
    {
      super.onUpdate(context, appwidgetmanager, appWidgetIds);
    } else
    {
      int i = 0;
      for(int j = appWidgetIds.length; i < j; i++)
      {
        int appWidgetId = appWidgetIds[i];
        RemoteViews remoteviews = createViews(appWidgetId, context);
        appwidgetmanager.updateAppWidget(appWidgetId, remoteviews);
      }

      super.onUpdate(context, appwidgetmanager, appWidgetIds);
    }
  }
}
