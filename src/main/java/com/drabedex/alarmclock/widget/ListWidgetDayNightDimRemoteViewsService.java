/*
 * Serves background '6' list widgets with a new DayNightWidgetListFactory, the same factory the
 * '4' and '5' services build.
 */
package com.drabedex.alarmclock.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widgets.DayNightWidgetListFactory;

public class ListWidgetDayNightDimRemoteViewsService extends RemoteViewsService
{
  @Override
  public final RemoteViewsFactory onGetViewFactory(Intent intent)
  {
    return new DayNightWidgetListFactory(this);
  }
}
