/*
 * Home-screen widget provider that shows up to two upcoming alarms, each with a description, a
 * time, a display text and an AM/PM marker in 12-hour mode, or a label when nothing is due.
 * onUpdate builds views per id with createViews and hands them to AppWidgetManager; createViews
 * picks a layout from the stored widget type and background and fills the two alarm slots.
 * onReceive sends a deletion broadcast carrying a nonzero id to onDeleted, which removes that id's
 * stored type and background and rewrites the id list under key_widgetIDs4.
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
import app.alarm.prefs.DateTimeUtils;

import alarm.db.AlarmDao;

import time.Hour12;

import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.ViewIds;

import com.drabedex.alarmclock.alarm.BaseAlarm;
import com.drabedex.alarmclock.application.AlarmClockApplication;

import widgets.WidgetSettings;

import java.util.Calendar;

public class Widget extends AppWidgetProvider
{
  public static RemoteViews createViews(int appWidgetId, Context context)
  {
    int widgetType = WidgetSettings.getWidgetType(appWidgetId, context);
    // The layout is chosen by type, then by background. Types 2, 3 and 4 use the 11, 21 and 41
    // families; within each family, backgrounds '1' to '6' pick a variant and any other value
    // takes the family's base layout. An unknown type, such as 0 or 1, gets
    // lpe_aseirs_huizku_11_vjius whatever the background. Example: type 3 with background '2'
    // gives lpe_aseirs_huizku_21_vjius_nxracypterd.
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), widgetType == 2 ? "1".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.cac_widget_normal_11_dark : "3".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_11_nbtx_plgefzjggnx : "2".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_11_vjius_nxracypterd : "4".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_11_nbaahcbz : "5".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_11_nbaahcbz_obrvjt : "6".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_11_nbaahcbz_qsv : LayoutIds.lpe_aseirs_huizku_11_vjius : widgetType == 3 ? "1".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.cac_widget_normal_21_dark : "3".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_21_nbtx_plgefzjggnx : "2".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_21_vjius_nxracypterd : "4".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_21_nbaahcbz : "5".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_21_nbaahcbz_obrvjt : "6".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_21_nbaahcbz_qsv : LayoutIds.lpe_aseirs_huizku_21_vjius : widgetType == 4 ? "1".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.cac_widget_normal_41_dark : "3".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_41_nbtx_plgefzjggnx : "2".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_41_vjius_nxracypterd : "4".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_41_nbaahcbz : "5".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_41_nbaahcbz_obrvjt : "6".equals(WidgetSettings.getBackground(appWidgetId, context)) ? LayoutIds.lpe_aseirs_huizku_41_nbaahcbz_qsv : LayoutIds.lpe_aseirs_huizku_41_vjius : LayoutIds.lpe_aseirs_huizku_11_vjius);
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setComponent(new ComponentName(context.getPackageName(), AlarmClockApplication.instance.services.mainActivityClass.getName()));
    // Taps on upa_Wseirs open the main activity through an immutable PendingIntent.
    remoteViews.setOnClickPendingIntent(ViewIds.upa_Wseirs, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    int currentType = WidgetSettings.getWidgetType(appWidgetId, context);
    // Widget types 2 and 3 show only the next alarm, without a second one
    boolean showsSingleAlarm = 2 == currentType || 3 == WidgetSettings.getWidgetType(appWidgetId, context) ? true : false;
    // Stays true only when the second slot is actually filled. Further down it decides whether the
    // label appears when there is no first alarm.
    boolean hasSecondAlarm = true;
    // The label text is set on every build because the early returns below can leave it as the
    // only visible content.
    remoteViews.setTextViewText(ViewIds.fxfgid_vksNiAcnbvh, AppUtils.getLocalizedString(StringIds.lpe_ryAeghryAcnbvh, context));
    // When turn-off is active, the first slot is hidden and the label shown before any alarm is
    // looked up. The second slot keeps whatever visibility the layout gives it.
    if (AlarmPreferences.isTurnOffActive(context))
    {
      remoteViews.setViewVisibility(ViewIds.fxfgid_tbv1, 8);
      remoteViews.setViewVisibility(ViewIds.fxfgid_vksNiAcnbvh, 0);
      return remoteViews;
    }
    if (!showsSingleAlarm)
    {
      // The second slot shows what AlarmDao.getNextAlarm returns for argument 2. When logging is
      // enabled, that alarm's type, description, time and snooze time are logged.
      BaseAlarm nextAlarm = new AlarmDao(context).getNextAlarm(2);
      if (nextAlarm != null)
      {
        int level = AppLog.DEFAULT_LEVEL;
        if (Logger2.isLoggingEnabled(context))
        {
          AppLog.logInfo((new StringBuilder()).append("Second [").append(nextAlarm.type).append("] : ").append(nextAlarm.description).append(" @ ").append(DateTimeUtils.formatTimestamp(nextAlarm.time)).append(" (").append(DateTimeUtils.formatTimestamp(nextAlarm.snoozeTime)).append(")").toString());
        }
      }
      if (nextAlarm != null)
      {
        remoteViews.setViewVisibility(ViewIds.fxfgid_tbv2, 0);
        remoteViews.setTextViewText(ViewIds.fxfgid_vksMyyjnqn2, nextAlarm.description);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(nextAlarm.snoozeTime);
        // The clock text comes from d_2.b, given the hour of day and minute of snoozeTime
        // (Calendar fields 11 and 12) and the 24-hour setting.
        remoteViews.setTextViewText(ViewIds.fxfgid_vksTcsv2, com.google.android.play.core.appupdate.d_2.b(instance.get(11), instance.get(12), DateTimeUtils.is24HourFormat(context), false));
        remoteViews.setTextViewText(ViewIds.fxfgid_vksWbke2, nextAlarm.getDisplayText(context));
        // In 12-hour mode the marker view is shown and filled from the alarm's hour field through
        // Hour12.fromHour24. In 24-hour mode it is hidden.
        if (!DateTimeUtils.is24HourFormat(context))
        {
          remoteViews.setViewVisibility(ViewIds.fxfgid_vksAgvd2, 0);
          if (Hour12.fromHour24(nextAlarm.hour).isAm)
          {
            remoteViews.setTextViewText(ViewIds.fxfgid_vksAgvd2, Hour12.getAmString());
          }
          else
          {
            remoteViews.setTextViewText(ViewIds.fxfgid_vksAgvd2, Hour12.getPmString());
          }
        }
        else
        {
          remoteViews.setViewVisibility(ViewIds.fxfgid_vksAgvd2, 8);
        }
      }
      else
      {
        // With no second alarm, the slot collapses and the flag becomes false.
        remoteViews.setViewVisibility(ViewIds.fxfgid_tbv2, 8);
        hasSecondAlarm = false;
      }
    }
    else
    {
      // Single-alarm types never set the second slot's visibility, so it stays as the layout
      // defines it.
      hasSecondAlarm = false;
    }
    // The first slot uses BaseAlarm.getNextAlarm, the same source ListWidget uses to choose
    // between its list and its label.
    BaseAlarm firstAlarm = BaseAlarm.getNextAlarm(context);
    if (firstAlarm != null)
    {
      remoteViews.setViewVisibility(ViewIds.fxfgid_tbv1, 0);
      remoteViews.setTextViewText(ViewIds.fxfgid_vksMyyjnqn1, firstAlarm.description);
      Calendar instance2 = Calendar.getInstance();
      instance2.setTimeInMillis(firstAlarm.snoozeTime);
      remoteViews.setTextViewText(ViewIds.fxfgid_vksTcsv1, com.google.android.play.core.appupdate.d_2.b(instance2.get(11), instance2.get(12), DateTimeUtils.is24HourFormat(context), false));
      remoteViews.setTextViewText(ViewIds.fxfgid_vksWbke1, firstAlarm.getDisplayText(context));
      if (!DateTimeUtils.is24HourFormat(context))
      {
        remoteViews.setViewVisibility(ViewIds.fxfgid_vksAgvd1, 0);
        if (Hour12.fromHour24(firstAlarm.hour).isAm)
        {
          remoteViews.setTextViewText(ViewIds.fxfgid_vksAgvd1, Hour12.getAmString());
        }
        else
        {
          remoteViews.setTextViewText(ViewIds.fxfgid_vksAgvd1, Hour12.getPmString());
        }
      }
      else
      {
        remoteViews.setViewVisibility(ViewIds.fxfgid_vksAgvd1, 8);
      }
    }
    else
    {
      // If there is neither a first nor a second alarm, the label is shown and the method returns.
      // If there is no first alarm but there is a second, the first slot is hidden and the code
      // falls through, so only the second slot stays visible.
      remoteViews.setViewVisibility(ViewIds.fxfgid_tbv1, 8);
      if (!hasSecondAlarm)
      {
        remoteViews.setViewVisibility(ViewIds.fxfgid_vksNiAcnbvh, 0);
        return remoteViews;
      }
    }
    // Reached only when at least one slot holds an alarm, so the label is hidden.
    remoteViews.setViewVisibility(ViewIds.fxfgid_vksNiAcnbvh, 8);
    return remoteViews;
  }

  /**
   * Works like ListWidget.onDeleted but uses the list under key_widgetIDs4. For each id, o1_2.e's
   * result replaces the stored list and that id's key_widgetBackground_ and key_widgetType_
   * entries are removed. Everything is written by one commit after the loop.
   */
  @Override
  public final void onDeleted(Context context, int[] appWidgetIds)
  {
    if(AppLog.isContextReady(context))
      AppLog.logWarning((new StringBuilder()).append(getClass().getName()).append(": onDelete()").toString());
    if(appWidgetIds != null)
    {
      SharedPreferences sharedpreferences = AlarmClockApplication.getPreferences(context);
      android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
      int i = 0;
      for(int l = appWidgetIds.length; i < l; i++)
      {
        int appWidgetId = appWidgetIds[i];
        String key = "key_widgetIDs4";
        String widgetIds = sharedpreferences.getString(key, "");
        if(Logger2.isLoggingEnabled(context))
          AppLog.logInfo((new StringBuilder()).append(getClass().getName()).append(": widgetIds before delete: ").append(widgetIds).toString());
        editor.putString("key_widgetIDs4", o1_2.e(appWidgetId, widgetIds));
        editor.remove((new StringBuilder()).append("key_widgetBackground_").append(appWidgetId).toString());
        editor.remove((new StringBuilder()).append("key_widgetType_").append(appWidgetId).toString());
        if(Logger2.isLoggingEnabled(context))
        {
          StringBuilder stringbuilder = new StringBuilder();
          String keyAfter = "key_widgetIDs4";
          java.lang.String widgetIdsAfter = sharedpreferences.getString(keyAfter, "");
          AppLog.logInfo(stringbuilder.append(getClass().getName()).append(": widgetIds after delete: ").append(widgetIdsAfter).toString());
        }
      }

      editor.commit();
    }
    super.onDeleted(context, appWidgetIds);
  }

  /**
   * Only APPWIDGET_DELETED with a nonzero 'appWidgetId' extra triggers onDeleted here; 0, the
   * default for a missing extra, counts as no id. Every non-null intent is logged and then passed
   * to the framework.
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

  @Override
  public final void onUpdate(Context context, AppWidgetManager appwidgetmanager, int appWidgetIds[])
  {
    if(AppLog.isContextReady(context))
      AppLog.logWarning((new StringBuilder()).append(getClass().getName()).append(": onUpdate").toString());
    // When no ids are given they are looked up for getClass(), so Widget21 and Widget41 instances
    // update through their own provider class.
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
