/*
 * Supplies list rows for background '1' widgets, creating a new DarkWidgetListFactory bound to
 * this service on each call.
 */
package com.drabedex.alarmclock.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widgets.DarkWidgetListFactory;

public class ListWidgetDarkRemoteViewsService extends RemoteViewsService
{
  @Override
  public final RemoteViewsFactory onGetViewFactory(Intent intent)
  {
    return new DarkWidgetListFactory(this);
  }
}
