package com.drabedex.alarmclock.widget;

/**
 * Rodzaj layoutu jest zarzadzany wewnatrz
 */

public class Widget41 extends Widget
{

}
