/*
 * ListWidgetDark's constructor runs first and sets dark, then this one adds small.
 */
package com.drabedex.alarmclock.widget;

public class ListWidgetDarkSmall extends ListWidgetDark {
    public ListWidgetDarkSmall() {
        this.small = true;
    }
}
