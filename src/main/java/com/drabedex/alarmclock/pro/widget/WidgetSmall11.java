/*
 * Inherits all behaviour from the pro Widget unchanged; only the class name differs.
 */
package com.drabedex.alarmclock.pro.widget;

public class WidgetSmall11 extends Widget {}
