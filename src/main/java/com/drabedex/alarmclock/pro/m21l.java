package com.drabedex.alarmclock.pro;

import com.drabedex.alarmclock.WidgetConfigActivity;

/**
 * Widget configuration screen whose getWidgetType override always returns 1.
 */
public class m21l extends WidgetConfigActivity {

    @Override
    public final int getWidgetType() {
        return 1;
    }
}
