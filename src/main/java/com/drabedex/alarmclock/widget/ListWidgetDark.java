/*
 * ListWidget variant whose constructor sets the inherited dark field to true.
 */
package com.drabedex.alarmclock.widget;

public class ListWidgetDark extends ListWidget {
    public ListWidgetDark() {
        this.dark = true;
    }
}
