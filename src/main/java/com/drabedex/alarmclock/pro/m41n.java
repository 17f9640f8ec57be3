package com.drabedex.alarmclock.pro;

import com.drabedex.alarmclock.WidgetConfigActivity;

/**
 * Widget configuration screen whose getWidgetType override always returns 4.
 */
public class m41n extends WidgetConfigActivity {

    @Override
    public final int getWidgetType() {
        return 4;
    }
}
