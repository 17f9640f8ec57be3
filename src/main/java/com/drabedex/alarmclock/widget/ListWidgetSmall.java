package com.drabedex.alarmclock.widget;

/**
 * Rodzaj layoutu jest zarzadzany wewnatrz
 */
public class ListWidgetSmall extends ListWidget
{
}
