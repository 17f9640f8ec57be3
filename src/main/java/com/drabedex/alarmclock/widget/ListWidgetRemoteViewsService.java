/*
 * Default list service for any background other than '1', '4', '5' or '6'; it builds a new
 * WidgetListFactory per call.
 */
package com.drabedex.alarmclock.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widgets.WidgetListFactory;

public class ListWidgetRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListFactory(this);
    }
}
